/*
 * Draws a dashed grey selection rectangle around an annotation's two computed points, padded
 * outward by a fixed margin on every side.
 */
package annotation;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * The default selection mark: a dashed grey rectangle around the annotation's two points, a few
 * pixels outside them.
 */
public final class ColorAware implements QuoteField {
    private static final float MARGIN = 4.0F;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorAware() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setColor(0xFF808080);
        paint.setPathEffect(new DashPathEffect(new float[] {4.0F, 4.0F}, 0.0F));
    }

    @Override
    public void drawSelection(Canvas canvas, ChartSettingViewHolder bounds) {
        float x0 = bounds.startPoint.x;
        float y0 = bounds.startPoint.y;
        float x1 = bounds.endPoint.x;
        float y1 = bounds.endPoint.y;
        // ChartSettingViewHolder.clear sets the points to NaN, so nothing is drawn until both
        // points are laid out.
        if (Float.isNaN(x0) || Float.isNaN(y0) || Float.isNaN(x1) || Float.isNaN(y1)) {
            return;
        }
        // Min and max make the rectangle independent of line direction: start (10,50) and end
        // (30,20) give a rectangle from (6,16) to (34,54).
        canvas.drawRect(Math.min(x0, x1) - MARGIN, Math.min(y0, y1) - MARGIN,
                Math.max(x0, x1) + MARGIN, Math.max(y0, y1) + MARGIN, paint);
    }
}
