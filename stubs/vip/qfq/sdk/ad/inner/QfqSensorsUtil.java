// Stand-in for the ad SDK's analytics helper: logs the events it gets.
package vip.qfq.sdk.ad.inner;

import android.util.Log;

import org.json.JSONObject;

public class QfqSensorsUtil {
    public static void track(String event, JSONObject params) {
        Log.i("QfqAdSdk", "track " + event + " " + params);
    }

    public static void trackAppInstall() {
        Log.i("QfqAdSdk", "trackAppInstall");
    }
}
