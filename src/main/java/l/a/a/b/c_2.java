package l.a.a.b;

import org.json.JSONObject;

/**
 * Network response listener.
 */
public interface c_2 {
    void onErrorResponse(String error);

    void onResponse(JSONObject object);
}
