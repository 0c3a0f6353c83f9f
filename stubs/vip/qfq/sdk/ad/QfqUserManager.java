// Stand-in for the ad SDK's sign-in: signs in by phone or by a device member id and remembers the member id.
package vip.qfq.sdk.ad;

import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class QfqUserManager {
    private static final String DEVICE_MEMBER_ID = "device-" + UUID.randomUUID();
    private String memberId;

    public interface UserListener {
        void onLoginSuccess(String memberId);

        void onLoginFailed(String msg);
    }

    public void login(UserListener listener) {
        login(null, listener);
    }

    public void login(String phone, final UserListener listener) {
        final String id = TextUtils.isEmpty(phone) ? DEVICE_MEMBER_ID : phone;
        Log.i("QfqAdSdk", "login " + id);
        QfqAdManager.post(() -> {
            memberId = id;
            if (listener != null) {
                listener.onLoginSuccess(id);
            }
        });
    }

    /** Member id of the last successful sign-in, null before. */
    public String getMemberId() {
        return memberId;
    }
}
