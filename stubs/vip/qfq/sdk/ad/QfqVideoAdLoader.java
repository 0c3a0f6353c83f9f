// Stand-in for the ad SDK's rewarded video loader: shows the video placeholder screen.
package vip.qfq.sdk.ad;

import android.app.Activity;

import vip.qfq.sdk.ad.model.QfqAdSlot;

public class QfqVideoAdLoader {
    private final QfqAdSlot slot;
    private final Activity activity;

    public interface VideoAdListener {
        void onAdShow();

        void onAdClose();

        void onDownloadFailed(int code, String msg);

        void onError(int code, String msg, String errChannel, String backupChannel);
    }

    QfqVideoAdLoader(QfqAdSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public void loadVideoAd(final VideoAdListener listener) {
        QfqAdManager.load("loadVideoAd", slot, listener::onError, () -> {
            if (QfqAdManager.takeDownloadFailure()) {
                listener.onDownloadFailed(3, "stand-in download failure");
                return;
            }
            QfqAdActivity.open(activity, QfqAdActivity.adPayload("视频广告", slot.getAdCode()), new QfqAdActivity.Callback() {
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
