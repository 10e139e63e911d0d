/*
 * Paints the band rectangles that an AxisGridRenderer keeps in majorBands, using the bandFill of
 * the axis's grid style as the brush.
 */
package chart.axis;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import app.drawing.shape.Fill;
import chart.drawing.IDrawableElement;

/**
 * Draws the grid bands of an AxisGridRenderer (its majorBands rectangles) with the band fill of
 * the axis's grid style.
 */
public final class BandsDrawable implements IDrawableElement {
    public final AxisGridRenderer renderer;

    public BandsDrawable(AxisGridRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void draw(DrawTarget target, CacheManager cacheManager) {
        int n = renderer.majorBands.size();
        IAxis axis = renderer.axis;
        // With fewer than four coordinates in majorBands, no axis or no grid style, drawing stops
        // at once; for example n = 2 returns without touching the target.
        if (n < 4 || axis == null || axis.getStyles().gridStyle == null) {
            return;
        }
        Object fill = axis.getStyles().gridStyle.bandFill;
        // A band fill that is not a Fill, or whose alpha is not visible, is skipped rather than
        // drawn.
        if (!(fill instanceof Fill) || !((Fill) fill).hasVisibleAlpha()) {
            return;
        }
        target.drawPosText(renderer.majorBands.getItemsArray(), 0, n,
                cacheManager.getBrush((Fill) fill, target.getWidth(), target.getHeight()));
    }
}
