/*
 * Draws the minor grid line segments that an AxisGridRenderer holds in minorLines, passing them to
 * GridLinesBase.drawLines with the axis's minor tick line style.
 */
package chart.axis;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import chart.drawing.IDrawableElement;
import chart.drawing.QuoteInfo;

/** Draws the minor grid lines of an AxisGridRenderer with the axis's minor line style. */
public final class MinorGridLinesDrawable implements IDrawableElement {
    public final AxisGridRenderer renderer;

    public MinorGridLinesDrawable(AxisGridRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void draw(DrawTarget target, CacheManager cacheManager) {
        IAxis axis = renderer.axis;
        // The axis is checked first so getMinorTickLineStyle is never called on null; without a
        // style nothing is drawn.
        QuoteInfo style = axis == null ? null : axis.getMinorTickLineStyle();
        if (style != null) {
            GridLinesBase.drawLines(target, cacheManager, renderer.minorLines, style);
        }
    }
}
