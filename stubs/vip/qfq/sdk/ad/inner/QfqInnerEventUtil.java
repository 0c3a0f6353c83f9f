// Stand-in for the ad SDK's inner event helper: member id, dialog managers, signing, statistics log and web pages.
package vip.qfq.sdk.ad.inner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import vip.qfq.sdk.ad.QfqAdActivity;
import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qfq.sdk.ad.QfqDialogManager;
import vip.qfq.sdk.ad.QfqExtVideoDialogManager;

public class QfqInnerEventUtil {
    public static String getMemberId() {
        return QfqAdSdk.getUserManager().getMemberId();
    }

    public static QfqDialogManager createDialogManager() {
        return new QfqDialogManager();
    }

    public static QfqExtVideoDialogManager createExtVideoDialogManager() {
        return new QfqExtVideoDialogManager();
    }

    public static void closeDialog(String dialogId) {
        QfqAdActivity.close(dialogId);
    }

    public static void startDialogActivity(Activity activity, int type, String adCode) {
        Log.i("QfqAdSdk", "startDialogActivity " + type + " " + adCode);
        QfqAdActivity.open(activity, QfqAdActivity.adPayload("互动广告", adCode), null);
    }

    public static void eventStatistics(String event, String value) {
        Log.i("QfqAdSdk", "eventStatistics " + event + " " + value);
    }

    /** Returns the JSON with "timestamp" (ms) and "sign" (hex MD5 of the text + timestamp) added. */
    public static String sign(String json) {
        try {
            long timestamp = System.currentTimeMillis();
            JSONObject object = new JSONObject(json);
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((json + timestamp).getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            return object.put("timestamp", timestamp).put("sign", sign.toString()).toString();
        } catch (JSONException | NoSuchAlgorithmException e) {
            Log.i("QfqAdSdk", "sign " + e);
            return json;
        }
    }

    public static void openWebModuleWithType(int type, String url, String pageConfig, Activity activity) {
        Log.i("QfqAdSdk", "openWebModuleWithType " + type + " " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("webType", type);
        intent.putExtra("pageConfig", pageConfig);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i("QfqAdSdk", "openWebModuleWithType " + e);
        }
    }
}
