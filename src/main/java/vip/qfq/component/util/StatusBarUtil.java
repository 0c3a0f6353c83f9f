/*
 * Window tweaks for an activity: a full-screen flag and the status bar color.
 */
package vip.qfq.component.util;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 全屏显示（开屏页）
     */
    public static void fixedWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor needs API level 21 or higher.
        activity.getWindow().setStatusBarColor(color);
    }
}
