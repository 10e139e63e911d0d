package annotation;

import core.PropertyListener;

/**
 * Change callback of an annotation's properties, chosen by kind: 0 redraws the annotation when
 * its resize directions change (the grips follow them); 1 looks the X axis up again under the new
 * x-axis id and lays the annotation out against it.
 */
public final class GroupAdapter implements PropertyListener {

    public final AnnotationView annotation;
    public final int kind;

    public GroupAdapter(AnnotationView annotation, int kind) {
        this.annotation = annotation;
        this.kind = kind;
    }

    @Override
    public final void onPropertyChanged(Object oldValue, Object newValue) {
        switch (kind) {
            case 1:
                // The cached axis belongs to the old id; getXAxis looks the new one up.
                annotation.xAxisRef = null;
                annotation.refreshAxes();
                break;
            default:
                annotation.requestRedrawAnnotation();
                break;
        }
    }
}
