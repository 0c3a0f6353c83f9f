// Stand-in for the ad SDK's splash loader: fills the container with a placeholder that ends after 3 s or on skip.
package vip.qfq.sdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import vip.qfq.sdk.ad.model.QfqAdSlot;

public class QfqSplashAdLoader {
    private final QfqAdSlot slot;
    private final Activity activity;
    private boolean finished;

    public interface SplashAdListener {
        void onAdShow(String channel);

        void onAdFinished(int type);

        void onError(int code, String msg);
    }

    QfqSplashAdLoader(QfqAdSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public void loadSplashAd(final ViewGroup container, final SplashAdListener listener) {
        QfqAdManager.load("loadSplashAd", slot, (code, msg, errChannel, backupChannel) -> listener.onError(code, msg), () -> {
            FrameLayout layout = new FrameLayout(activity);
            layout.setBackgroundColor(Color.WHITE);
            TextView text = new TextView(activity);
            text.setText("开屏广告 " + slot.getAdCode());
            layout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView skip = new TextView(activity);
            skip.setText("跳过");
            skip.setPadding(24, 24, 24, 24);
            skip.setOnClickListener(v -> finish(listener, 1));
            layout.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow("stand-in");
            new Handler(Looper.getMainLooper()).postDelayed(() -> finish(listener, 0), 3000);
        });
    }

    private void finish(SplashAdListener listener, int type) {
        if (!finished) {
            finished = true;
            listener.onAdFinished(type);
        }
    }
}
