package l.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import l.a.a.b.StatisticsSender;

/**
 * Event builder: a(name), c(key, value) for each property, d() hands the event to the sender
 * registered with b(sender). Without a sender nothing is sent.
 */
public class a {

    private static StatisticsSender sender;

    private final String name;
    private final JSONObject params = new JSONObject();

    private a(String name) {
        this.name = name;
    }

    public static void b(StatisticsSender sender) {
        a.sender = sender;
    }

    public static a a(String name) {
        return new a(name);
    }

    public a c(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void d() {
        if (sender != null) {
            sender.send(name, params);
        }
    }
}
