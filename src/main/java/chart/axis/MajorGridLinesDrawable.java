/*
 * Draws the major grid line segments that an AxisGridRenderer holds in majorLines, passing them to
 * GridLinesBase.drawLines with the axis's major tick line style.
 */
package chart.axis;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import chart.drawing.IDrawableElement;
import chart.drawing.QuoteInfo;

/** Draws the major grid lines of an AxisGridRenderer with the axis's major line style. */
public final class MajorGridLinesDrawable implements IDrawableElement {
    public final AxisGridRenderer renderer;

    public MajorGridLinesDrawable(AxisGridRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void draw(DrawTarget target, CacheManager cacheManager) {
        IAxis axis = renderer.axis;
        // The axis is checked first so getMajorTickLineStyle is never called on null; without a
        // style nothing is drawn.
        QuoteInfo style = axis == null ? null : axis.getMajorTickLineStyle();
        if (style != null) {
            GridLinesBase.drawLines(target, cacheManager, renderer.majorLines, style);
        }
    }
}
