package vip.qufenqian.crayfish.entities.index;

/**
 * Timed reward: whether one is due now, its coins, the video multiple with its claim code, and
 * the seconds until the next one.
 */
public class TimeAwardInfo {
    public boolean result;
    public int coin;
    public int multiple;
    public String code;
    public long second;
}
