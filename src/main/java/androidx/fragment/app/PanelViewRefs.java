package androidx.fragment.app;

/**
 * View references of a row, pager or confirm panel (a, b, refreshLayout); each owner casts them
 * where it uses them.
 */
public final class PanelViewRefs {
    public Object a;
    public Object b;
    public Object refreshLayout;

    public PanelViewRefs() {
    }

    /** owner is the screen that keeps this holder; it is not kept here. */
    public PanelViewRefs(Object owner) {
    }

    /** kind is the owner's marker; the slots start empty. */
    public PanelViewRefs(int kind) {
    }
}
