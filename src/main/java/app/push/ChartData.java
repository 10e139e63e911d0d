package app.push;

import java.util.ArrayList;

import app.data2.Period;
import quote.OhlcBar;

/**
 * A chart-data reply for one symbol and period (event type 17, read as 16 by IntEnums.ordinal): the bars,
 * oldest first.
 */
public class ChartData extends PushMessage {
    /** The 1-based event type value of chart data. */
    public static final int TYPE = 17;

    public final Period period;
    public final ArrayList<OhlcBar> data;

    public ChartData(String symbol, Period period, ArrayList<OhlcBar> data, boolean success) {
        this.type = TYPE;
        this.symbol = symbol;
        this.period = period;
        this.data = data == null ? new ArrayList<OhlcBar>() : data;
        this.success = success;
    }
}
