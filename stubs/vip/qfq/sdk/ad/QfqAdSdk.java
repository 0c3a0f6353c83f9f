// Stand-in for the ad SDK's entry point: answers init on the main thread and hands out the managers.
package vip.qfq.sdk.ad;

import android.app.Application;
import android.util.Log;

import vip.qfq.sdk.ad.inner.QfqInnerApiManager;
import vip.qfq.sdk.ad.inner.QfqSdkInnerApi;

public class QfqAdSdk {
    private static final QfqAdManager AD_MANAGER = new QfqAdManager();
    private static final QfqUserManager USER_MANAGER = new QfqUserManager();
    private static int failInitTimes;
    private static boolean initialized;

    public interface InitCallback {
        void onInit(boolean success);
    }

    public static void init(Application app, String appId, String appChannel, final InitCallback callback) {
        Log.i("QfqAdSdk", "init " + appId + " " + appChannel);
        QfqAdManager.post(() -> {
            boolean success = failInitTimes <= 0;
            if (!success) {
                failInitTimes--;
            }
            initialized = success;
            Log.i("QfqAdSdk", "onInit " + success);
            if (callback != null) {
                callback.onInit(success);
            }
        });
    }

    /** Test hook: the next {@code times} inits answer false. */
    public static void failNextInit(int times) {
        failInitTimes = times;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static QfqAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static QfqUserManager getUserManager() {
        return USER_MANAGER;
    }

    public static QfqInnerApiManager qfqInnerApiManager() {
        return QfqSdkInnerApi.getApiManager();
    }
}
