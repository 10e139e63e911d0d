package seriesref;

import chartseries.CandleSeries;

/** Points at the candle series whose values a series info provider reads. */
public final class ChartRef {
    public final CandleSeries series;

    public ChartRef(CandleSeries series) {
        this.series = series;
    }
}
