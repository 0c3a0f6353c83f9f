// Stand-in for the ad SDK's ad manager: creates the placeholder loaders and holds the tests' failure hooks.
package vip.qfq.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import vip.qfq.sdk.ad.model.QfqAdSlot;

public class QfqAdManager {
    private static int failLoads;
    private static String failErrChannel;
    private static String failBackupChannel;
    private static boolean failDownload;

    public QfqFeedAdLoader createFeedAdLoader(QfqAdSlot slot, Activity activity) {
        return null == activity ? null : new QfqFeedAdLoader(slot, activity);
    }

    public QfqVideoAdLoader createVideoAdLoader(QfqAdSlot slot, Activity activity) {
        return null == activity ? null : new QfqVideoAdLoader(slot, activity);
    }

    public QfqVideoAdLoader createBackupVideoAdLoader(QfqAdSlot slot, String errChannel, String backupChannel, Activity activity) {
        Log.i("QfqAdSdk", "createBackupVideoAdLoader " + errChannel + " " + backupChannel);
        return createVideoAdLoader(slot, activity);
    }

    public QfqFullScreenAdLoader createFullScreenAdLoader(QfqAdSlot slot, Activity activity) {
        return null == activity ? null : new QfqFullScreenAdLoader(slot, activity);
    }

    public QfqInteractionAdLoader createInteractionAdLoader(QfqAdSlot slot, Activity activity) {
        return null == activity ? null : new QfqInteractionAdLoader(slot, activity);
    }

    public QfqSplashAdLoader createSplashAdLoader(QfqAdSlot slot, Activity activity) {
        return null == activity ? null : new QfqSplashAdLoader(slot, activity);
    }

    /** Test hook: the next {@code times} loads fail (video loads report the given channels). */
    public static void failNextLoads(int times, String errChannel, String backupChannel) {
        failLoads = times;
        failErrChannel = errChannel;
        failBackupChannel = backupChannel;
    }

    /** Test hook: the next video load reports a download failure. */
    public static void failNextDownload() {
        failDownload = true;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Error answer of a load; only video loads pass the channels on. */
    interface ErrorReporter {
        void onError(int code, String msg, String errChannel, String backupChannel);
    }

    /** Logs the load, then on the main thread fails it (a test's hook or an empty ad code) or shows it. */
    static void load(String kind, final QfqAdSlot slot, final ErrorReporter onError, final Runnable show) {
        Log.i("QfqAdSdk", kind + " " + slot.getAdCode());
        final boolean forced = failLoads > 0;
        if (forced) {
            failLoads--;
        }
        final String errChannel = failErrChannel;
        final String backupChannel = failBackupChannel;
        post(() -> {
            if (forced) {
                onError.onError(2, "stand-in load failure", errChannel, backupChannel);
            } else if (TextUtils.isEmpty(slot.getAdCode())) {
                onError.onError(1, "adCode is empty", null, null);
            } else {
                show.run();
            }
        });
    }

    static boolean takeDownloadFailure() {
        boolean fail = failDownload;
        failDownload = false;
        return fail;
    }
}
