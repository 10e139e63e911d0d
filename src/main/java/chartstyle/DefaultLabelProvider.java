package chartstyle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import axes.LabelProvider;

/**
 * Labels values with the axis's label format: dates with it as a date pattern (dd/MM by default),
 * numbers with it as a number pattern.
 */
public class DefaultLabelProvider extends LabelProvider {
    public DefaultLabelProvider() {}

    @Override
    public CharSequence formatLabel(Comparable value) {
        String pattern = axis != null ? axis.labelFormat.value : null;
        if (value instanceof Date) {
            return new SimpleDateFormat(pattern != null ? pattern : "dd/MM", Locale.US).format((Date) value);
        }
        if (value instanceof Number) {
            return new DecimalFormat(pattern != null ? pattern : "0.###").format(((Number) value).doubleValue());
        }
        return value == null ? "" : value.toString();
    }
}
