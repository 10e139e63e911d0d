/*
 * Holds the tag-value fields of one message as byte arrays keyed by Formatter tag, with typed
 * getters that decode and parse those bytes and setters that format values into UTF-8 text. Every
 * setter ends in putBytes, which locks the map while writing. Numbers use sentinels: getInt and
 * getLong pass MIN_VALUE to ByteUtils, setInt and setLong write an empty value for MIN_VALUE, and
 * setDoubleValue does the same for NaN.
 */
package fix.message;

import androidx.emoji2.text.l_2;

import app.util.ByteUtils;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class FieldMap
{
    /**
     * Raw field bytes keyed by Formatter; a tag stored with an empty array still counts as
     * present.
     */
    public final HashMap values;

    public static final Charset UTF8;
    static
    {
        UTF8 = Charset.forName("UTF-8");
    }

    //-----------------------------------------------------------------------------
    // Get methods

    public final boolean containsTag(Formatter tag)
    {
        // An empty map returns false before the key lookup.
        return (hasEntries() && values.containsKey(tag));
    }

    public final byte[] getBytes(Formatter tag)
    {
        return containsTag(tag) ? (byte[])values.get(tag) : null;
    }

    public final String getRawString(Formatter tag)
    {
        // null when the tag is absent, an empty string when it is present with no bytes, otherwise
        // the decoded text trimmed of surrounding whitespace.
        String result = null;
        if (containsTag(tag))
        {
            result = "";
            byte[] data = (byte[])values.get(tag);
            if (data != null && data.length > 0)
            {
                result = ByteUtils.decode(data, 0, data.length);
                if (result != null) result = result.trim();
            }
        }

        return result;
    }

    public final int getInt(Formatter tag)
    {
        return ByteUtils.toInt(Integer.MIN_VALUE, getRawString(tag), true);
    }

    public final long getLong(Formatter tag)
    {
        return ByteUtils.toLong(Long.MIN_VALUE, getRawString(tag), true);
    }

    public final String getString(Formatter tag)
    {
        String result =  null;
        byte[] data = getBytes(tag);
        if (data != null && data.length > 0)
        {
            byte[] s = null;
            if (data.length != 0) {
                s = l_2.unescapeFixValue(new String(data, Charset.forName("UTF-8")));
            }
            result = ByteUtils.decode(s, 0, 0);
        }

        return result;
    }

    public final double getDouble(Formatter tag, double defVal, boolean useDiv100)
    {
        String s = getRawString(tag);
        // With useDiv100 the text goes through ByteUtils.strip with "%" before it is parsed.
        if (useDiv100) s = ByteUtils.strip(s, "%");
        return ByteUtils.toDouble(defVal, s, true);
    }

    public final boolean getBool(Formatter tag, boolean defVal)
    {
        return ByteUtils.toBool(getRawString(tag), defVal);
    }

    public final Date getDate(Formatter tag, String format, int tz)
    {
        return ByteUtils.toDate(tz, getRawString(tag), format);
    }

    public final double getDoubleOrNaN(Formatter tag)
    {
        return getDouble(tag, Double.NaN, false);
    }

    //-----------------------------------------------------------------------------
    // Put methods

    public final void putBytes(Formatter tag, byte[] val)
    {
        // Formatter.None is never stored.
        if (tag.equals(Formatter.None)) return;

        synchronized(values)
        {
            // A null value is kept as an empty array, so containsTag still reports the tag and
            // getRawString returns "".
            if (val == null) val = new byte[0];
            values.put(tag, val);
        }
    }

    public final void setBool(Formatter tag, boolean val)
    {
        // Booleans are written as "T" or "F".
        setString(tag, val ? "T" : "F");
    }

    public final void setDoubleValue(double val)
    {
        String s = "";
        // NaN is written as an empty value, any other number with three decimals in the US locale,
        // e.g. 12.5 becomes "12.500"; the tag is always MV_TRANSFER_AMT.
        if (!Double.isNaN(val)) s = String.format(Locale.US, "%1$.3f", val);
        setString(Formatter.MV_TRANSFER_AMT, s);
    }

    public final void setInt(Formatter tag, int val)
    {
        String s = "";
        // Locale.US keeps the digits ASCII whatever the device locale is.
        if (val != Integer.MIN_VALUE) s = String.format(Locale.US, "%1$d", val);
        setString(tag, s);
    }

    public final void setLong(Formatter tag, long val)
    {
        String s = "";
        if (val != Long.MIN_VALUE) s = String.format(Locale.US, "%1$d", val);
        setString(tag, s);
    }

    public final void setString(Formatter tag, String s)
    {
        // When f_2.isNullOrEmpty(s) holds, null is passed on and putBytes stores an empty array.
        putBytes(tag, android.support.v4.media.f_2.isNullOrEmpty(s) ? null : s.getBytes(UTF8));
    }

    /**
     * put, setField and setAmount are other names for setString and setDoubleValue.
     */
    public final void put(Formatter tag, String s) { setString(tag, s); }

    public final void setField(Formatter tag, String s) { setString(tag, s); }

    public final void setAmount(double val) { setDoubleValue(val); }

    //-----------------------------------------------------------------------------

    public FieldMap()
    {
        values = new HashMap();
    }

    public final boolean hasEntries()
    {
        return (values.size() > 0);
    }
}
