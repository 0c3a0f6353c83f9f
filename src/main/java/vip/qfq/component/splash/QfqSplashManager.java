/*
 * Singleton that holds the splash config and a single registered callback, and loads a splash ad
 * sized to the given container. Every outcome ends in the callback's onAdFinished. That is the
 * SDK's own finish type, or -1 when no loader is created or the ad reports an error. Registering a
 * new callback replaces the old one.
 */
package vip.qfq.component.splash;

import android.app.Activity;
import android.view.ViewGroup;

import vip.qfq.sdk.ad.QfqAdSdk;
import vip.qfq.sdk.ad.QfqSplashAdLoader;
import vip.qfq.sdk.ad.inner.QfqInnerEventUtil;
import vip.qfq.sdk.ad.model.QfqAdSlot;

/**
 * Holds the splash config and loads the splash ad into the splash screen's container.
 */
public class QfqSplashManager {
    private static final QfqSplashManager INSTANCE = new QfqSplashManager();
    private final QfqSplashConfig config = new QfqSplashConfig();
    private QfqSplashCallback callback;

    public static QfqSplashManager getInstance() {
        return INSTANCE;
    }

    public QfqSplashConfig getConfig() {
        return config;
    }

    public void registerQfqSplashCallback(QfqSplashCallback callback) {
        this.callback = callback;
    }

    public void loadSplash(Activity activity, ViewGroup container, String code) {
        // Width and height are read now; a container that has not been laid out yet reports 0 for
        // both.
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(code)
                .adViewAcceptedSize(container.getWidth(), container.getHeight())
                .userId(QfqInnerEventUtil.getMemberId())
                .build();
        QfqSplashAdLoader loader = QfqAdSdk.getAdManager().createSplashAdLoader(adSlot, activity);
        if (loader == null) {
            // No loader means no ad can show, so this is reported as a load failure, -1.
            onAdFinished(-1);
            return;
        }
        loader.loadSplashAd(container, new QfqSplashAdLoader.SplashAdListener() {
            @Override
            public void onAdShow(String channel) {
                if (callback != null) {
                    callback.onAdShow(channel);
                }
            }

            @Override
            public void onAdFinished(int type) {
                QfqSplashManager.this.onAdFinished(type);
            }

            @Override
            public void onError(int code, String msg) {
                // The error code and message are dropped; only -1 reaches the callback.
                QfqSplashManager.this.onAdFinished(-1);
            }
        });
    }

    private void onAdFinished(int type) {
        // The callback is optional; with none registered, results are silently dropped.
        if (callback != null) {
            callback.onAdFinished(type);
        }
    }
}
