package app.popover;

/** Tells a screen that a pad shown in a popover was dismissed, and which input it was editing. */
public class PadEvent {
    public final Object input;

    public PadEvent(Object input) {
        this.input = input;
    }
}
