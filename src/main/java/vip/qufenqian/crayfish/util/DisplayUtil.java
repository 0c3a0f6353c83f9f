/*
 * Converts dp to pixels with the system density, rounded to nearest: 10 dp at density 2.75 is
 * 27.5, which rounds to 28.
 */
package vip.qufenqian.crayfish.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
