package chartmini;

import java.util.Locale;

import axes.LabelProvider;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Labels of the mini chart's volume axis, shortened with K, M and B (1500 gives 1.5K, 2000000
 * gives 2M).
 */
public class VolumeLabelProvider extends LabelProvider {
    public final UCChartMiniView view;

    public VolumeLabelProvider(UCChartMiniView view) {
        this.view = view;
    }

    @Override
    public CharSequence formatLabel(Comparable value) {
        if (!(value instanceof Number)) {
            return "";
        }
        double v = ((Number) value).doubleValue();
        if (Double.isNaN(v)) {
            return "";
        }
        double a = Math.abs(v);
        if (a >= 1e9) {
            return shorten(v / 1e9) + "B";
        }
        if (a >= 1e6) {
            return shorten(v / 1e6) + "M";
        }
        if (a >= 1e3) {
            return shorten(v / 1e3) + "K";
        }
        return shorten(v);
    }

    /** Up to one decimal, without a trailing ".0". */
    static String shorten(double v) {
        String s = String.format(Locale.US, "%.1f", v);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
