package chart.axis;

import com.scichart.core.model.FloatValues;

/**
 * Tick lines of an axis left of the chart: each tick is a short horizontal line running left from the right edge.
 */
public final class LeftAxisTickLines extends GridLinesBase {
    /** Half the stroke width: lines stay that far inside the axis edge. */
    private float inset;

    public LeftAxisTickLines() {}

    @Override
    public void setStrokeWidth(float width) {
        inset = width / 2f;
    }

    /**
     * Builds the major and minor ticks from their pixel coordinates (offset is subtracted from each);
     * scale multiplies the tick lengths.
     */
    @Override
    public void buildLines(FloatValues majorCoords, FloatValues minorCoords, float offset, int width, int height, float scale) {
        float major = majorTickLength * scale;
        float minor = minorTickLength * scale;
        buildHorizontalLines(majorTickLines, majorCoords, width - inset - major, width - inset, offset);
        buildHorizontalLines(minorTickLines, minorCoords, width - inset - minor, width - inset, offset);
    }
}
