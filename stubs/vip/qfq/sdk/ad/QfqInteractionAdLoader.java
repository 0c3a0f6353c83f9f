// Stand-in for the ad SDK's interaction loader: shows the ad on the stand-in screen, tap on its text counts as a click.
package vip.qfq.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import vip.qfq.sdk.ad.model.QfqAdSlot;

public class QfqInteractionAdLoader {
    private final QfqAdSlot slot;
    private final Activity activity;

    public interface InteractionAdListener {
        void onDismiss();

        void onAdShow();

        void onAdClicked();

        void onError(int code, String msg);
    }

    QfqInteractionAdLoader(QfqAdSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public void loadInteractionAd(ViewGroup container, final InteractionAdListener listener) {
        QfqAdManager.load("loadInteractionAd", slot, (code, msg, errChannel, backupChannel) -> listener.onError(code, msg), () -> {
            QfqAdActivity.open(activity, QfqAdActivity.adPayload("互动广告", slot.getAdCode()), new QfqAdActivity.Callback() {
                @Override
                public void onShow() {
                    listener.onAdShow();
                }

                @Override
                public void onAdClicked() {
                    listener.onAdClicked();
                }

                @Override
                public void onClose() {
                    listener.onDismiss();
                }
            });
        });
    }
}
