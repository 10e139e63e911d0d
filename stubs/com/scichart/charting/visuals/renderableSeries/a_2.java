// Stand-in for the shrinker-named FastColumnRenderableSeries of SciChart (a commercial library not
// on Maven Central): a column series with its data series and its fill (C) and stroke styles.
package com.scichart.charting.visuals.renderableSeries;

/** A column series; the styles are held, not drawn (the stand-in surface draws no series). */
public class a_2 {
    /** A style property of the series. */
    public static final class Property {
        private Object value;

        public void setValue(Object newValue) {
            value = newValue;
        }

        public Object getValue() {
            return value;
        }
    }

    /** The column fill (brush) style. */
    public final Property C = new Property();
    /** The column outline (pen) style. */
    public final Property stroke = new Property();
    private Object dataSeries;

    public a_2() {}

    public void setDataSeries(Object series) {
        dataSeries = series;
    }
}
