package annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import layout.AnnotationLayoutParams;

/**
 * Behaviour of a line annotation: it covers the whole surface, shows while either end is on the
 * surface, has a round grip on each end and can be dragged by an end or by the line itself.
 */
public class LineAnnotationBehavior extends AnnotationBehavior {
    /** How close (in pixels) a touch must be to a grip to take it. */
    static final float GRIP_RADIUS = 14f;

    private final StrokedAnnotationView line;
    private final Paint gripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineAnnotationBehavior(StrokedAnnotationView line) {
        super(line);
        this.line = line;
        gripPaint.setStyle(Paint.Style.STROKE);
        gripPaint.setStrokeWidth(2f);
        gripPaint.setColor(0xFF808080);
    }

    @Override
    public boolean isInBounds(ChartSettingViewHolder bounds, IAnnotationSurface surface) {
        return contains(bounds, bounds.startPoint) || contains(bounds, bounds.endPoint);
    }

    private static boolean contains(ChartSettingViewHolder bounds, PointF p) {
        return !Float.isNaN(p.x) && !Float.isNaN(p.y)
                && p.x >= 0 && p.y >= 0 && p.x <= bounds.layoutRect.width() && p.y <= bounds.layoutRect.height();
    }

    @Override
    public void applyLayout(ChartSettingViewHolder bounds, AnnotationLayoutParams params) {
        params.width = bounds.layoutRect.width();
        params.height = bounds.layoutRect.height();
        params.leftMargin = 0;
        params.topMargin = 0;
        line.setLayoutParams(params);
    }

    @Override
    public void moveBy(ChartSettingViewHolder bounds, float dx, float dy, IAnnotationSurface surface) {
        PointF start = bounds.startPoint;
        PointF end = bounds.endPoint;
        line.applyPoints(start.x + dx, start.y + dy, 0, line.getXAxis(), line.getYAxis());
        line.applyPoints(end.x + dx, end.y + dy, 2, line.getXAxis(), line.getYAxis());
    }

    @Override
    public void drawAdorners(Canvas canvas) {
        PointF start = line.layoutState.startPoint;
        PointF end = line.layoutState.endPoint;
        canvas.drawCircle(start.x, start.y, GRIP_RADIUS / 2, gripPaint);
        canvas.drawCircle(end.x, end.y, GRIP_RADIUS / 2, gripPaint);
    }

    @Override
    public DrawableIds findDragHandle(float x, float y, AdornerLayer layer) {
        PointF start = line.layoutState.startPoint;
        PointF end = line.layoutState.endPoint;
        if (PointF.length(x - start.x, y - start.y) < GRIP_RADIUS) {
            return new EndHandle(0);
        }
        if (PointF.length(x - end.x, y - end.y) < GRIP_RADIUS) {
            return new EndHandle(2);
        }
        if (line.containsPoint(x, y)) {
            return new BodyHandle();
        }
        return null;
    }

    /** Drags one end (corner 0 the start, 2 the end) to the touch point. */
    final class EndHandle implements DrawableIds {
        private final int corner;

        EndHandle(int corner) {
            this.corner = corner;
        }

        @Override
        public void onDragStarted(float x, float y) {}

        @Override
        public void onDrag(float x, float y) {
            line.applyPoints(x, y, corner, line.getXAxis(), line.getYAxis());
        }

        @Override
        public void onDragEnded() {}
    }

    /** Drags the whole line by the distance the touch moved. */
    final class BodyHandle implements DrawableIds {
        private float lastX;
        private float lastY;

        @Override
        public void onDragStarted(float x, float y) {
            lastX = x;
            lastY = y;
        }

        @Override
        public void onDrag(float x, float y) {
            line.moveBy(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
        }

        @Override
        public void onDragEnded() {}
    }
}
