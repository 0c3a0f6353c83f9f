/*
 * Static helpers for leaving and launching activities: a press-twice-to-leave check backed by one
 * shared timestamp, a null-guarded start that adds a new-task flag for non-Activity contexts, and
 * result-returning starts that build an explicit intent.
 */
package vip.qfq.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class QfqActivityUtil {

    /**
     * Time of the last prompting press, shared by every caller; starting at 0 means the first
     * press shows the prompt.
     */
    private static long exitTime = 0;

    public static void appBackHome(Activity activity) {

        // Example: a press at 5000 ms shows the prompt and stores 5000; a press at 5600 ms is only
        // 600 ms later, so the task moves back.
        if ((System.currentTimeMillis() - exitTime) > 1000) {
            QfqToastUtil.show(activity, "再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            activity.moveTaskToBack(true);
        }
    }

    /**
     * 统一的Activity启动入口
     *
     * @param cxt    上下文
     * @param intent 传参
     */
    public static void startActivity(Context cxt, Intent intent) {
        if (cxt == null || intent == null) {
            return;
        }

        // 如果是非Activity打开，必须加上FLAG_ACTIVITY_NEW_TASK
        if (!(cxt instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cxt.startActivity(intent);
    }

    public static void startActivityForResult(Activity from, Class<? extends Activity> to, int requestCode) {
        startActivityForResult(from, to, null, requestCode);
    }

    public static void startActivityForResult(Activity from, Class<? extends Activity> to, Bundle bundle, int requestCode) {
        // A null source returns with no start, and a null bundle adds no extras.
        if (from == null) {
            return;
        }

        Intent intent = new Intent(from, to);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        from.startActivityForResult(intent, requestCode);
    }
}
