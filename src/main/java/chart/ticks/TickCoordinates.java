package chart.ticks;

import com.scichart.core.model.FloatValues;

/** The pixel positions of an axis's major and minor ticks along the axis. */
public class TickCoordinates {
    public final FloatValues majorTicks = new FloatValues();
    public final FloatValues minorTicks = new FloatValues();
}
