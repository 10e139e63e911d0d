/*
 * Draws chart parts straight onto an android Canvas between begin and close, using the canvas's
 * own save stack for clips and translations. save pushes the canvas save count with the tracked
 * origin, and finish restores both, so moveTo can take absolute surface coordinates by translating
 * only by the difference. begin takes a base save that reset and close restore to, which returns
 * the canvas to the state the caller handed it in.
 */
package app.drawing.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import chart.axis.CanvasDrawer;

import java.util.ArrayDeque;

/**
 * The draw target over an android Canvas (a view's canvas in onDraw, or a bitmap's): begin() it
 * with the canvas and its size, draw, then close() it, which puts the canvas back as it was.
 */
public class CanvasDrawTarget extends AbstractDrawable {
    /**
     * Null before begin and after close, so every drawing call needs begin first.
     */
    public Canvas canvas;
    public int width;
    public int height;
    /**
     * The save count returned by begin's canvas.save(); -1 when no frame is active, which makes
     * reset skip the canvas and close leave it alone.
     */
    private int baseCount = -1;
    /** Per save: the canvas save count and the origin then. */
    private final ArrayDeque<float[]> saves = new ArrayDeque<>();
    /**
     * The offset moveTo has already applied to the canvas, kept so the next moveTo can translate
     * by the difference only.
     */
    private float originX;
    private float originY;
    private final Paint strokePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CanvasDrawTarget() {}

    /** Starts drawing onto canvas, of the given size. */
    public void begin(Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        this.saves.clear();
        this.originX = 0.0F;
        this.originY = 0.0F;
        // The save taken here is the level that reset and close return to, undoing every clip and
        // translation made during the frame.
        this.baseCount = canvas.save();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void save() {
        saves.push(new float[] {canvas.save(), originX, originY});
    }

    /** The origin goes to (x, y) of the surface, wherever it was. */
    @Override
    public void moveTo(float x, float y) {
        // Example: with the origin at (10, 20), moveTo(30, 5) translates by (20, -15), which lands
        // the origin at (30, 5).
        canvas.translate(x - originX, y - originY);
        originX = x;
        originY = y;
    }

    @Override
    public void clipRect(float left, float top, float right, float bottom) {
        canvas.clipRect(left, top, right, bottom);
    }

    @Override
    public void finish() {
        if (!saves.isEmpty()) {
            float[] state = saves.pop();
            // restoreToCount with the count that save returned drops that save and every later
            // one, so nested clips and translations all go at once.
            canvas.restoreToCount((int) state[0]);
            originX = state[1];
            originY = state[2];
        }
    }

    @Override
    public void reset() {
        saves.clear();
        originX = 0.0F;
        originY = 0.0F;
        if (baseCount >= 0) {
            canvas.restoreToCount(baseCount);
            baseCount = canvas.save();
        }
    }

    /** A canvas draws at once: nothing is held back. */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
        saves.clear();
        originX = 0.0F;
        originY = 0.0F;
        if (canvas != null && baseCount >= 0) {
            canvas.restoreToCount(baseCount);
        }
        baseCount = -1;
        canvas = null;
    }

    @Override
    public void drawPoints(float[] points, int offset, int count, PaintStyle style) {
        // Clearing the low bit drops a trailing lone float: a count of 7 draws three points.
        canvas.drawPoints(points, offset, count & ~1, style.paint);
    }

    @Override
    public void drawLines(float[] points, int offset, int count, StrokeStyle style) {
        // A polyline needs two points (four floats) and a visible pen; otherwise nothing is drawn.
        if (count < 4 || !style.hasVisibleAlpha()) {
            return;
        }
        style.applyToPaint(strokePaint);
        path.rewind();
        path.moveTo(points[offset], points[offset + 1]);
        for (int i = offset + 2; i + 1 < offset + count; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void drawVertices(float[] points, int offset, int count, PaintStyle style) {
        // count & ~3 keeps only whole segments: a count of 10 draws two.
        canvas.drawLines(points, offset, count & ~3, style.paint);
    }

    @Override
    public void drawPosText(float[] points, int offset, int count, PaintStyle style) {
        for (int i = offset; i + 3 < offset + count; i += 4) {
            canvas.drawRect(points[i], points[i + 1], points[i + 2], points[i + 3], style.paint);
        }
    }

    @Override
    protected void onDrawText(SizedBitmap bitmap) {
        // The bitmap is drawn at (0, 0) of the translated canvas, that is at the current origin,
        // unscaled.
        canvas.drawBitmap(bitmap.bitmap, 0.0F, 0.0F, bitmapPaint);
    }

    @Override
    public void drawImage(Brush brush, CanvasDrawer drawer) {
        // Saving around render keeps any clip or transform the drawer sets from lasting on the
        // brush's canvas, even when render throws.
        brush.canvas.save();
        try {
            drawer.render(brush.canvas);
        } finally {
            brush.canvas.restore();
        }
    }

    @Override
    protected void onDrawRoundRect(Brush brush, float left, float top, float right, float bottom) {
        rect.set(left, top, right, bottom);
        canvas.drawBitmap(brush.bitmap, null, rect, bitmapPaint);
    }

    @Override
    public void drawArc(float left, float top, float right, float bottom, PaintStyle style) {
        canvas.drawOval(left, top, right, bottom, style.paint);
    }

    @Override
    public void drawOval(float left, float top, float right, float bottom, StrokeStyle style) {
        if (!style.hasVisibleAlpha()) {
            return;
        }
        style.applyToPaint(strokePaint);
        canvas.drawOval(left, top, right, bottom, strokePaint);
    }
}
