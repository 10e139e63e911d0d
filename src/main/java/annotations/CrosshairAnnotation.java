package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.drawing.shape.StrokeStyle;

/**
 * A horizontal line across the chart marking a price (the crosshair). x1 and y1 are its anchor
 * values; y1 is the line's position in pixels from the top, and a negative y1 hides it.
 */
public class CrosshairAnnotation extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Object x1 = null;
    public Object y1 = null;
    public boolean editable = false;
    public StrokeStyle stroke = null;
    /** Gravity of the line along X (Gravity constants). */
    public int horizontalGravity = 0;
    public AnnotationSurface annotationSurface = AnnotationSurface.AboveChart;

    public CrosshairAnnotation(Context context) {
        super(context);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(0xFFFF0000);
        this.paint.setStrokeWidth(1.0F);
    }

    public final void setX1(Object value) {
        this.x1 = value;
        invalidate();
    }

    public final void setY1(Object value) {
        this.y1 = value;
        invalidate();
    }

    public final void setIsEditable(boolean value) {
        this.editable = value;
    }

    public final void setStroke(StrokeStyle style) {
        this.stroke = style;
        if (style != null) {
            this.paint.setColor(style.color);
            this.paint.setStrokeWidth(style.thickness);
        }
        invalidate();
    }

    public final void setHorizontalGravity(int gravity) {
        this.horizontalGravity = gravity;
    }

    public final void setAnnotationSurface(AnnotationSurface surface) {
        this.annotationSurface = surface;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(this.y1 instanceof Number)) {
            return;
        }
        float y = ((Number) this.y1).floatValue();
        if (y < 0) {
            return;
        }
        canvas.drawLine(0, y, getWidth(), y, this.paint);
    }
}
