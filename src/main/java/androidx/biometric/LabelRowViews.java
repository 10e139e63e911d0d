package androidx.biometric;

/**
 * View references of a label or confirm row (a, b, c, d, root); the row casts them where it
 * uses them.
 */
public final class LabelRowViews {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object root;

    /** owner is the row that keeps this holder; it is not kept here. */
    public LabelRowViews(Object owner) {
    }

    /** kind is the owner's marker; the slots start empty. */
    public LabelRowViews(int kind) {
    }
}
