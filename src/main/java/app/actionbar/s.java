package app.actionbar;

/**
 * Small holder of one object for the web view glue (kind 8: a WebView's provider boundary
 * object, read back through c).
 */
public final class s {
    /** What the held object is. */
    public final int a;
    /** The held object. */
    public final Object c;

    public s(int kind, Object value) {
        this.a = kind;
        this.c = value;
    }
}
