/*
 * Carries the coin balance that QfqUserManager.refreshMoney reads.
 */
package vip.qfq.component.storage;

/**
 * 用户的附加信息（金币余额）
 */
public class QfqExtModel {
    public int coin;

    public int getCoin() {
        return coin;
    }
}
