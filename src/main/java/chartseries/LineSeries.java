package chartseries;

import chartdata.FieldSeries;

/**
 * A line drawn through an X/Y data series: its pen (stroke), whether it shows in the legend and
 * the provider that colours its segments.
 */
public class LineSeries {
    public final SeriesProperty stroke = new SeriesProperty(null);
    public final SeriesProperty showInLegend = new SeriesProperty(Boolean.TRUE);
    public FieldSeries dataSeries;
    public Object paletteProvider;

    public LineSeries() {}

    public void setDataSeries(FieldSeries series) {
        this.dataSeries = series;
    }

    public void setPaletteProvider(Object provider) {
        this.paletteProvider = provider;
    }
}
