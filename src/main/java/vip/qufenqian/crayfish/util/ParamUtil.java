package vip.qufenqian.crayfish.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class ParamUtil {

    /**
     * Every key of the JSON with its value as a string.
     */
    public static HashMap<String, String> toMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
