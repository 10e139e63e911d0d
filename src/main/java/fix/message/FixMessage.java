/*
 * Models one FIX-style message: header values that reset gives defaults, plus a list of FixField
 * groups, each of which exposes a FieldMap of its tags. Lookups go by FieldGroup: findField
 * returns the first match, findFields every match, and getFieldMap the map of the first match,
 * which the two time getters read from the DEFAULT group. Two static helpers work outside any
 * instance: parseGroups splits a byte array into GroupEntry records, and fillField copies one tag
 * of a FieldMap into the matching member of an InstrumentKey.
 */
package fix.message;

import instrument.GroupEntry;
import app.model.InstrumentKey;

import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.Date;

public final class FixMessage
{
    /**
     * Field groups in the order they were added; findField scans it under its lock.
     */
    public final ArrayList fields;
    public String beginString;
    public int bodyLength;
    public String key;
    public String msgTypeName;
    public boolean possDup;
    public String sendingTime;
    public String senderId;
    public String targetId;
    public String senderSubId;
    public int seqNum;
    public int checksum;
    public ItemType header;
    public byte[] rawData;

    // Entries are separated by '^', their parts by '~'
    public static ArrayList parseGroups(byte[] data)
    {
        // null for null or empty input; otherwise a list, which may be empty when no entry has
        // enough parts.
        if (data != null && data.length != 0)
        {
            ArrayList result = new ArrayList();
            String items[];
            int p = 0;
            do
            {
                int r = ByteUtils.indexOf(data, (byte) 94, p);
                // No further separator means the entry runs to the end of the data.
                if(r == -1) r = data.length;
                String s = ByteUtils.decode(data, p, r - p);
                if (!android.support.v4.media.f_2.isNullOrEmpty(s))
                {
                    items = s.split("~");
                    // Entries with fewer than three parts are dropped. Part 0 goes to the
                    // constructor, 1 to name, 2 to value and 3 to flag as a boolean defaulting to
                    // false; later parts are ignored. E.g. "A~B~C" gives an entry named B with
                    // value C, while "A~B" gives none.
                    if (items.length > 2)
                    {
                        GroupEntry g = new GroupEntry(items[0]);
                        for (int i = 0; i < items.length; i++)
                            switch (i)
                            {
                                case 1:
                                    g.name = items[i];
                                    break;

                                case 2:
                                    g.value = items[i];
                                    break;

                                case 3:
                                    g.flag = ByteUtils.toBool(items[i], false);
                                    break;
                            }

                        result.add(g);
                    }
                }
                // After the last entry, p passes data.length, which ends the loop.
                p = r + 1;
            }
            while (p > 0 && p < data.length);

            return result;
        }
        return null;
    }

    public static void fillField(FieldMap msg, Formatter field, InstrumentKey val)
    {
        // Formatter.None and any tag not listed leave val untouched; exchange is the only member
        // read through getString, and price is parsed as a double with NaN as the default.
        if (field != Formatter.None)
        {
            // Tags are matched by their position in the tag enum
            switch (field.ordinal())
            {
                case 91:
                    val.market = msg.getRawString(field);
                    return;

                case 101:
                    val.hasOptions = msg.getRawString(field);
                    return;

                case 102:
                    val.isAdr = msg.getRawString(field);
                    return;

                case 103:
                    val.isEtf = msg.getRawString(field);
                    return;

                case 104:
                    val.isHalted = msg.getRawString(field);
                    return;

                case 234:
                    val.marginable = msg.getRawString(field);
                    return;

                case 289:
                    val.ticker = msg.getRawString(field);
                    return;

                case 290:
                    val.currency = msg.getRawString(field);
                    return;

                case 291:
                    val.exchange = msg.getString(field);
                    return;

                case 331:
                    val.tradable = msg.getRawString(field);
                    return;

                case 340:
                    val.shortable = msg.getRawString(field);
                    return;

                case 345:
                    val.description = msg.getRawString(field);
                    return;

                case 398:
                    val.price = msg.getDoubleOrNaN(field);
                    return;

                default:
                    return;
            }
        }
    }

    public final void addField(FixField f)
    {
        fields.add(f);
    }

    public final void add(FixField f) { addField(f); }

    public final void addGroup(FixField f) { addField(f); }

    public final FixField findField(FieldGroup fg)
    {
        // Formatter-group None never matches and gives null.
        if (fg.equals(FieldGroup.None))
            return null;
        FixField r = null;
        synchronized (fields)
        {
            // The first field in list order wins when several share the group.
            for (FixField f : (ArrayList<FixField>) fields)
            {
                if (f.group.equals(fg))
                {
                    r = f;
                    break;
                }
            }

            return r;
        }
    }

    public final ArrayList findFields(FieldGroup fg)
    {
        // Always a new list, empty for None or when nothing matches.
        ArrayList result = new ArrayList();
        if (!fg.equals(FieldGroup.None))
        {
            for (FixField ff : (ArrayList<FixField>) fields)
            {
                if (ff.group.equals(fg))
                    result.add(ff);
            }
        }
        return result;
    }

    public final FieldMap getFieldMap(FieldGroup fg)
    {
        FieldMap result = null;
        FixField f = findField(fg);
        // null when no field has the group.
        if (f != null) result = f.getMap();

        return result;
    }

    /**
     * Falls back to g_2.newEmptyDate() when the DEFAULT group or QUERY_TIME_VER2 is absent. The text must
     * match "yyyyMMdd-HHmmss".
     */
    public final Date getTimeVer2(int tz)
    {
        Date result = android.support.v4.media.g_2.newEmptyDate();
        FieldMap msg = null;
        msg = getFieldMap(FieldGroup.DEFAULT);
        if (msg != null && msg.containsTag(Formatter.QUERY_TIME_VER2))
            result = msg.getDate(Formatter.QUERY_TIME_VER2, "yyyyMMdd-HHmmss", tz);
        return result;
    }

    /**
     * Falls back to g_2.newEmptyDate() when the DEFAULT group or QUERY_TIME is absent.
     */
    public final Date getTime(int tz)
    {
        Date result = android.support.v4.media.g_2.newEmptyDate();
        FieldMap msg = null;
        msg = getFieldMap(FieldGroup.DEFAULT);
        if (msg != null && msg.containsTag(Formatter.QUERY_TIME))
            result = msg.getDate(Formatter.QUERY_TIME, "yyyyMMdd-HHmmss", tz);
        return result;
    }

    public final void reset()
    {
        // Only the header values are reset; the fields list keeps its entries.
        rawData = null;
        beginString = "FIX.4.3";
        header = ItemType.None;
        senderId = "";
        targetId = "";
        senderSubId = "SE";
        // MIN_VALUE marks seqNum, checksum and bodyLength as not yet known.
        seqNum = Integer.MIN_VALUE;
        checksum = Integer.MIN_VALUE;
        bodyLength = Integer.MIN_VALUE;
        key = null;
        possDup = false;
        msgTypeName = "";
        sendingTime = "";
    }

    public final boolean isRawEmpty()
    {
        if (rawData == null || rawData.length == 0)
            return true;
        return false;
    }

    public FixMessage()
    {
        fields = new ArrayList();
        reset();
    }

    public FixMessage(ItemType mt)
    {
        fields = new ArrayList();
        reset();
        // header is set after reset, because reset puts it back to ItemType.None.
        header = mt;
    }

    public FixMessage(ItemType mt, String k)
    {
        fields = new ArrayList();
        reset();
        header = mt;
        key = k;
    }
}
