package chartdata;

import java.util.ArrayList;
import java.util.Date;

/**
 * The data of a candle chart: per point a date, open, high, low and close, and the bar it came
 * from (metadata), oldest first.
 */
public class OhlcSeries {
    public final ArrayList<Date> dates = new ArrayList<>();
    public final ArrayList<Double> open = new ArrayList<>();
    public final ArrayList<Double> high = new ArrayList<>();
    public final ArrayList<Double> low = new ArrayList<>();
    public final ArrayList<Double> close = new ArrayList<>();
    public final ArrayList<Object> metadata = new ArrayList<>();

    public OhlcSeries() {}

    public int size() {
        return dates.size();
    }

    public void clear() {
        dates.clear();
        open.clear();
        high.clear();
        low.clear();
        close.clear();
        metadata.clear();
    }

    public void append(Date date, double o, double h, double l, double c, Object meta) {
        add(dates.size(), date, o, h, l, c, meta);
    }

    /** Puts a point in front of all others (an older bar). */
    public void insert(Date date, double o, double h, double l, double c, Object meta) {
        add(0, date, o, h, l, c, meta);
    }

    private void add(int index, Date date, double o, double h, double l, double c, Object meta) {
        dates.add(index, date);
        open.add(index, o);
        high.add(index, h);
        low.add(index, l);
        close.add(index, c);
        metadata.add(index, meta);
    }

    /** Replaces the prices and metadata of a point, keeping its date. */
    public void update(int index, Double o, Double h, Double l, double c, Object meta) {
        open.set(index, o);
        high.set(index, h);
        low.set(index, l);
        close.set(index, c);
        metadata.set(index, meta);
    }
}
