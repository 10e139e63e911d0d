package androidx.fragment.app;

/**
 * View references of a position or confirm row (b, c, d, e, label, valueText); the row casts
 * them where it uses them.
 */
public final class PositionRowViews {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object label;
    public Object valueText;

    public PositionRowViews() {
    }

    /** owner is the row that keeps this holder; it is not kept here. */
    public PositionRowViews(Object owner) {
    }
}
