package annotation;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * The computed layout of one annotation: the surface rectangle, the pixel positions of its two
 * points and the axes' coordinate offsets. It is cleared and refilled on each layout pass.
 */
public final class ChartSettingViewHolder {
    public final Rect layoutRect = new Rect();
    public final PointF startPoint = new PointF();
    public final PointF endPoint = new PointF();
    public final PointF coordinatesOffset = new PointF();

    public void clear() {
        layoutRect.setEmpty();
        startPoint.set(Float.NaN, Float.NaN);
        endPoint.set(Float.NaN, Float.NaN);
        coordinatesOffset.set(0f, 0f);
    }
}
