package app.request;

import fix.message.Formatter;

import org.json.JSONException;
import org.json.JSONObject;

/** Values of a JSON request keyed by FIX tag; each tag is written under its JSON key. */
public class RequestParams {
    public final JSONObject values = new JSONObject();

    /** The JSON key of a tag: the G2FF names where they differ, else the tag name in lower camel case. */
    public static String jsonKey(Formatter tag) {
        switch (tag) {
            case CLIENT_ID:
                return "accNo";
            case STOCK_CODE:
                return "productID";
            default:
                break;
        }
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : tag.name().toLowerCase().toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                b.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return b.toString();
    }

    public final void put(Formatter tag, String value) {
        try {
            values.put(jsonKey(tag), value == null ? "" : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
