package annotation;

import core.PropertyListener;

/**
 * Change callback of an annotation's properties, chosen by kind: 0 redraws the handles when the
 * selection drawable changes; 1 (the four coordinates) lays the annotation out again.
 */
public final class FormatKind implements PropertyListener {
    public final AnnotationView annotation;
    public final int kind;

    public FormatKind(AnnotationView annotation, int kind) {
        this.annotation = annotation;
        this.kind = kind;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        switch (kind) {
            case 1:
                annotation.refreshAxes();
                break;
            default:
                AdornerLayer adorner = annotation.getAdornerLayer();
                if (adorner != null) {
                    adorner.postInvalidate();
                }
                break;
        }
    }
}
