/*
 * Passes drawing calls on to another DrawTarget, placed within a rectangle of it. attachTo saves
 * the target's state, moves to the rectangle's top-left corner, optionally clips to its size, and
 * records that size. detach then finishes the target and clears it. Every forwarding method
 * dereferences target, so calls made before attachTo or after detach throw a NullPointerException.
 */
package app.drawing.shape;

import android.graphics.Rect;

import app.drawing.base.BaseDrawTarget;
import chart.axis.CanvasDrawer;

public final class ProxyDrawable extends BaseDrawTarget implements DrawTarget{
    /**
     * Set only by attachTo and cleared by detach.
     */
    public DrawTarget target;
    /**
     * Size of the bounds given to attachTo, reported by getWidth and getHeight instead of the
     * target's own size; zero after detach.
     */
    public int width, height;

    @Override
    public final void finish() {
        target.finish();
    }

    @Override
    public final void clipRect(float left, float top, float right, float bottom) {
        this.target.clipRect(left, top, right, bottom);
    }

    @Override
    public final void save() {
        this.target.save();
    }


    /**
     * Not passed on to the target, unlike the other calls.
     */
    @Override
    public final void flush() {
    }

    @Override
    public final void drawPoints(float[] points, int offset, int count, PaintStyle style) {
        this.target.drawPoints(points, offset, count, style);
    }

    @Override
    public final void drawLines(float[] points, int offset, int count, StrokeStyle style) {
        this.target.drawLines(points, offset, count, style);
    }

    @Override
    public final void drawText(SizedBitmap bitmap) {
        this.target.drawText(bitmap);
    }

    @Override
    public final void drawPosText(float[] points, int offset, int count, PaintStyle style) {
        this.target.drawPosText(points, offset, count, style);
    }

    @Override
    public final void drawImage(Brush brush, CanvasDrawer drawer) {
        this.target.drawImage(brush, drawer);
    }

    @Override
    public final void drawVertices(float[] points, int offset, int count, PaintStyle style) {
        this.target.drawVertices(points, offset, count, style);
    }

    @Override
    public final void reset() {
        this.target.reset();
    }

    @Override
    public final void moveTo(float x, float y) {
        this.target.moveTo(x, y);
    }

    @Override
    public final void drawRoundRect(Brush brush, float left, float top, float right, float bottom) {
        this.target.drawRoundRect(brush, left, top, right, bottom);
    }

    @Override
    public final void drawArc(float left, float top, float right, float bottom, PaintStyle style) {
        this.target.drawArc(left, top, right, bottom, style);
    }

    @Override
    public final void drawOval(float left, float top, float right, float bottom, StrokeStyle style) {
        this.target.drawOval(left, top, right, bottom, style);
    }

    /**
     * The save must come before moveTo and clipRect, so the target's prior state is recorded
     * before they change it.
     */
    public final void attachTo(DrawTarget newTarget, Rect bounds, boolean clip) {
        this.target = newTarget;
        this.width = bounds.width();
        this.height = bounds.height();
        this.target.save();
        this.target.moveTo((float)bounds.left, (float)bounds.top);
        if (clip) {
            // The clip starts at 0,0 and uses the bounds' width and height, after the move to the
            // bounds' corner; with clip false, drawing may spill outside the rectangle.
            this.target.clipRect(0.0F, 0.0F, (float)this.width, (float)this.height);
        }

    }

    /**
     * Calls finish on the target before dropping it, so drawing must be complete by then; attachTo
     * is needed again before further use.
     */
    public final void detach() {
        this.target.finish();
        this.target = null;
        this.height = 0;
        this.width = 0;
    }

    @Override
    public final void close() {
        this.target.close();
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }
}
