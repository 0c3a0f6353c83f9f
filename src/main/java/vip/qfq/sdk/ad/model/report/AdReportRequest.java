/*
 * Ten optional string fields, each written by its own setter with no checks or conversion; a field
 * never set stays null, which Gson's default settings leave out of the output.
 */
package vip.qfq.sdk.ad.model.report;

/**
 * Body of one ad report; Gson turns it into the report JSON.
 */
public class AdReportRequest {
    /**
     * With Gson's default naming these field names become the report's JSON keys, so renaming one
     * changes what the server receives.
     */
    private String adId;
    private String actionId;
    private String taskId;
    private String slotType;
    private String sessionId;
    private String extra;
    private String scene;
    private String adCode;
    private String channel;
    private String source;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
