/*
 * Keeps an ordered list of selected adorner elements, draws each one's handles in list order, and
 * sends each touch gesture to at most one of them. On touch-down the elements are asked from last
 * added to first, so the one drawn on top wins. That element then gets the moves until up or
 * cancel ends the drag, and removing it from the list drops the drag.
 */
package annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import core.AdornerElement;

/**
 * The transparent layer over a chart that draws the handles of the selected annotations and routes
 * touches on those handles to them (the first one that takes the touch-down gets the drag).
 */
public class AdornerLayer extends View {
    private final ArrayList<AdornerElement> selected = new ArrayList<>();
    private AdornerElement dragging;

    public AdornerLayer(Context context) {
        super(context);
    }

    public AdornerLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSelectedAnnotation(AdornerElement annotation) {
        // A duplicate add is ignored, so an element is never drawn or asked twice.
        if (!selected.contains(annotation)) {
            selected.add(annotation);
            postInvalidate();
        }
    }

    public void removeSelectedAnnotation(AdornerElement annotation) {
        if (selected.remove(annotation)) {
            if (dragging == annotation) {
                dragging = null;
            }
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).drawHandles(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture never inherits the previous drag, even if the last one had no up
                // or cancel.
                dragging = null;
                // This runs in reverse of drawing order, so where handles overlap, the topmost
                // element takes the touch.
                for (int i = selected.size() - 1; i >= 0; i--) {
                    AdornerElement element = selected.get(i);
                    if (element.onTouchDown(x, y, this)) {
                        dragging = element;
                        return true;
                    }
                }
                // Returning false here means the view receives no further events of this gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                // The layer redraws only when the element reports that the move changed it.
                if (dragging != null && dragging.onTouchMove(x, y)) {
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    dragging.endDrag();
                    dragging = null;
                    invalidate();
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only while a drag is in
                // progress.
                return dragging != null;
        }
    }
}
