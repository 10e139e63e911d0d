package app.drawing.base;

import app.drawing.shape.Brush;
import app.drawing.shape.DrawTarget;
import app.drawing.shape.SizedBitmap;
import chart.axis.CanvasDrawer;
import chart.callback.IRenderCallback;

/**
 * Base of the draw targets: brush painting and brush drawing in terms of the two primitives
 * drawImage and drawRoundRect, so a forwarding target (ProxyDrawable) passes them on too, and the
 * hooks that AbstractDrawable routes drawText and drawRoundRect to.
 */
public abstract class BaseDrawTarget implements DrawTarget {

    @Override
    public void drawOnBrush(Brush brush, IRenderCallback callback) {
        if (callback instanceof CanvasDrawer) {
            drawImage(brush, (CanvasDrawer) callback);
        } else {
            brush.canvas.save();
            try {
                callback.render(brush.canvas);
            } finally {
                brush.canvas.restore();
            }
        }
    }

    @Override
    public void drawBrush(Brush brush, float x, float y, int width, int height) {
        drawRoundRect(brush, x, y, x + width, y + height);
    }

    /** Draws a pre-rendered image; targets that draw no images don't override it. */
    protected void onDrawText(SizedBitmap bitmap) {
        throw new UnsupportedOperationException(getClass().getName() + " draws no images");
    }

    /** Draws a brush over a rectangle; targets that draw no images don't override it. */
    protected void onDrawRoundRect(Brush brush, float left, float top, float right, float bottom) {
        throw new UnsupportedOperationException(getClass().getName() + " draws no brushes");
    }
}
