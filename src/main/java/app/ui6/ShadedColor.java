/*
 * Draws a button-state background by filling the bounds with the base color and then the overlay
 * color on top. Each color's own alpha is scaled by one shared alpha (0..255), set from a 0..1
 * fraction in the constructor or later by setAlpha.
 */
package app.ui6;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A button state background: a base color laid over with an overlay color, the whole drawn at an
 * alpha (0..1). Used in the state lists of custom-colored buttons (default, pressed, disabled).
 */
public class ShadedColor extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int overlayColor;
    private final int baseColor;
    private int alpha;

    public ShadedColor(int overlayColor, float alpha, int baseColor) {
        this.overlayColor = overlayColor;
        this.baseColor = baseColor;
        // A fraction of 0.5 gives round(127.5) = 128, and fractions outside 0..1 are held to
        // 0..255.
        this.alpha = Math.max(0, Math.min(255, Math.round(alpha * 255.0F)));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        paint.setColor(baseColor);
        // Scales the color's own alpha, so a base alpha of 200 with alpha 128 draws at round(200 *
        // 128 / 255) = 100.
        paint.setAlpha(Math.round(android.graphics.Color.alpha(baseColor) * alpha / 255.0F));
        canvas.drawRect(r, paint);
        // A fully transparent overlay is skipped, leaving only the base fill.
        if (android.graphics.Color.alpha(overlayColor) != 0) {
            paint.setColor(overlayColor);
            paint.setAlpha(Math.round(android.graphics.Color.alpha(overlayColor) * alpha / 255.0F));
            canvas.drawRect(r, paint);
        }
    }

    @Override
    public void setAlpha(int value) {
        this.alpha = value;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
