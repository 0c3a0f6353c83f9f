/*
 * A null view is skipped without error; a null listener is still passed on, clearing any earlier
 * one.
 */
package vip.qufenqian.crayfish.util;

import android.view.View;

public class ViewUtil {

    public static void setOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
