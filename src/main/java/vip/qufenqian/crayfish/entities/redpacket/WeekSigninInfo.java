package vip.qufenqian.crayfish.entities.redpacket;

import vip.qfq.component.storage.QfqExtModel;

/**
 * Sign-in answer: the new state plus the user's ext (coin balance).
 */
public class WeekSigninInfo extends WeekSigninModel {
    public QfqExtModel ext;
}
