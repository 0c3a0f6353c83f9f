package vip.qufenqian.crayfish.application;

import android.app.Application;

import l.a.a.EventTracker;

import vip.qfq.component.loader.QfqStatisticsLoaderImpl;
import vip.qfq.component.sdk.QfqManager;
import vip.qufenqian.tauruswalk.R;

/**
 * The app's Application: starts the ad SDK and sends the EventTracker events to analytics.
 */
public class BaseMyApplication extends Application {
    public static String wxAppId;
    /**
     * 登录后的用户 token
     */
    public static String token;

    @Override
    public void onCreate() {
        super.onCreate();
        wxAppId = getString(R.string.wx_app_id);
        EventTracker.setSender(new QfqStatisticsLoaderImpl());
        QfqManager.getInstance().init(this, new QfqManager.Config(getString(R.string.qfq_app_id), getString(R.string.qfq_app_channel)));
    }
}
