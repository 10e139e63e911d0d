package app.actionbar;

import annotation.AnnotationView;
import annotation.BrokerListFetcher;
import annotation.LabeledAnnotationView;
import core.PropertyListener;

/**
 * Change callback of an annotation property, chosen by case: 12 (isHidden) shows or hides the
 * annotation view and lays it out again; 15 (labelValue) hands the new text to the labels and
 * redraws the annotation.
 */
public final class PropertyCallback implements PropertyListener {
    public final int caseId;
    public final Object owner;

    public PropertyCallback(int caseId, Object owner) {
        this.caseId = caseId;
        this.owner = owner;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        switch (caseId) {
            case 12: {
                AnnotationView view = (AnnotationView) owner;
                boolean hidden = Boolean.TRUE.equals(newValue);
                view.setVisibility(hidden ? android.view.View.GONE : android.view.View.VISIBLE);
                if (!hidden) {
                    view.refreshAxes();
                }
                view.requestRedrawSurface();
                break;
            }
            case 15: {
                LabeledAnnotationView view = (LabeledAnnotationView) owner;
                for (int i = 0, size = view.labelObservers.size(); i < size; i++) {
                    ((BrokerListFetcher) view.labelObservers.get(i)).update();
                }
                view.requestRedrawAnnotation();
                break;
            }
            default:
                break;
        }
    }
}
