/*
 * Base for navigation modules: init stores the config and preloads both tab icons,
 * onModuleSelected records whether the module is shown, and statistics reports tab events with
 * throttling. getConfig and statistics read config, which is set only in init, so init has to run
 * first.
 */
package vip.qfq.component.navigation;

import android.content.Context;
import android.text.TextUtils;

import l.a.a.EventTracker;

import vip.qfq.component.util.QfqImageLoader;
import vip.qfq.sdk.ad.inner.QfqInnerEventUtil;

public abstract class QfqBaseModule implements IQfqModule {

    protected QfqModuleConfig config;
    protected boolean isShowing;
    private long statisticsTime;

    @Override
    public QfqModuleConfig getConfig() {
        return config;
    }

    @Override
    public void init(Context context, QfqModuleConfig config) {
        this.config = config;
        // Both the normal and the selected icon are preloaded up front with the same protruding
        // flag.
        QfqImageLoader.preloadTabIcon(context, config.getNormalImg(), config.isProtruding());
        QfqImageLoader.preloadTabIcon(context, config.getSelectedImg(), config.isProtruding());
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onModuleSelected(Context context, boolean isAdd, boolean select) {
        // isShowing follows isAdd, and the select flag is not used here.
        isShowing = isAdd;
    }

    @Override
    public void statistics(boolean isClick) {
        long currTime = System.currentTimeMillis();
        // Calls less than 800 ms after the previous call are dropped. For example, calls at 0, 500
        // and 1200 ms report only the first, because the dropped call at 500 still moves the
        // reference time. The first call ever always reports, since statisticsTime starts at 0.
        if ((currTime - statisticsTime) > 800) {
            String statistics = config.getStatistics();
            // A module without a statistics id sends nothing, and otherwise the same id goes to
            // both event channels.
            if (!TextUtils.isEmpty(statistics)) {
                QfqInnerEventUtil.eventStatistics("BottomNavigationClick", statistics);
                EventTracker event = EventTracker.create("appNavigation");
                event.put("title", config.getTitle());
                event.put("source", "root");
                event.put("is_click", isClick);
                event.put("statistics_id", statistics);
                event.report();
            }
        }
        // Updated on dropped calls too, so taps that keep coming less than 800 ms apart stay
        // suppressed.
        statisticsTime = currTime;
    }
}
