package annotation;

/** Listener an annotation view accepts (setOnAnnotationIsHiddenChangeListener); the view calls none of its members yet. */
public interface OnAnnotationIsHiddenChangeListener {
}
