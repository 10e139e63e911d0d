package android.support.v4.media.session;

import annotation.LabeledAnnotationView;
import app.ui2.ItemSource;
import app.ui2.SelectLayout;

/**
 * Holder of a screen's root views (root, rootView, c), and a merged callback chosen by kind:
 * 16 is the item source of a select panel's right list, 21 redraws an annotation whose label
 * changed. Subclassed empty by MediaSessionBridge.
 */
public class RootViewsCallback implements ItemSource, Runnable {

    public final int kind;
    public final Object target;

    public Object root;
    public Object rootView;
    public Object c;

    public RootViewsCallback() {
        this(0, null);
    }

    /** Holder with its c slot preset to value. */
    public RootViewsCallback(Object value) {
        this(0, null);
        this.c = value;
    }

    /** Holder of kind; the second value is the holder's marker and is not kept. */
    public RootViewsCallback(int kind, int marker) {
        this(kind, null);
    }

    public RootViewsCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int size() {
        if (kind == 16) {
            return ((SelectLayout) target).getRightSize();
        }
        return 0;
    }

    @Override
    public String label(int idx) {
        if (kind == 16) {
            return ((SelectLayout) target).getRightText(idx);
        }
        return "";
    }

    @Override
    public boolean isSelected(int idx) {
        if (kind == 16) {
            return ((SelectLayout) target).isRightSelected(idx);
        }
        return false;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21:
                // The label text changed: the surface redraws the annotation with it.
                ((LabeledAnnotationView) target).requestRedrawSurface();
                return;
            default:
                return;
        }
    }
}
