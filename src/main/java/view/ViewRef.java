package view;

import annotation.AnnotationView;
import annotation.StrokedAnnotationView;
import app.drawing.shape.AlphaFill;
import core.PropertyListener;

/**
 * Change callback of an annotation property, chosen by kind: 6 hands a new stroke to the stroked
 * annotation and redraws it; other kinds only redraw the annotation.
 */
public final class ViewRef implements PropertyListener {

    public final int kind;
    public final AnnotationView annotation;

    public ViewRef(int kind, AnnotationView annotation) {
        this.kind = kind;
        this.annotation = annotation;
    }

    @Override
    public final void onPropertyChanged(Object oldValue, Object newValue) {
        switch (kind) {
            case 6:
                ((StrokedAnnotationView) annotation).onStrokeChanged((AlphaFill) newValue);
                annotation.requestRedrawAnnotation();
                break;
            default:
                annotation.requestRedrawAnnotation();
                break;
        }
    }
}
