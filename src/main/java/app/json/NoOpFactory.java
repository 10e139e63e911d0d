package app.json;

import org.json.JSONObject;

/** Reading values from a JSON message that may be null or lack the key (then "" or false). */
public final class NoOpFactory {
    private NoOpFactory() {
    }

    public static String optString(JSONObject data, String key) {
        if (data == null || key == null || data.isNull(key)) {
            return "";
        }
        return data.optString(key, "");
    }

    public static boolean optBoolean(JSONObject data, String key) {
        return data != null && key != null && data.optBoolean(key, false);
    }

    /** Puts a value under key into a JSON message (nothing for a null message or key). */
    public static void put(JSONObject data, String key, Object value) {
        if (data == null || key == null) {
            return;
        }
        try {
            data.put(key, value == null ? JSONObject.NULL : value);
        } catch (org.json.JSONException e) {
            // only a NaN or infinite number is refused; the key is then left out
        }
    }
}
