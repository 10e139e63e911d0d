package fix.message;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The trade stream's FIX tag=value codec for FixMessage, fields separated by SOH (0x01):
 * 8=FIX.4.3, 9=body length, 35=MsgType (the ItemType name), 49 sender, 56 target, 50 sender sub id,
 * 34 seq num, 43 possdup Y/N, 52 sending time, 9002 key; then each group as 9000=kind
 * (FieldGroup name) and each of its rows as 9001=row index followed by the row's tag=value pairs
 * (Formatter.tag numbers); last 10=checksum (sum of the bytes before it, mod 256, three digits).
 * android.support.v4.media.f_2.parseTradeMessage(byte[]) parses with {@link #parse(byte[])}; the stand-in server
 * uses both directions.
 */
public final class FixCodec {
    public static final byte SOH = 1;
    public static final int TAG_KEY = 9002;

    private FixCodec() {
    }

    /** The message as tag=value bytes, with body length and checksum filled in. */
    public static byte[] encode(FixMessage msg) {
        StringBuilder body = new StringBuilder();
        field(body, 35, msg.header == null || (msg.header == ItemType.None && msg.msgTypeName != null
                && !msg.msgTypeName.isEmpty()) ? msg.msgTypeName : msg.header.name());
        field(body, 49, msg.senderId);
        field(body, 56, msg.targetId);
        field(body, 50, msg.senderSubId);
        if (msg.seqNum != Integer.MIN_VALUE)
            field(body, 34, String.valueOf(msg.seqNum));
        field(body, 43, msg.possDup ? "Y" : "N");
        field(body, 52, msg.sendingTime);
        if (msg.key != null)
            field(body, TAG_KEY, msg.key);
        synchronized (msg.fields) {
            for (Object o : msg.fields) {
                FixField group = (FixField) o;
                field(body, Formatter.GROUP_KIND.tag, group.group.name());
                int row = 0;
                for (FieldMap map : group.getMaps()) {
                    field(body, Formatter.GROUP_ROW.tag, String.valueOf(row++));
                    synchronized (map.values) {
                        for (Object e : map.values.entrySet()) {
                            Map.Entry entry = (Map.Entry) e;
                            Formatter tag = (Formatter) entry.getKey();
                            field(body, tag.tag, new String((byte[]) entry.getValue(), StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        }
        byte[] bodyBytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String begin = msg.beginString == null || msg.beginString.isEmpty() ? "FIX.4.3" : msg.beginString;
        byte[] head = ("8=" + begin + "\u0001" + "9=" + bodyBytes.length + "\u0001").getBytes(StandardCharsets.UTF_8);
        out.write(head, 0, head.length);
        out.write(bodyBytes, 0, bodyBytes.length);
        int sum = 0;
        for (byte b : out.toByteArray())
            sum += b & 0xff;
        byte[] tail = String.format("10=%03d\u0001", sum % 256).getBytes(StandardCharsets.UTF_8);
        out.write(tail, 0, tail.length);
        return out.toByteArray();
    }

    private static void field(StringBuilder b, int tag, String value) {
        if (value == null)
            return;
        b.append(tag).append('=').append(value.replace('\u0001', ' ')).append('\u0001');
    }

    /**
     * Parses tag=value bytes into a FixMessage; null for empty input, a message not starting with
     * 8=, or a wrong checksum. Unknown tags are skipped; fields before the first 9000 go to a
     * DEFAULT group.
     */
    public static FixMessage parse(byte[] data) {
        if (data == null || data.length < 4)
            return null;
        String text = new String(data, StandardCharsets.UTF_8);
        if (!text.startsWith("8="))
            return null;
        FixMessage msg = new FixMessage();
        FixField group = null;
        FieldMap row = null;
        int pos = 0;
        int sum = 0;
        while (pos < text.length()) {
            int end = text.indexOf('\u0001', pos);
            if (end < 0)
                end = text.length();
            String part = text.substring(pos, end);
            int eq = part.indexOf('=');
            int tag;
            try {
                tag = eq > 0 ? Integer.parseInt(part.substring(0, eq)) : -1;
            } catch (NumberFormatException e) {
                tag = -1;
            }
            String value = eq > 0 ? part.substring(eq + 1) : "";
            if (tag == 10) {
                int expected = sum % 256;
                try {
                    msg.checksum = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    return null;
                }
                if (msg.checksum != expected)
                    return null;
                break;
            }
            sum += checksumOf(text.substring(pos, Math.min(end + 1, text.length())));
            pos = end + 1;
            switch (tag) {
                case -1:
                    break;
                case 8:
                    msg.beginString = value;
                    break;
                case 9:
                    msg.bodyLength = toInt(value);
                    break;
                case 35:
                    msg.msgTypeName = value;
                    msg.header = itemType(value);
                    break;
                case 49:
                    msg.senderId = value;
                    break;
                case 56:
                    msg.targetId = value;
                    break;
                case 50:
                    msg.senderSubId = value;
                    break;
                case 34:
                    msg.seqNum = toInt(value);
                    break;
                case 43:
                    msg.possDup = "Y".equals(value);
                    break;
                case 52:
                    msg.sendingTime = value;
                    break;
                case TAG_KEY:
                    msg.key = value;
                    break;
                default:
                    if (tag == Formatter.GROUP_KIND.tag) {
                        group = new FixField(groupOf(value));
                        msg.addField(group);
                        row = null;
                    } else if (tag == Formatter.GROUP_ROW.tag) {
                        if (group == null) {
                            group = new FixField(FieldGroup.DEFAULT);
                            msg.addField(group);
                        }
                        row = new FieldMap();
                        group.add(row, false);
                    } else {
                        Formatter f = Formatter.fromTag(tag);
                        if (f == Formatter.None)
                            break;
                        if (group == null) {
                            group = new FixField(FieldGroup.DEFAULT);
                            msg.addField(group);
                        }
                        if (row == null) {
                            row = new FieldMap();
                            group.add(row, false);
                        }
                        row.setString(f, value);
                    }
                    break;
            }
        }
        msg.rawData = data;
        return msg;
    }

    private static int checksumOf(String s) {
        int sum = 0;
        for (byte b : s.getBytes(StandardCharsets.UTF_8))
            sum += b & 0xff;
        return sum;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static FieldGroup groupOf(String name) {
        try {
            return FieldGroup.valueOf(name);
        } catch (IllegalArgumentException e) {
            return FieldGroup.None;
        }
    }

    /** The ItemType named name, or None. */
    public static ItemType itemType(String name) {
        if (name != null)
            for (ItemType t : ItemType.values())
                if (t.name().equals(name))
                    return t;
        return ItemType.None;
    }
}
