package chart;

import chart.range.Range;

/**
 * A chart's hold on the range it shows (its time range or schedule): the range it follows and
 * the listener it keeps registered on that range, which records each change and passes it on
 * to the chart's own callback. reset() forgets the last change heard, before the chart moves to
 * another range.
 */
public class Chart {
    public Range range = new Range();
    /** Run on the change of the followed range (may be null). */
    public RangeListener onRangeChanged;
    public Comparable lastStart;
    public Comparable lastEnd;
    public boolean changed;

    public final RangeListener rangeListener = new RangeListener() {
        @Override
        public void onChanged(Comparable start, Comparable end) {
            lastStart = start;
            lastEnd = end;
            changed = true;
            RangeListener callback = onRangeChanged;
            if (callback != null) {
                callback.onChanged(start, end);
            }
        }
    };

    public Chart() {
        range.addListener(rangeListener);
    }

    /** Forgets the last change heard. */
    public void reset() {
        lastStart = null;
        lastEnd = null;
        changed = false;
    }
}
