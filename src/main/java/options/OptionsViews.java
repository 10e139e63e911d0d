package options;

/** View references of a screen (the OptionsHeaderViews views). */
public final class OptionsViews extends OptionsHeaderViews {
    /** The left and right side scrollers of the options table. */
    public com.taltelin.mobilecore.mxcustomctrl.UIHScrollView scrollLeft;
    public com.taltelin.mobilecore.mxcustomctrl.UIHScrollView scrollRight;

    public OptionsViews() {
    }

    public OptionsViews(Object marker) {
    }
}
