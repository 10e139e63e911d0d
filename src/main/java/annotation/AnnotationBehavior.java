package annotation;

import android.graphics.Canvas;

import layout.AnnotationLayoutParams;

/**
 * How one kind of annotation is laid out, drawn over and moved: whether its computed layout shows
 * on the surface, the layout parameters it gets, its selection handles and its drag handles.
 */
public abstract class AnnotationBehavior {
    public final AnnotationView annotation;

    protected AnnotationBehavior(AnnotationView annotation) {
        this.annotation = annotation;
    }

    /** Whether the annotation, laid out as in bounds, shows on the surface. */
    public abstract boolean isInBounds(ChartSettingViewHolder bounds, IAnnotationSurface surface);

    /** Writes the annotation's size and position into its layout parameters. */
    public abstract void applyLayout(ChartSettingViewHolder bounds, AnnotationLayoutParams params);

    /** Moves the annotation by a pixel offset, storing the new positions as its coordinates. */
    public abstract void moveBy(ChartSettingViewHolder bounds, float dx, float dy, IAnnotationSurface surface);

    /** Draws the selection handles. */
    public abstract void drawAdorners(Canvas canvas);

    /** The handle under a touch at (x, y), or null. */
    public abstract DrawableIds findDragHandle(float x, float y, AdornerLayer layer);
}
