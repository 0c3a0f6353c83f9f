package vip.qfq.component.util;

import android.text.TextUtils;

import l.a.a.EventTracker;

public class QfqStatisticsUtil {

    public final static int ALLOW = 1;
    public final static int DENY = 2;
    public final static int OK = 3;

    /**
     * Any type other than ALLOW, DENY or OK returns before an event is created. The title is not
     * checked here.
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

        EventTracker event = EventTracker.create("popupButtonClick");

        event.put("title", title);
        event.put("button_type", value);
        event.put("button_desc", desc);

        event.report();
    }

    public static void popupShow(String title) {

        // A null or empty title returns without creating an event.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        EventTracker event = EventTracker.create("popupShow");

        event.put("title", title);

        event.report();
    }
}
