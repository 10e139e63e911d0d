package annotation;

import core.PropertyListener;

/**
 * Change callback of an annotation's selection and drag directions: a selected annotation is put
 * on the adorner layer (which draws its handles) and a deselected one taken off it; then the
 * annotation is redrawn.
 */
public final class SelectionChangeHandler implements PropertyListener {
    public final AnnotationView annotation;

    public SelectionChangeHandler(AnnotationView annotation) {
        this.annotation = annotation;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        if (newValue instanceof Boolean) {
            AdornerLayer adorner = annotation.getAdornerLayer();
            if (adorner != null) {
                if ((Boolean) newValue) {
                    adorner.addSelectedAnnotation(annotation);
                } else {
                    adorner.removeSelectedAnnotation(annotation);
                }
            }
        }
        annotation.requestRedrawAnnotation();
    }
}
