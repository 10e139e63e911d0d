package app.text;

/** The info bar's name for ValueFormatter, with the RIC and fixed-digit forms it uses. */
public final class Formatter {

    private Formatter() {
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
