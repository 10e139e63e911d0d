package app.chartdata;

import java.util.ArrayList;

import app.data2.Period;
import quote.OhlcBar;

/**
 * The chart data a quote screen keeps for its mini chart: the bars (oldest first) and the period
 * they cover, applied again when the screen shows.
 */
public final class ChartSnapshot {
    public final ArrayList<OhlcBar> series;
    public final Period range;

    public ChartSnapshot(ArrayList<OhlcBar> series, Period range) {
        this.series = series == null ? new ArrayList<OhlcBar>() : series;
        this.range = range == null ? Period.None : range;
    }
}
