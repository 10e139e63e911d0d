package annotation;

/**
 * How a labelled annotation places its text label (created by LabeledAnnotationView for its
 * kind of annotation).
 */
public abstract class LabelBehavior {
    public final LabeledAnnotationView annotation;

    protected LabelBehavior(LabeledAnnotationView annotation) {
        this.annotation = annotation;
    }
}
