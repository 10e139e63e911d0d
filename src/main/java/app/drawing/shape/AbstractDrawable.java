/*
 * Final drawText and drawRoundRect pass their arguments straight to the onDrawText and
 * onDrawRoundRect hooks, so subclasses override the hooks instead.
 */
package app.drawing.shape;

import app.drawing.base.BaseDrawTarget;

public abstract class AbstractDrawable extends BaseDrawTarget implements DrawTarget {

    @Override
    public final void drawText(SizedBitmap roundElement) {
        this.onDrawText(roundElement);
    }

    @Override
    public final void drawRoundRect(Brush brush, float left, float top, float right, float bottom) {
        this.onDrawRoundRect(brush, left, top, right, bottom);
    }
}
