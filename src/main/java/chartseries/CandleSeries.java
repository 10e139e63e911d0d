package chartseries;

import android.content.Context;

import app.text.UiUtil;
import chartdata.OhlcSeries;

/**
 * Candles drawn from an OHLC data series: the pens of rising (C) and falling (D) candles, their
 * fills, and the provider that can colour single candles.
 */
public class CandleSeries {
    /** Pen of rising candles. */
    public final SeriesProperty C = new SeriesProperty(null);
    /** Pen of falling candles. */
    public final SeriesProperty D = new SeriesProperty(null);
    public final SeriesProperty upFill = new SeriesProperty(null);
    public final SeriesProperty downFill = new SeriesProperty(null);
    public OhlcSeries dataSeries;
    public Object paletteProvider;

    public CandleSeries() {}

    public void setDataSeries(OhlcSeries series) {
        this.dataSeries = series;
    }

    public void setPaletteProvider(Object provider) {
        this.paletteProvider = provider;
    }

    /** The app context the series formats its values with. */
    public Context getContext() {
        return UiUtil.context();
    }
}
