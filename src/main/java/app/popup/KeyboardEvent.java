package app.popup;

/** Tells a screen that the user finished typing on a keyboard or pad: the input and its text. */
public class KeyboardEvent {
    public final Object input;
    public final String text;

    public KeyboardEvent(Object input, String text) {
        this.input = input;
        this.text = text == null ? "" : text;
    }
}
