/*
 * Holds one update record (download link, notes text, version string and an int flag) that
 * QfqAppUpdateInfo fills from JSON through the setters.
 */
package vip.qfq.sdk.ad.inner.entities;

import java.io.Serializable;

public class QfqUpdateInfoModel implements Serializable {
    private String apk;
    private String content;
    /**
     * Filled via optInt, so a missing or non-numeric "must" key arrives here as 0.
     */
    private int must;
    private String version;

    public String getApk() {
        return apk;
    }

    public String getContent() {
        return content;
    }

    public int getMust() {
        return must;
    }

    public String getVersion() {
        return version;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMust(int must) {
        this.must = must;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
