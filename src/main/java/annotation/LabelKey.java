package annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import app.drawing.shape.AlphaFill;

/**
 * A line annotation drawn with its stroke pen from the start point to the end point; a labelled
 * one also draws its labels along the line.
 */
public abstract class LabelKey extends StrokedAnnotationView {
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelKey(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.0F);
        linePaint.setColor(0xFF808080);
    }

    @Override
    public void drawLine(Canvas canvas, PointF startPoint, PointF endPoint) {
        AlphaFill pen = getStroke();
        if (!Float.isNaN(startPoint.x) && !Float.isNaN(startPoint.y) && !Float.isNaN(endPoint.x) && !Float.isNaN(endPoint.y)
                && (pen == null || pen.hasVisibleAlpha())) {
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
        }
        if (this instanceof LabeledAnnotationView) {
            for (Object label : ((LabeledAnnotationView) this).labelObservers) {
                if (label instanceof BrokerListFetcher) {
                    ((BrokerListFetcher) label).draw(canvas, startPoint, endPoint);
                }
            }
        }
    }

    /** Takes the new pen into the line paint and redraws. */
    @Override
    public void onStrokeChanged(AlphaFill stroke) {
        if (stroke != null) {
            stroke.applyToPaint(linePaint);
        }
        invalidate();
    }
}
