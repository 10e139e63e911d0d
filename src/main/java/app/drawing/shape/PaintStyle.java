package app.drawing.shape;

import android.graphics.Paint;

/**
 * A pen or brush made ready for drawing: the android Paint that a draw target draws with. Cache
 * managers make one per style and keep it.
 */
public class PaintStyle {
    public final Paint paint;

    public PaintStyle(Paint paint) {
        this.paint = paint;
    }

    public final Paint getPaint() {
        return paint;
    }

    /** A stroke paint of the given colour and width. */
    public static PaintStyle stroke(int color, float width, boolean antiAlias) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setStrokeWidth(width);
        p.setAntiAlias(antiAlias);
        return new PaintStyle(p);
    }
}
