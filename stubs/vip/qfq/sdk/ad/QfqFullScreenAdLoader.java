// Stand-in for the ad SDK's full-screen video loader: shows the video placeholder screen.
package vip.qfq.sdk.ad;

import android.app.Activity;

import vip.qfq.sdk.ad.model.QfqAdSlot;

public class QfqFullScreenAdLoader {
    private final QfqAdSlot slot;
    private final Activity activity;

    public interface FullScreenAdListener {
        void onAdShow();

        void onAdClose();

        void onError(int code, String msg);
    }

    QfqFullScreenAdLoader(QfqAdSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public void loadFullScreenAd(final FullScreenAdListener listener) {
        QfqAdManager.load("loadFullScreenAd", slot, (code, msg, errChannel, backupChannel) -> listener.onError(code, msg), () -> {
            QfqAdActivity.open(activity, QfqAdActivity.adPayload("全屏视频广告", slot.getAdCode()), new QfqAdActivity.Callback() {
                @Override
                public void onShow() {
                    listener.onAdShow();
                }

                @Override
                public void onClose() {
                    listener.onAdClose();
                }
            });
        });
    }
}
