package chart.axis;

import chart.layers.IRenderable;
import chart.lifecycle.IAttachable;

/**
 * An axis's grid part: attached to the axis, it rebuilds its band and line geometry for the chart
 * size and hands its drawables to the render layers.
 */
public interface IGridRenderer extends IAttachable, IRenderable, IDrawableProvider {
    /** Rebuilds the grid for a chart of the given width and height. */
    void updateGridLines(int width, int height);
}
