// Stand-in for the ad SDK's one screen: shows a video/interaction placeholder or a dialog payload with its buttons.
package vip.qfq.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QfqAdActivity extends Activity {
    private static final Map<String, Callback> CALLBACKS = new HashMap<>();
    private static final Map<String, QfqAdActivity> SCREENS = new HashMap<>();
    private static int lastId;
    private String id;

    /** What a screen reports to the code that opened it. */
    public interface Callback {
        default void onShow() {
        }

        default void onAdClicked() {
        }

        default void onButton(String dialogId, String data) {
        }

        void onClose();
    }

    /** Starts a screen showing the payload; returns its new id. The callback may be null. */
    public static String open(Activity activity, String payload, Callback callback) {
        String id = "qfq_dialog_" + (++lastId);
        Log.i("QfqAdSdk", "open " + id + " " + payload);
        if (callback != null) {
            CALLBACKS.put(id, callback);
        }
        activity.startActivity(new Intent(activity, QfqAdActivity.class).putExtra("id", id).putExtra("payload", payload));
        return id;
    }

    /** Closes the screen without reporting its close. */
    public static void close(String id) {
        Log.i("QfqAdSdk", "close " + id);
        CALLBACKS.remove(id);
        QfqAdActivity screen = SCREENS.get(id);
        if (screen != null) {
            screen.finish();
        }
    }

    static void drop(String id) {
        CALLBACKS.remove(id);
    }

    /** Payload of an ad placeholder screen. */
    public static String adPayload(String title, String adCode) {
        return "{\"title\":" + JSONObject.quote(title) + ",\"adCode\":" + JSONObject.quote(adCode) + "}";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        SCREENS.put(id, this);
        String text = getIntent().getStringExtra("payload");
        JSONObject payload;
        try {
            payload = new JSONObject(null == text ? "{}" : text);
        } catch (JSONException e) {
            payload = new JSONObject();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = addText(layout, text(payload, "title"));
        if (title != null) {
            title.setOnClickListener(v -> {
                Callback callback = CALLBACKS.get(id);
                if (callback != null) {
                    callback.onAdClicked();
                }
            });
        }
        addText(layout, text(payload, "rewardCount") + text(payload, "rewardUnit"));
        addText(layout, text(payload, "coinDesc"));
        JSONObject textInfo = payload.optJSONObject("textInfo");
        if (textInfo != null) {
            addText(layout, text(textInfo, "preDesc") + text(textInfo, "number") + text(textInfo, "unit"));
        }
        JSONObject accountInfo = payload.optJSONObject("accountInfo");
        if (accountInfo != null) {
            addText(layout, text(accountInfo, "accountDesc"));
        }
        addText(layout, text(payload, "text1"));
        addText(layout, text(payload, "text2"));

        Iterator<String> keys = payload.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject button = payload.optJSONObject(key);
            if (null == button || !button.has("data") || "closeButton".equals(key)) {
                continue;
            }
            final String data = text(button, "data");
            String label = text(button, "text");
            addButton(layout, TextUtils.isEmpty(label) ? data : label, v -> {
                Callback callback = CALLBACKS.get(id);
                if (null == callback) {
                    finish();
                } else {
                    callback.onButton(id, data);
                }
            });
        }
        JSONObject closeButton = payload.optJSONObject("closeButton");
        if (null == closeButton || closeButton.optInt("visible", 1) != 0) {
            addButton(layout, "关闭", v -> finish());
        }
        setContentView(layout);
        Callback callback = CALLBACKS.get(id);
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /** Reports the close once (unless {@link #close} dropped the callback) and ends the screen. */
    @Override
    public void finish() {
        super.finish();
        Callback callback = CALLBACKS.remove(id);
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    protected void onDestroy() {
        if (SCREENS.get(id) == this) {
            SCREENS.remove(id);
        }
        super.onDestroy();
    }

    private static String text(JSONObject object, String key) {
        return object.isNull(key) ? "" : object.optString(key);
    }

    private TextView addText(LinearLayout layout, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
        return view;
    }

    private void addButton(LinearLayout layout, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
