package chart.axis;

import com.scichart.core.model.FloatValues;

/**
 * Tick lines of an axis above the chart: each tick is a short vertical line running up from the bottom edge.
 */
public final class TopAxisTickLines extends GridLinesBase {
    /** Half the stroke width: lines stay that far inside the axis edge. */
    private float inset;

    public TopAxisTickLines() {}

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
        buildVerticalLines(majorTickLines, majorCoords, height - inset - major, height - inset, offset);
        buildVerticalLines(minorTickLines, minorCoords, height - inset - minor, height - inset, offset);
    }
}
