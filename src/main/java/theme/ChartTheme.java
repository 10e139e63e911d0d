package theme;

/**
 * A chart's look for its annotations: the resize grip, the line stroke and the label style that
 * annotations take as their implicit values when the theme is applied.
 */
public class ChartTheme {
    private final Object annotationGrip;
    private final Object annotationStroke;
    private final Object annotationLabelStyle;

    public ChartTheme(Object annotationGrip, Object annotationStroke, Object annotationLabelStyle) {
        this.annotationGrip = annotationGrip;
        this.annotationStroke = annotationStroke;
        this.annotationLabelStyle = annotationLabelStyle;
    }

    public Object getAnnotationGrip() {
        return annotationGrip;
    }

    public Object getAnnotationStroke() {
        return annotationStroke;
    }

    public Object getAnnotationLabelStyle() {
        return annotationLabelStyle;
    }
}
