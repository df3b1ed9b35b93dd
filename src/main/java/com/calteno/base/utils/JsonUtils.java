/*
 * Null-tolerant org.json helpers: writes ignore a null object and swallow JSONException, reads
 * give null or an empty array instead of failing.
 */
package com.calteno.base.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static void put(JSONObject o, String key, Object value) {
        if (o == null) {
            return;
        }
        // A JSONException, for example from a NaN or infinite number or a null key, is dropped and
        // the object is left as it was.
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * putSafe, putString and putValue all forward to put unchanged; putString does not turn the
     * value into a string.
     */
    public static void putSafe(JSONObject o, String key, Object value) {
        put(o, key, value);
    }

    public static void putString(JSONObject o, String key, Object value) {
        put(o, key, value);
    }

    public static void putValue(JSONObject o, String key, Object value) {
        put(o, key, value);
    }

    public static JSONObject getJsonObject(JSONObject o, String key) {
        return o == null ? null : o.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONArray a, int index) {
        return a == null ? null : a.optJSONObject(index);
    }

    public static JSONObject optJSONObject(JSONObject o, String key) {
        return getJsonObject(o, key);
    }

    /**
     * Never returns null: a null object, missing key or non-array value gives a new empty array,
     * which is not stored in o.
     */
    public static JSONArray getArray(JSONObject o, String key) {
        JSONArray array = o == null ? null : o.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }
}
