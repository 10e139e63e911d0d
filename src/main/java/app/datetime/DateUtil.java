package app.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date formatting in a market's time zone, given as hours from GMT (8 for Hong Kong). */
public final class DateUtil {

    private DateUtil() {
    }

    /** date in pattern (e.g. "yyyyMMdd") at GMT+offsetHours; "" for a null date. */
    public static String format(int offsetHours, String pattern, Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        String id = String.format(Locale.US, "GMT%+03d:00", offsetHours);
        f.setTimeZone(TimeZone.getTimeZone(id));
        return f.format(date);
    }
}
