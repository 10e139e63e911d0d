// Stand-in for SciChart's FastColumnRenderableSeries (a commercial library not on Maven Central): a
// column series with its data series and its fill and stroke styles.
package com.scichart.charting.visuals.renderableSeries;

/** A column series; the styles are held, not drawn (the stand-in surface draws no series). */
public class FastColumnRenderableSeries {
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
    public final Property fillBrushStyle = new Property();
    /** The column outline (pen) style. */
    public final Property strokeStyle = new Property();
    private Object dataSeries;

    public FastColumnRenderableSeries() {}

    public void setDataSeries(Object series) {
        dataSeries = series;
    }
}
