package vip.qufenqian.crayfish.entities.redpacket;

/**
 * Week sign-in state: days needed, days signed, signed today, withdrawable, and the money.
 */
public class WeekSigninModel {
    public int signincomplete;
    public int signincount;
    public boolean today;
    public boolean isdraw;
    public String money;
}
