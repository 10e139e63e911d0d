package app.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.data2.Market;

/** Small text helpers of the request builders and input fields. */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * The business date of a request as the trade messages carry it: yyyyMMdd in the exchange's
     * time zone (GMT plus tzHours), with -HH:mm:ss added when withTime is set. Null gives "".
     */
    public static String businessDate(int tzHours, Date date, boolean withTime) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat(withTime ? "yyyyMMdd-HH:mm:ss" : "yyyyMMdd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(tzHours >= 0 ? "GMT+" + tzHours : "GMT" + tzHours));
        return f.format(date);
    }

    /** The country code a market's requests carry: HK for Hong Kong, VN for the Vietnam markets. */
    public static String marketCountry(Market market) {
        if (market == null) {
            return "";
        }
        switch (market) {
            case HK:
                return "HK";
            case VN:
            case HSC:
                return "VN";
            default:
                return "";
        }
    }

    /** The text with every run of white space turned into one separator, and trimmed. */
    public static String collapse(String text, String separator) {
        if (text == null) {
            return "";
        }
        return text.trim().replaceAll("\\s+", separator != null ? separator : "");
    }
}
