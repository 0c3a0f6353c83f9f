/*
 * Singleton that starts the ad SDK with an app id and channel, then passes each init result to the
 * callbacks waiting for it. init stores the Config and must run before initSdk or reloadSdk,
 * because both read it. Every SDK answer records the success flag. It then notifies and drops the
 * callbacks queued up to that point, so a later answer needs new registrations. isSdkInitSuccess
 * reflects only the latest answer.
 */
package vip.qfq.component.sdk;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import vip.qfq.sdk.ad.QfqAdSdk;

/**
 * Starts the ad SDK with the app's config and tells the waiting callbacks once it answers.
 */
public class QfqManager {
    private static final QfqManager INSTANCE = new QfqManager();
    private final List<QfqSdkInitCallback> callbacks = new ArrayList<>();
    private Config config;
    private boolean sdkInitSuccess;

    public static QfqManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Config config) {
        this.config = config;
        initSdk(application);
    }

    public void initSdk(Application application) {
        // config is null until init has run, so calling this first throws a NullPointerException.
        QfqAdSdk.init(application, config.getAppId(), config.getAppChannel(), this::onSdkInit);
    }

    public void reloadSdk(Activity activity) {
        initSdk(activity.getApplication());
    }

    /**
     * Each callback hears the next answer of the SDK once.
     */
    public void addCallback(QfqSdkInitCallback callback) {
        callbacks.add(callback);
    }

    public boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }

    public Config getConfig() {
        return config;
    }

    private void onSdkInit(boolean success) {
        sdkInitSuccess = success;
        // The list is copied and cleared before the loop. A callback that calls addCallback then
        // lands in the emptied list and waits for the next answer, instead of changing the list
        // being iterated.
        List<QfqSdkInitCallback> ready = new ArrayList<>(callbacks);
        callbacks.clear();
        for (QfqSdkInitCallback callback : ready) {
            callback.onInit(success);
        }
    }

    public interface QfqSdkInitCallback {
        void onInit(boolean success);
    }

    public static class Config {
        private final String appId;
        private final String appChannel;

        public Config(String appId, String appChannel) {
            this.appId = appId;
            this.appChannel = appChannel;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppChannel() {
            return appChannel;
        }
    }
}
