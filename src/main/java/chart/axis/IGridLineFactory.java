package chart.axis;

import com.scichart.core.model.FloatValues;

/**
 * Turns an axis's tick coordinates into grid geometry: line end points (buildLines) and band
 * rectangles between every other pair of ticks (buildBands). One implementation per axis
 * orientation.
 */
public interface IGridLineFactory {
    void buildBands(FloatValues out, FloatValues ticks, int length, Object fill, Object axis);

    void buildLines(FloatValues out, FloatValues ticks, int length);
}
