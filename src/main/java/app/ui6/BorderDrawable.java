/*
 * Paints thin border strips along chosen edges of its bounds, choosing the edges from style each
 * time draw runs; the strip thickness is fixed when the drawable is built from the screen density.
 */
package app.ui6;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Cell background of a client info table: border lines on some sides. style 1 right and left,
 * 2 right and top, 3 to 5 right, left and top.
 */
public final class BorderDrawable extends Drawable {

    public final int style;
    public final int borderColor;
    public final int fillColor;
    public final float width;
    public final Paint paint = new Paint();

    public BorderDrawable(int style, int borderColor, int fillColor, float density) {
        this.style = style;
        this.borderColor = borderColor;
        this.fillColor = fillColor;
        // At least one pixel thick, so a density of 0.75 still gives a 1 px line while a density
        // of 3 gives 3 px.
        this.width = Math.max(1f, density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(borderColor);
        // Any style other than those listed also works: 0 or below gets only the right line, and 6
        // or above behaves like 3 to 5.
        boolean left = style == 1 || style >= 3;
        boolean top = style >= 2;
        canvas.drawRect(b.right - width, b.top, b.right, b.bottom, paint);
        if (left) canvas.drawRect(b.left, b.top, b.left + width, b.bottom, paint);
        if (top) canvas.drawRect(b.left, b.top, b.right, b.top + width, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
