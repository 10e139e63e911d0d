package chartmini;

import android.content.Context;

import java.util.ArrayList;

import seriesref.ChartRef;

/**
 * Gives the info shown for a candle of the mini chart: the candle series it reads and the
 * indicator sets (moving averages) drawn over it.
 */
public class SeriesInfoProvider {
    public final Context context;
    public final ChartRef chart;
    public final ArrayList<SmaIndicators> indicators = new ArrayList<>();

    public SeriesInfoProvider(Context context, ChartRef chart) {
        this.context = context;
        this.chart = chart;
    }
}
