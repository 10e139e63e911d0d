package app.text;

/** Global text switch read before a request is built: whether text fields are in use (on). */
public final class TextFlags {
    public static boolean enabled = true;

    private TextFlags() {
    }
}
