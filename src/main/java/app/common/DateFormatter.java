package app.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Writes dates as the trade messages carry them ("yyyyMMdd-HH:mm:ss") in a given zone. */
public final class DateFormatter {

    public static final String PATTERN = "yyyyMMdd-HH:mm:ss";

    private DateFormatter() {
    }

    /** date written as the format type says (its pattern and zone); same as ValueFormatter.format. */
    public static String format(app.text.FormatType type, Date date) {
        return app.text.ValueFormatter.format(type, date);
    }

    /** date in the zone tzHours east of UTC (the device zone when tzHours is MIN_VALUE); "" for null. */
    public static String formatDateTime(int tzHours, Date date) {
        if (date == null) return "";
        SimpleDateFormat f = new SimpleDateFormat(PATTERN, Locale.US);
        if (tzHours != Integer.MIN_VALUE) {
            f.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", tzHours)));
        }
        return f.format(date);
    }

    /** date as "yyyyMMdd" (withTime adds "-HH:mm:ss") in the zone tzHours east of UTC. */
    public static String formatDate(int tzHours, Date date, boolean withTime) {
        if (date == null) return "";
        SimpleDateFormat f = new SimpleDateFormat(withTime ? PATTERN : "yyyyMMdd", Locale.US);
        if (tzHours != Integer.MIN_VALUE) {
            f.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", tzHours)));
        }
        return f.format(date);
    }
}
