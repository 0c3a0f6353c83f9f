/*
 * Only getters exist, so values come from deserialization. Absent fields keep Java defaults: 0 for
 * the ints and false for autoGetVideo.
 */
package vip.qfq.component.storage;

/**
 * 首页签到与新人礼设置
 */
public class QfqHomeSettingModel {
    private int firstStatus;
    private int firstReward;
    private boolean autoGetVideo;
    private int checkinKeepDays;
    private int checkinCountdown;
    private int checkinRemain;

    public int getFirstStatus() {
        return firstStatus;
    }

    public int getFirstReward() {
        return firstReward;
    }

    public boolean isAutoGetVideo() {
        return autoGetVideo;
    }

    public int getCheckinKeepDays() {
        return checkinKeepDays;
    }

    public int getCheckinCountdown() {
        return checkinCountdown;
    }

    public int getCheckinRemain() {
        return checkinRemain;
    }
}
