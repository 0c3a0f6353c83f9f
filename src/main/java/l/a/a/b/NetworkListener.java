/*
 * Callback pair for a request: either an error text or the parsed JSON reply.
 */
package l.a.a.b;

import org.json.JSONObject;

/**
 * Network response listener.
 */
public interface NetworkListener {
    void onErrorResponse(String error);

    void onResponse(JSONObject object);
}
