package app.text;

/** The info bar's and order book's name for ValueFormatter, with the RIC, fixed-digit and date forms they use. */
public final class Formatter {

    private Formatter() {
    }

    /** The date style of order-book dates (yyyy-MM-dd). */
    public static final int DATE_STYLE = 0;

    /** The start (00:00, local time) of today. */
    public static java.util.Date today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static String format(FormatType type, Object value) {
        return ValueFormatter.format(type, value);
    }

    /** An index RIC as shown (".HSI" gives "HSI"). */
    public static String formatRic(FormatType type, Object ric) {
        return ValueFormatter.formatText(type, ric);
    }

    /** value with digits decimals; the ...WithLabel types put "Prem." or "Disc." in front. */
    public static String formatWithDigits(FormatType type, Object value, int digits) {
        String s = ValueFormatter.formatDecimal(type, value, digits);
        if (type == FormatType.FuturesPremiumWithLabel && !s.isEmpty()) {
            double v = ValueFormatter.toDouble(value);
            return (v < 0 ? "Disc. " : "Prem. ") + s.replace("+", "").replace("-", "");
        }
        return s;
    }
}
