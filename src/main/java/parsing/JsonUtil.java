/*
 * Reads typed values from org.json objects without throwing: most getters first check for a null
 * object or absent key, then parse the value's text and fall back to a sentinel on failure.
 * Integer reads retry through optDouble, so decimal text is truncated rather than rejected. The
 * two date readers share one parse helper that builds a time zone from an hour offset, and the put
 * helpers swallow JSONException.
 */
package parsing;

import android.support.v4.media.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Null-safe reads and writes of the G2FF/G2SOF JSON bodies. Missing or unreadable numbers read as
 * the MIN_VALUE sentinels (NaN for doubles), missing strings as null.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** True for an object with at least one key. */
    public static boolean hasData(JSONObject o) {
        return o != null && o.length() > 0;
    }

    /**
     * Also null for an explicit JSON null; a number or boolean comes back as its text, because
     * optString converts non-string values.
     */
    public static String getString(JSONObject o, String key) {
        if (o == null || key == null || !o.has(key) || o.isNull(key))
            return null;
        return o.optString(key, null);
    }

    /** The trimmed text of a field, "" when missing. */
    public static String getText(JSONObject o, String key) {
        String s = getString(o, key);
        return s == null ? "" : s.trim();
    }

    public static int getInt(JSONObject o, String key) {
        return optInt(o, key, Integer.MIN_VALUE);
    }

    public static short getShort(JSONObject o, String key) {
        // A missing key reads as Short.MIN_VALUE; an out-of-range int is clamped, so 40000 gives
        // 32767 and -40000 gives -32768.
        int v = optInt(o, key, Short.MIN_VALUE);
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
    }

    public static long getLong(JSONObject o, String key) {
        if (o == null || !o.has(key))
            return Long.MIN_VALUE;
        try {
            // Text such as "12.7" fails parseLong, falls back to optDouble and truncates to 12; a
            // JSON null or non-numeric text gives Long.MIN_VALUE.
            return Long.parseLong(o.get(key).toString().trim());
        } catch (Exception e) {
            double d = optDouble(o, key, Double.NaN);
            return Double.isNaN(d) ? Long.MIN_VALUE : (long) d;
        }
    }

    public static double getDouble(JSONObject o, String key) {
        return optDouble(o, key, Double.NaN);
    }

    public static int optInt(JSONObject o, String key, int def) {
        if (o == null || key == null || !o.has(key))
            return def;
        try {
            // Decimal text retries as a double and is cast: "3.9" gives 3, "-3.9" gives -3, and
            // "1e10" saturates to Integer.MAX_VALUE.
            return Integer.parseInt(o.get(key).toString().trim());
        } catch (Exception e) {
            double d = optDouble(o, key, Double.NaN);
            return Double.isNaN(d) ? def : (int) d;
        }
    }

    public static double optDouble(JSONObject o, String key, double def) {
        if (o == null || key == null || !o.has(key))
            return def;
        try {
            return Double.parseDouble(o.get(key).toString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** true, "true", "Y", "T" or a nonzero number. */
    public static boolean getBoolean(JSONObject o, String key) {
        if (o == null || key == null || !o.has(key))
            return false;
        Object v = o.opt(key);
        if (v instanceof Boolean)
            return (Boolean) v;
        // A Number counts by its intValue, so 0.5 reads as false.
        if (v instanceof Number)
            return ((Number) v).intValue() != 0;
        String s = String.valueOf(v).trim();
        // Among numeric strings only "1" counts, so "2" reads as false.
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("T") || s.equals("1");
    }

    public static JSONArray getArray(JSONObject o, String key) {
        return o == null || key == null ? null : o.optJSONArray(key);
    }

    /** A yyyyMMdd field as midnight in GMT+tzHours; a new Date(0) when missing. */
    public static Date getDate(JSONObject o, String key, int tzHours) {
        // Unparsable text also ends here, giving the epoch rather than null.
        Date d = parse(getString(o, key), "yyyyMMdd", tzHours);
        return d == null ? new Date(0L) : d;
    }

    /** A field in the given format, in GMT+tzHours; g_2.newEmptyDate() when missing or unreadable. */
    public static Date parseDate(JSONObject o, String key, int tzHours, String format) {
        Date d = parse(getString(o, key), format, tzHours);
        return d == null ? g_2.newEmptyDate() : d;
    }

    /** An HHmmss (or HH:mm:ss) field as seconds of the day; 0 when missing. */
    public static long getSeconds(JSONObject o, String key) {
        String s = getString(o, key);
        if (s == null)
            return 0L;
        s = s.replace(":", "").trim();
        if (s.length() < 6 || !s.matches("\\d+"))
            return 0L;
        // For "09:30:15" the colons are dropped and the result is 9*3600 + 30*60 + 15 = 34215;
        // digits after the sixth are ignored.
        return Integer.parseInt(s.substring(0, 2)) * 3600L + Integer.parseInt(s.substring(2, 4)) * 60L
                + Integer.parseInt(s.substring(4, 6));
    }

    /**
     * A JSONException is printed and swallowed, so the caller never sees a failed put.
     */
    public static void putString(JSONObject o, String key, String value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putInt(JSONObject o, String key, int value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static Date parse(String s, String format, int tzHours) {
        if (s == null || s.trim().isEmpty())
            return null;
        // A fresh formatter per call keeps concurrent callers from sharing a SimpleDateFormat,
        // which is not thread-safe.
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        // tzHours 8 builds the zone GMT+8 and -5 builds GMT-5, so a yyyyMMdd value parses to
        // midnight in that zone; with offset 8 that is 16:00 UTC of the previous day.
        f.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", tzHours)));
        try {
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
