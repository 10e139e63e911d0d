package app.welcome;

/** View references of a screen (the RowLabels views). */
public final class LabelRefs extends RowLabels {
    public LabelRefs() {
    }

    public LabelRefs(Object marker) {
    }
}
