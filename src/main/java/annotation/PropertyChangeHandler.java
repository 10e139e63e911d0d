package annotation;

import core.PropertyListener;

/**
 * Change callback of an annotation's editability and coordinate mode: an annotation that stops
 * being editable is deselected, and either change lays the annotation out again.
 */
public final class PropertyChangeHandler implements PropertyListener {
    public final AnnotationView annotation;

    public PropertyChangeHandler(AnnotationView annotation) {
        this.annotation = annotation;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        if (Boolean.FALSE.equals(newValue) && annotation.isSelected.value) {
            annotation.setSelected(false);
        }
        annotation.refreshAxes();
    }
}
