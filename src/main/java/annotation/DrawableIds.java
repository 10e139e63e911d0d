package annotation;

/**
 * A drag handle of an annotation (an end point, a corner or the whole body), found by the
 * annotation's behaviour under a touch-down: it is then told where the drag starts, moves and ends.
 */
public interface DrawableIds {
    void onDragStarted(float x, float y);

    void onDrag(float x, float y);

    void onDragEnded();
}
