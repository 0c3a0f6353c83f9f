// Stand-in for the ad SDK's feed loader: puts a tappable placeholder view into the container.
package vip.qfq.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import vip.qfq.sdk.ad.model.QfqAdSlot;

public class QfqFeedAdLoader {
    private final QfqAdSlot slot;
    private final Activity activity;

    public interface FeedAdListener {
        void onAdClicked();

        void onAdShow();

        void onError(int code, String msg);
    }

    QfqFeedAdLoader(QfqAdSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public void loadFeedAd(final ViewGroup container, final FeedAdListener listener) {
        QfqAdManager.load("loadFeedAd", slot, (code, msg, errChannel, backupChannel) -> listener.onError(code, msg), () -> {
            TextView view = new TextView(activity);
            view.setText("广告 " + slot.getAdCode());
            view.setBackgroundColor(0xFFF2F2F2);
            int width = slot.getAdViewAcceptedWidth();
            int height = slot.getAdViewAcceptedHeight();
            container.addView(view, new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(v -> listener.onAdClicked());
            listener.onAdShow();
        });
    }
}
