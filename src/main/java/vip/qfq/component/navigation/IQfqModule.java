/*
 * A module receives its config in init, returns it from getConfig, and reacts to selection and
 * statistics calls.
 */
package vip.qfq.component.navigation;

import android.content.Context;

/**
 * 底部导航的一个模块
 */
public interface IQfqModule {

    QfqModuleConfig getConfig();

    void init(Context context, QfqModuleConfig config);

    boolean isShowing();

    void onModuleSelected(Context context, boolean isAdd, boolean select);

    void statistics(boolean isClick);
}
