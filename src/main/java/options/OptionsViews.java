package options;

/** View references of a screen (the OptionsHeaderViews views). */
public final class OptionsViews extends OptionsHeaderViews {
    public OptionsViews() {
    }

    public OptionsViews(Object marker) {
    }
}
