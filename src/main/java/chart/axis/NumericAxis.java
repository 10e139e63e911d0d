package chart.axis;

import java.text.DecimalFormat;

/**
 * An axis of plain numbers. Its two format patterns are DecimalFormat patterns: mainPattern for
 * values, altPattern for tick labels; an AxisFormatter set on the axis takes them in
 * applyPattern2, otherwise the axis formats with them itself ("0.###" when empty).
 */
public class NumericAxis extends Axis {
    private final DecimalFormat mainFormat = new DecimalFormat("0.###");
    private final DecimalFormat altFormat = new DecimalFormat("0.###");

    public NumericAxis(boolean xAxis) {
        super(xAxis);
    }

    /** Takes the patterns into the axis's own formats, then passes the change on. */
    @Override
    protected void onPatternsChanged() {
        String main = (String) mainPattern.value;
        if (main == null || main.isEmpty()) {
            main = "0.###";
        }
        String alt = (String) altPattern.value;
        if (alt == null || alt.isEmpty()) {
            alt = main;
        }
        mainFormat.applyPattern(main);
        altFormat.applyPattern(alt);
        super.onPatternsChanged();
    }

    @Override
    public double toDouble(Comparable value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        return Double.NaN;
    }

    @Override
    public Comparable fromDouble(double d) {
        return d;
    }

    @Override
    public CharSequence defaultLabel(Comparable value) {
        double d = toDouble(value);
        return Double.isNaN(d) ? "" : altFormat.format(d);
    }

    /** Values for the cursor use the main pattern when no formatter is set. */
    @Override
    public CharSequence formatCursorLabel(Comparable value) {
        if (labelFormatter != null) {
            return super.formatCursorLabel(value);
        }
        double d = toDouble(value);
        return Double.isNaN(d) ? "" : mainFormat.format(d);
    }
}
