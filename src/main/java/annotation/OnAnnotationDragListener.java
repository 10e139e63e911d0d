package annotation;

/** Listener an annotation view accepts (setOnAnnotationDragListener); the view calls none of its members yet. */
public interface OnAnnotationDragListener {
}
