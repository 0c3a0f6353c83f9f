package vip.qufenqian.crayfish.util;

import android.content.Context;

public class ResourceUtil {

    /**
     * Id resource by name in the app's package; 0 when there is none (or no context).
     */
    public static int getId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
