package surface;

import annotation.AdornerLayer;
import annotation.IAnnotationSurface;
import collections.AnnotationCollection;
import collections.AxisCollection;

/**
 * A chart as its annotations see it (looked up as a service): its adorner layer, the surface
 * annotations are drawn on, its theme (a ChartTheme or a theme id), its X and Y axes and its annotations.
 */
public interface ChartSurface {
    AdornerLayer getAdornerLayer();

    IAnnotationSurface getAnnotationSurface();

    Object getTheme();

    AxisCollection getXAxes();

    AxisCollection getYAxes();

    AnnotationCollection getAnnotations();
}
