package builders;

import android.content.Context;

import axes.ChartAxis;
import ranges.ValueRange;

/** Builds a chart (time) axis step by step; the axis being built is in axis. */
public class ChartAxisBuilder {
    public final ChartAxis axis;

    public ChartAxisBuilder(Context context) {
        this.axis = new ChartAxis(context);
    }

    public ChartAxisBuilder visibleRange(ValueRange range) {
        axis.setVisibleRange(range);
        return this;
    }
}
