package chartmini;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import axes.LabelProvider;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Time labels of the mini chart's tick (intraday) X axis: each tick time in the axis format (HH:mm
 * by default).
 */
public class TickLabelProvider extends LabelProvider {
    public final UCChartMiniView view;

    public TickLabelProvider(UCChartMiniView view) {
        this.view = view;
    }

    @Override
    public CharSequence formatLabel(Comparable value) {
        if (!(value instanceof Date)) {
            return "";
        }
        String pattern = axis != null && axis.labelFormat.value != null ? axis.labelFormat.value : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.US).format((Date) value);
    }
}
