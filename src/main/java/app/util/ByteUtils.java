package app.util;

import android.content.Context;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers for bytes, text and numbers: decoding message bytes, lenient number, boolean,
 * date and enum parsing with defaults, files and raw resources, comparisons, and Traditional /
 * Simplified Chinese conversion of common characters.
 */
public final class ByteUtils {

    /** Set by the config's AutoLogon entry: log on again at start with the saved credentials. */
    public static boolean autoLogon;

    private ByteUtils() {
    }

    // ---------------------------------------------------------------- bytes

    /** UTF-8 text of data[offset, offset + length); a length of 0 or less means "to the end". */
    public static String decode(byte[] data, int offset, int length) {
        if (data == null) return "";
        if (offset < 0) offset = 0;
        if (offset > data.length) offset = data.length;
        if (length <= 0 || offset + length > data.length) length = data.length - offset;
        return new String(data, offset, length, StandardCharsets.UTF_8);
    }

    public static String toText(byte[] data, int offset, int length) {
        return decode(data, offset, length);
    }

    /** Index of b in data at or after from, or -1. */
    public static int indexOf(byte[] data, byte b, int from) {
        if (data == null) return -1;
        for (int i = Math.max(from, 0); i < data.length; i++) {
            if (data[i] == b) return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- numbers

    private static String clean(String s, boolean grouping) {
        if (s == null) return null;
        s = s.trim();
        if (grouping) s = s.replace(",", "");
        return s.isEmpty() ? null : s;
    }

    /** s as a double, or def; with grouping set, thousands separators are ignored. */
    public static double parseDouble(double def, String s, boolean grouping) {
        s = clean(s, grouping);
        if (s == null) return def;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double toDouble(double def, String s, boolean grouping) {
        return parseDouble(def, s, grouping);
    }

    public static int parseInt(int def, String s, boolean grouping) {
        s = clean(s, grouping);
        if (s == null) return def;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            double d = parseDouble(Double.NaN, s, false);
            return Double.isNaN(d) ? def : (int) d;
        }
    }

    public static int toInt(int def, String s, boolean grouping) {
        return parseInt(def, s, grouping);
    }

    public static int parseIntOrDefault(String s, int def) {
        return parseInt(def, s, true);
    }

    public static long parseLong(long def, String s, boolean grouping) {
        s = clean(s, grouping);
        if (s == null) return def;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            double d = parseDouble(Double.NaN, s, false);
            return Double.isNaN(d) ? def : (long) d;
        }
    }

    public static long toLong(long def, String s, boolean grouping) {
        return parseLong(def, s, grouping);
    }

    /** A quantity typed by the user ("1,000"), or 0. */
    public static long toLong(Object input) {
        return parseLong(0L, input == null ? null : input.toString(), true);
    }

    public static long parseQty(String s) {
        return parseLong(0L, s, true);
    }

    public static long parseNumber(String s) {
        return parseLong(0L, s, true);
    }

    public static long checkValue(String s) {
        return parseLong(0L, s, true);
    }

    public static short parseShort(String s, short def) {
        int i = parseInt(Integer.MIN_VALUE, s, true);
        return (i == Integer.MIN_VALUE || i < Short.MIN_VALUE || i > Short.MAX_VALUE) ? def : (short) i;
    }

    /** "Y", "YES", "T", "TRUE", "1" give true, "N", "NO", "F", "FALSE", "0" false, anything else def. */
    public static boolean toBool(String s, boolean def) {
        if (s == null) return def;
        switch (s.trim().toUpperCase(Locale.US)) {
            case "Y": case "YES": case "T": case "TRUE": case "1": return true;
            case "N": case "NO": case "F": case "FALSE": case "0": return false;
            default: return def;
        }
    }

    /** "#AARRGGBB" / "#RRGGBB" as a colour, or def. */
    public static int parseColor(String s, int def) {
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return Color.parseColor(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The constant of type named s (case-insensitive), or def. */
    public static <T extends Enum<T>> T parseEnum(Class<T> type, String s, T def) {
        if (type == null || s == null) return def;
        String k = s.trim();
        for (T t : type.getEnumConstants()) {
            if (t.name().equalsIgnoreCase(k)) return t;
        }
        return def;
    }

    // ---------------------------------------------------------------- dates

    /** s read with format in the zone tzHours east of UTC, or null. */
    public static Date toDate(int tzHours, String s, String format) {
        if (s == null || s.trim().isEmpty() || format == null) return null;
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        if (tzHours != Integer.MIN_VALUE) {
            f.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", tzHours)));
        }
        try {
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * An expiry (Date, or yyyyMMdd / yyyyMM text or number) written with pattern; when len is
     * positive the text is cut to len characters.
     */
    public static String formatDate(int len, String pattern, Object expiry) {
        Date d = null;
        if (expiry instanceof Date) {
            d = (Date) expiry;
        } else if (expiry != null) {
            String s = expiry.toString().trim();
            d = toDate(Integer.MIN_VALUE, s, s.length() >= 8 ? "yyyyMMdd" : "yyyyMM");
        }
        if (d == null) return "";
        String out = new SimpleDateFormat(pattern != null ? pattern : "yyyyMM", Locale.US).format(d);
        return (len > 0 && out.length() > len) ? out.substring(0, len) : out;
    }

    /**
     * Compares the calendar days of d and ref in the zone offsetHours east of UTC: -1 when d is
     * earlier, 1 when later, 0 on the same day (or when either is missing).
     */
    public static int compareDates(Date d, Date ref, int offsetHours) {
        if (d == null || ref == null) return 0;
        TimeZone tz = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offsetHours == Integer.MIN_VALUE ? 0 : offsetHours));
        Calendar a = Calendar.getInstance(tz);
        a.setTime(d);
        Calendar b = Calendar.getInstance(tz);
        b.setTime(ref);
        int da = a.get(Calendar.YEAR) * 10000 + a.get(Calendar.MONTH) * 100 + a.get(Calendar.DAY_OF_MONTH);
        int db = b.get(Calendar.YEAR) * 10000 + b.get(Calendar.MONTH) * 100 + b.get(Calendar.DAY_OF_MONTH);
        return Integer.compare(da, db);
    }

    // ---------------------------------------------------------------- text

    public static int compare(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    /** Numeric codes compare as numbers ("5" before "700"), others as text. */
    public static int compareCodes(String a, String b) {
        long x = parseLong(Long.MIN_VALUE, a, false);
        long y = parseLong(Long.MIN_VALUE, b, false);
        if (x != Long.MIN_VALUE && y != Long.MIN_VALUE) return Long.compare(x, y);
        return compare(a, b);
    }

    /** a with the marker b at its end: a client id kept under its mode marker ("F1001(F)") has it once. */
    public static String concat(String a, String b) {
        a = a == null ? "" : a;
        return b == null || a.endsWith(b) ? a : a + b;
    }

    /** s without every occurrence of part. */
    public static String removeAll(String s, String part) {
        if (s == null) return "";
        return (part == null || part.isEmpty()) ? s : s.replace(part, "");
    }

    public static String strip(String s, String part) {
        return removeAll(s, part);
    }

    public static String stripChars(String s, String part) {
        return removeAll(s, part);
    }

    /** s without the leading repeats of prefix ("007" and "0" give "7"); never empty when s is not. */
    public static String trimLeading(String s, String prefix) {
        if (s == null || prefix == null || prefix.isEmpty()) return s == null ? "" : s;
        String r = s;
        while (r.startsWith(prefix) && r.length() > prefix.length()) r = r.substring(prefix.length());
        return r;
    }

    public static String urlEncode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Reads the config's AutoLogon value. */
    public static void applyAutoLogon(String value) {
        autoLogon = toBool(value, false);
    }

    // ---------------------------------------------------------------- files

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readFile(String path) {
        if (path == null) return null;
        File f = new File(path);
        if (!f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            return readBytes(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes text to path (UTF-8), creating the folders; false when it fails. */
    public static boolean writeString(String path, String text) {
        if (path == null) return false;
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.isDirectory()) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write((text != null ? text : "").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The raw resource's bytes, or null when there is none. */
    public static byte[] readRawResource(Context context, int resId) {
        if (context == null) return null;
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return readBytes(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- Chinese

    /** Traditional characters and their simplified forms (the common ones of names and news). */
    private static final String TRAD = "國際銀行電訊發展實業證券團體業務開關門問題時間東車車長資產價買賣對們個來與為這裡後說會學經濟記錄號碼碼華港滬們億萬場貨幣場現應產權標準試驗環境網絡數據報導聯動營運專區單雙讀寫認證";
    private static final String SIMP = "国际银行电讯发展实业证券团体业务开关门问题时间东车车长资产价买卖对们个来与为这里后说会学经济记录号码码华港沪们亿万场货币场现应产权标准试验环境网络数据报导联动营运专区单双读写认证";
    private static final HashMap<Character, Character> T2S = new HashMap<>();
    private static final HashMap<Character, Character> S2T = new HashMap<>();

    static {
        for (int i = 0; i < TRAD.length() && i < SIMP.length(); i++) {
            T2S.put(TRAD.charAt(i), SIMP.charAt(i));
            S2T.putIfAbsent(SIMP.charAt(i), TRAD.charAt(i));
        }
    }

    private static String map(String s, HashMap<Character, Character> table) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            Character c = table.get(s.charAt(i));
            sb.append(c != null ? c : s.charAt(i));
        }
        return sb.toString();
    }

    /** Traditional to Simplified Chinese. */
    public static String convert(String s) {
        return map(s, T2S);
    }

    public static String convertChinese(String s) {
        return map(s, T2S);
    }

    public static String toSimplifiedChinese(String s) {
        return map(s, T2S);
    }

    /**
     * Converts text between the two scripts: to a target naming Traditional Chinese ("TC",
     * "zh_TW", "zh-Hant"...) from anything else gives Traditional, otherwise Simplified.
     */
    public static String convert(String from, String to, String text) {
        String t = to == null ? "" : to.toUpperCase(Locale.US);
        boolean toTrad = t.contains("TC") || t.contains("TW") || t.contains("HK") || t.contains("HANT") || t.contains("TRAD");
        return map(text, toTrad ? S2T : T2S);
    }
}
