/*
 * Collects ad identifiers through chained setters and sends them as one AdReportRequest through
 * AdRequestManager, where report() sends at most one report per session id. Builders come from
 * create() or fromSlot(), and copy() carries the fields plus the shared reportedIds list to a new
 * builder. Because that list is shared by reference, a session reported through any copy is
 * skipped by the others.
 */
package vip.qfq.sdk.ad.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import vip.qfq.sdk.ad.net.AdRequestManager;
import vip.qfq.sdk.ad.util.StringUtil;
import vip.qfq.sdk.ad.model.report.AdReportRequest;
import vip.qfq.sdk.ad.outer.a.p;

public class AdReportBuilder {
    private String actionId;
    private String taskId;
    private String adCode;
    private String adId;
    private int adIndex;
    private String slotType;
    private String sessionId;
    private String extra;
    private String scene;
    private String channel;
    private String source;

    /**
     * Session ids already reported; each builder starts with its own empty list unless
     * setReportedIds or copy() hands it another one.
     */
    private List<String> reportedIds = new ArrayList<>();

    public AdReportBuilder setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public AdReportBuilder setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdReportBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Stores the given list itself rather than a copy, so both holders see every id added later;
     * the raw List type lets any element type in without a compile-time check.
     */
    public AdReportBuilder setReportedIds(List reportedIds) {
        this.reportedIds = reportedIds;
        return this;
    }

    public AdReportBuilder setAdIndex(int adIndex) {
        this.adIndex = adIndex;
        return this;
    }

    public AdReportBuilder setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public AdReportBuilder setSlotType(String slotType) {
        this.slotType = slotType;
        return this;
    }

    public AdReportBuilder setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public AdReportBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public AdReportBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AdReportBuilder setActionId(String actionId) {
        this.actionId = actionId;
        return this;
    }

    public AdReportBuilder setScene(String scene) {
        this.scene = scene;
        return this;
    }

    private AdReportBuilder() {
    }

    public static AdReportBuilder create() {
        return new AdReportBuilder();
    }

    public void report() {
        try {
            // each session id is reported only once
            if (reportedIds.contains(sessionId)) {
                return;
            }
            // The id is recorded before the request is built and sent, so if sending throws it is
            // still treated as reported and a retry returns early. A null sessionId is recorded
            // too, so a second report with no session id is also skipped.
            reportedIds.add(sessionId);
            AdReportRequest request = new AdReportRequest();
            request.setAdId(adId);
            request.setActionId(actionId);
            request.setTaskId(taskId);
            request.setSlotType(slotType);
            request.setSessionId(sessionId);
            // A null or empty extra is sent as "", so the request never carries null for this
            // field.
            request.setExtra(StringUtil.isEmpty(extra) ? "" : extra);
            request.setScene(scene);
            request.setAdCode(adCode);
            request.setChannel(channel);
            request.setSource(source);
            // The reply callback does nothing with the result, so report() gives callers no sign
            // of success or failure.
            AdRequestManager.getInstance().reportAd(request, new p.b<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // the response is not used
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds through the constructor and fills only actionId, taskId, adCode and adIndex from the
     * slot, plus adId and channel when adInfo is non-null. When adInfo is null those two stay
     * null. The returned builder has its own empty reportedIds list.
     */
    public static AdReportBuilder fromSlot(QfqAdSlot slot, int adIndex, QfqAdInfo adInfo) {
        AdReportBuilder builder = new AdReportBuilder();
        builder
                .setActionId(slot.getActionId())
                .setTaskId(slot.getTaskId())
                .setAdCode(slot.getAdCode())
                .setAdIndex(adIndex);
        if (adInfo != null) {
            builder
                    .setAdId(adInfo.getAdId())
                    .setChannel(adInfo.getChannel());
        }
        return builder;
    }

    /**
     * Passing reportedIds through setReportedIds makes the copy and this builder share one list. A
     * session reported through either is then skipped by both.
     */
    public AdReportBuilder copy() {
        return AdReportBuilder.create()
                .setAdId(adId)
                .setActionId(actionId)
                .setTaskId(taskId)
                .setSlotType(slotType)
                .setSessionId(sessionId)
                .setExtra(extra)
                .setScene(scene)
                .setAdCode(adCode)
                .setChannel(channel)
                .setSource(source)
                .setReportedIds(reportedIds);
    }

    public String getAdId() {
        return adId;
    }

    public int getAdIndex() {
        return adIndex;
    }

    /**
     * Returns copy() instead of calling super.clone(), so Cloneable is not needed and the same
     * shared-list rule as copy() applies.
     */
    @Override
    public Object clone() {
        return copy();
    }
}
