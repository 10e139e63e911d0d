package app.text;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixCodec;
import fix.message.FixField;
import fix.message.FixMessage;
import fix.message.Formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared pieces of the trade request builders: a message of a named kind with one DEFAULT row.
 * The kind travels by name (MsgType); FixCodec.itemType gives its ItemType.
 */
public final class TradeMessages {
    private TradeMessages() {
    }

    /** A message of the named kind whose DEFAULT group holds row. */
    public static FixMessage message(String type, FieldMap row) {
        FixMessage msg = new FixMessage(FixCodec.itemType(type));
        msg.msgTypeName = type;
        FixField g = new FixField(FieldGroup.DEFAULT);
        g.add(row, false);
        msg.addField(g);
        return msg;
    }

    /** A row of tag, value pairs; null values are left out, other values are written as text. */
    public static FieldMap row(Object... tagValues) {
        FieldMap map = new FieldMap();
        for (int i = 0; i + 1 < tagValues.length; i += 2) {
            Object v = tagValues[i + 1];
            if (v == null)
                continue;
            Formatter tag = (Formatter) tagValues[i];
            if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                map.setString(tag, Double.isNaN(d) ? "" : String.format(Locale.US, "%.3f", d));
            } else if (v instanceof Boolean) {
                map.setBool(tag, (Boolean) v);
            } else if (v instanceof Date) {
                map.setString(tag, new SimpleDateFormat("yyyyMMdd", Locale.US).format((Date) v));
            } else {
                map.setString(tag, String.valueOf(v));
            }
        }
        return map;
    }

    /** A message of the named kind with one DEFAULT row of the pairs. */
    public static FixMessage build(String type, Object... tagValues) {
        return message(type, row(tagValues));
    }

    /** "B" for a buy, "S" for a sell. */
    public static String side(boolean isBuy) {
        return isBuy ? "B" : "S";
    }
}
