package l.a.a.b;

import org.json.JSONObject;

/**
 * Statistics sender: receives each event's name and properties.
 */
public interface StatisticsSender {
    void send(String key, JSONObject params);
}
