package app.ui6;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * What a screen's runOnView puts on a view as its background: a two-colour ratio bar (bid against
 * ask, buy against sell), the first colour filling ratio (0..1) of the width from the left and the
 * second the rest. The bar kinds of the screens (BarColors, ColorBar, RatioBarDrawable) are these.
 */
public class ViewAction extends Drawable {
    public final int leftColor;
    public final int rightColor;
    public final float ratio;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewAction(int leftColor, int rightColor, float ratio) {
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        // A NaN or out-of-range ratio is held to 0..1 (NaN splits evenly).
        this.ratio = Float.isNaN(ratio) ? 0.5f : Math.max(0f, Math.min(1f, ratio));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        int split = r.left + Math.round(r.width() * this.ratio);
        paint.setColor(this.leftColor);
        canvas.drawRect(r.left, r.top, split, r.bottom, paint);
        paint.setColor(this.rightColor);
        canvas.drawRect(split, r.top, r.right, r.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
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
