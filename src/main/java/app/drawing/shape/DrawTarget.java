package app.drawing.shape;

import chart.axis.CanvasDrawer;
import chart.callback.IRenderCallback;

/**
 * Where chart parts draw: a surface of a given size with a stack of states (after save, moveTo
 * puts the origin anywhere on the surface and clipRect narrows the clip; finish goes back to the
 * last save) and
 * the drawing calls the chart needs. Point arrays hold x, y pairs; offset and count are in floats.
 */
public interface DrawTarget {

    int getWidth();

    int getHeight();

    /** Pushes the current origin and clip. */
    void save();

    /** Puts the origin at (x, y) of the surface. */
    void moveTo(float x, float y);

    /** Narrows the clip to the rectangle, in the current origin. */
    void clipRect(float left, float top, float right, float bottom);

    /** Goes back to the origin and clip of the last save. */
    void finish();

    /** Drops every saved state: origin and clip of the whole surface again. */
    void reset();

    /** Hands what was drawn so far on to the surface. */
    void flush();

    /** Ends the frame: every saved state is dropped and the drawing flushed. */
    void close();

    /** A dot at each (x, y). */
    void drawPoints(float[] points, int offset, int count, PaintStyle style);

    /** A polyline through the points. */
    void drawLines(float[] points, int offset, int count, StrokeStyle style);

    /** Separate line segments, four floats (x0, y0, x1, y1) each. */
    void drawVertices(float[] points, int offset, int count, PaintStyle style);

    /** Rectangles, four floats (left, top, right, bottom) each. */
    void drawPosText(float[] points, int offset, int count, PaintStyle style);

    /** Draws a pre-rendered image (text block) at the origin. */
    void drawText(SizedBitmap bitmap);

    /** Lets drawer paint into the brush's own image. */
    void drawImage(Brush brush, CanvasDrawer drawer);

    /** Draws the brush's image stretched over the rectangle. */
    void drawRoundRect(Brush brush, float left, float top, float right, float bottom);

    /** The ellipse inside the rectangle, drawn with style (filled or outlined as its paint says). */
    void drawArc(float left, float top, float right, float bottom, PaintStyle style);

    /** The outline of the ellipse inside the rectangle. */
    void drawOval(float left, float top, float right, float bottom, StrokeStyle style);

    /** Lets callback paint into the brush's own image. */
    void drawOnBrush(Brush brush, IRenderCallback callback);

    /** Draws the brush's image at (x, y), width by height. */
    void drawBrush(Brush brush, float x, float y, int width, int height);
}
