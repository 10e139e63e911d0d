package chart.format;

import chart.axis.IAxis;
import chart.labels.LabelFormatter;

/**
 * An axis's label formatter: tick label text (formatLabel), the text of a value shown for the
 * cursor or a data point (formatValue, with the point's own data as state), and applyPattern2,
 * which the axis calls when it attaches it and when its format patterns change so the formatter
 * can take them.
 */
public interface AxisFormatter extends LabelFormatter {

    CharSequence formatValue(Comparable value, Object state);

    void applyPattern2(IAxis axis);
}
