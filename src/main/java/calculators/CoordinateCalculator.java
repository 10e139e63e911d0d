package calculators;

import chart.coordinates.CoordinateTransform;
import chart.range.Range;

/**
 * An axis's mapping between data values and pixels for its current visible range: the range is
 * spread over length pixels, left to right on a horizontal axis, bottom to top on a vertical one
 * (flipped reverses either). coordinatesOffset is where the axis's pixel 0 lies on its surface.
 */
public class CoordinateCalculator implements CoordinateTransform {
    public final double min;
    public final double max;
    public final float length;
    public final boolean horizontal;
    public final boolean flipped;
    public final float coordinatesOffset;

    public CoordinateCalculator(Range visibleRange, float length, boolean horizontal, boolean flipped, float coordinatesOffset) {
        this.min = visibleRange.min;
        this.max = visibleRange.max;
        this.length = length;
        this.horizontal = horizontal;
        this.flipped = flipped;
        this.coordinatesOffset = coordinatesOffset;
    }

    public boolean isHorizontalAxis() {
        return horizontal;
    }

    public float getCoordinatesOffset() {
        return coordinatesOffset;
    }

    /** True when values grow towards pixel 0 (a plain vertical axis, or a flipped horizontal one). */
    private boolean isReversed() {
        return horizontal == flipped;
    }

    /** The pixel of value along the axis (NaN for an empty range). */
    public float getCoordinate(double value) {
        double diff = max - min;
        if (!(diff != 0.0) || Double.isNaN(diff)) {
            return diff == 0.0 ? length / 2.0F : Float.NaN;
        }
        double f = (value - min) / diff;
        if (isReversed()) {
            f = 1.0 - f;
        }
        return (float) (f * length);
    }

    /** The value at pixel along the axis. */
    public double getDataValue(float pixel) {
        double f = length == 0.0F ? 0.0 : pixel / (double) length;
        if (isReversed()) {
            f = 1.0 - f;
        }
        return min + (max - min) * f;
    }

    @Override
    public float toPixel(double value) {
        return getCoordinate(value);
    }

    @Override
    public double toData(float pixel) {
        return getDataValue(pixel);
    }
}
