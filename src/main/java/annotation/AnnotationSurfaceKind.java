package annotation;

/**
 * Which surface an annotation is placed on. AnnotationView.resolveSurface switches over the
 * ordinal: 0 the chart's annotation surface, 1 the X axis, 2 the Y axis; BelowChart has no surface
 * of its own there.
 */
public enum AnnotationSurfaceKind {
    AboveChart,
    XAxis,
    YAxis,
    BelowChart
}
