package annotation;

import core.PropertyListener;

/**
 * Change callback of an annotation's properties, chosen by kind: 0 redraws the handles when the
 * resizing grip changes; 1 looks the Y axis up again under the new y-axis id and lays the
 * annotation out against it.
 */
public final class AppCoreBase implements PropertyListener {
    public final AnnotationView annotation;
    public final int kind;

    public AppCoreBase(AnnotationView annotation, int kind) {
        this.annotation = annotation;
        this.kind = kind;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        switch (kind) {
            case 1:
                // The cached axis belongs to the old id; getYAxis looks the new one up.
                annotation.yAxisRef = null;
                annotation.refreshAxes();
                break;
            default:
                AdornerLayer adorner = annotation.getAdornerLayer();
                if (adorner != null) {
                    adorner.postInvalidate();
                }
                annotation.requestRedrawAnnotation();
                break;
        }
    }
}
