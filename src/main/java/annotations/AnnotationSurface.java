package annotations;

/** Where an annotation is drawn: over or under the series, or on an axis. */
public enum AnnotationSurface {
    AboveChart, BelowChart, XAxis, YAxis
}
