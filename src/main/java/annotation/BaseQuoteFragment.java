package annotation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The resizing grip drawn on each handle of a selected annotation: a filled circle with an
 * outline, of the given radius and colours. A touch within the radius takes the handle.
 */
public class BaseQuoteFragment {
    public final float radius;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseQuoteFragment(float radius, int fillColor, int outlineColor) {
        this.radius = radius;
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(fillColor);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(1.0F);
        outline.setColor(outlineColor);
    }

    public BaseQuoteFragment() {
        this(7.0F, 0x80FFFFFF, 0xFF808080);
    }

    /** Draws the grip centred on (x, y). */
    public void draw(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, radius, fill);
        canvas.drawCircle(x, y, radius, outline);
    }

    /** True when (x, y) lies on the grip centred on (cx, cy). */
    public boolean isHit(float x, float y, float cx, float cy) {
        float dx = x - cx;
        float dy = y - cy;
        return dx * dx + dy * dy <= radius * radius;
    }
}
