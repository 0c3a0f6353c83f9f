/*
 * Contract an implementation supplies: bind a phone number to a member, refresh coins from ext
 * data, check for updates, and post a welcome.
 */
package vip.qfq.component.manager;

import android.app.Activity;

import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.sdk.ad.QfqUserManager;

public interface QfqAllGroupApiManager {

    void bindMember(QfqUserManager.UserListener listener, String phone);

    void refreshQfqMoney(QfqExtModel extModel);

    void checkAppUpdate(Activity activity, boolean isShowUpdate);

    void postQfqWelcome(Activity activity, String from);
}
