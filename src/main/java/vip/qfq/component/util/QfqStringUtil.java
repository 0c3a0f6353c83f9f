/*
 * A shared Gson instance for JSON in both directions, plus an empty-string check.
 */
package vip.qfq.component.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class QfqStringUtil {
    private static final Gson GSON = new Gson();

    /**
     * Null counts as empty, but a string of spaces does not.
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Returns null for text that is not JSON of that class.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
