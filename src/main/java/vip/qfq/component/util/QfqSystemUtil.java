/*
 * Small platform checks. One tests for API level 29 (Android 10, Q) or above. The other returns
 * the app's version name, or an empty string if its package is not found.
 */
package vip.qfq.component.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class QfqSystemUtil {

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
