package annotation;

/** Listener an annotation view accepts (setOnAnnotationSelectionChangeListener); the view calls none of its members yet. */
public interface OnAnnotationSelectionChangeListener {
}
