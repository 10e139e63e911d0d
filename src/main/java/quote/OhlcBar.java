package quote;

import java.util.Date;

import app.ui6.DataSource;

/**
 * One bar of a price chart: its date, open, high, low and close, turnover and volume. The live bar
 * of the day is updated field by field and tells its listeners which field changed. Prices start
 * as NaN (not known yet).
 */
public class OhlcBar extends DataSource {
    public Date date;
    public double open = Double.NaN;
    public double high = Double.NaN;
    public double low = Double.NaN;
    public double close = Double.NaN;
    public double turnover = Double.NaN;
    public double volume = Double.NaN;

    public OhlcBar(Date date) {
        this.date = date;
    }

    /** A bar at a time in ms since the epoch; 0 makes the blank bar (the empty date). */
    public OhlcBar(long time) {
        this.date = new Date(time);
    }

    public OhlcBar(Date date, double open, double high, double low, double close, double volume, double turnover) {
        this.date = date;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.turnover = turnover;
    }
}
