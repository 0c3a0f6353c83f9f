package l.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import l.a.a.b.StatisticsSender;

/**
 * Event builder: create(name), put(key, value) for each property, report() hands the event to the
 * sender registered with setSender(sender). Without a sender nothing is sent.
 */
public class EventTracker {

    private static StatisticsSender sender;

    private final String name;
    private final JSONObject params = new JSONObject();

    private EventTracker(String name) {
        this.name = name;
    }

    public static void setSender(StatisticsSender sender) {
        EventTracker.sender = sender;
    }

    public static EventTracker create(String name) {
        return new EventTracker(name);
    }

    public EventTracker put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void report() {
        if (sender != null) {
            sender.send(name, params);
        }
    }
}
