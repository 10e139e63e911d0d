package app.drawing.shape;

import android.graphics.Paint;

/**
 * How an area is filled (solid colour, bitmap...): whether it shows at all, its main colour, and
 * how it sets up a fill paint for an area's bounds.
 */
public abstract class Fill {

    /** True when filling with this makes anything visible. */
    public abstract boolean hasVisibleAlpha();

    public abstract int getColor();

    /** Sets paint up to fill the area (left, top, right, bottom) with this. */
    public abstract void applyToPaint(Paint paint, int left, int top, int right, int bottom);
}
