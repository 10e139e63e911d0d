package app.pad;

/** Tells a screen that a number or stock pad was hidden, and which input it was editing. */
public class PadHiddenEvent {
    public final Object input;

    public PadHiddenEvent(Object input) {
        this.input = input;
    }
}
