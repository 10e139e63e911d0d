package annotation;

import core.PropertyListener;
import core.RenderSurface;

/**
 * Change callback of an annotation's surface kind and z-index: on a new surface kind the
 * annotation leaves the old surface and joins the new one; either change redraws the surface.
 */
public final class Formatter implements PropertyListener {
    public final AnnotationView annotation;

    public Formatter(AnnotationView annotation) {
        this.annotation = annotation;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        if (oldValue instanceof AnnotationSurfaceKind && annotation.isAttached()) {
            RenderSurface old = annotation.resolveSurface((AnnotationSurfaceKind) oldValue);
            if (old != null) {
                old.detachAnnotation(annotation);
            }
            RenderSurface now = annotation.getSurface();
            if (now != null) {
                now.attachAnnotation(annotation);
            }
        }
        annotation.requestRedrawSurface();
    }
}
