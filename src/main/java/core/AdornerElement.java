package core;

import android.graphics.Canvas;

import annotation.AdornerLayer;
import interaction.InteractionManager;

/**
 * A chart element that the adorner layer shows handles for and lets the user drag: it draws its
 * handles, takes touch down / move, ends a drag and gets its behaviour from the chart's
 * interaction manager.
 */
public interface AdornerElement {
    void drawHandles(Canvas canvas);

    boolean onTouchDown(float x, float y, AdornerLayer adornerLayer);

    boolean onTouchMove(float x, float y);

    void endDrag();

    boolean isSelected();

    void setBehaviorFrom(InteractionManager manager);
}
