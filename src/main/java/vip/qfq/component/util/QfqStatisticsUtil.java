package vip.qfq.component.util;

import android.text.TextUtils;

import l.a.a.a;

public class QfqStatisticsUtil {

    public final static int ALLOW = 1;
    public final static int DENY = 2;
    public final static int OK = 3;

    /**
     * Any type other than ALLOW, DENY or OK returns before a.a is called. The title is not checked
     * here.
     */
    public static void popupClick(String title, int type){

        String value = null;
        String desc = null;

        switch (type) {
            case ALLOW:
                value = "allow";
                desc = "允许";
                break;
            case DENY:
                value = "deny";
                desc = "拒绝";
                break;
            case OK:
                value = "ok";
                desc = "好的";
                break;
            default:
                return;
        }

        a event = a.a("popupButtonClick");

        event.c("title", title);
        event.c("button_type", value);
        event.c("button_desc", desc);

        event.d();
    }

    public static void popupShow(String title) {

        // A null or empty title returns without calling a.a.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        a event = a.a("popupShow");

        event.c("title", title);

        event.d();
    }
}
