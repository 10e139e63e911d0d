package androidx.biometric;

import annotation.LabeledAnnotationView;

/**
 * View references of a table or queue view (c, tableView), and a merged callback chosen by kind:
 * 13 redraws an annotation whose label value provider changed.
 */
public final class TableViewsCallback implements Runnable {

    public final int kind;
    public final Object target;

    public Object c;
    public Object tableView;

    /** A holder; marker only picks this constructor and is not kept. */
    public TableViewsCallback(Object marker) {
        this(-1, null);
    }

    public TableViewsCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                // The label is formatted anew with the new provider.
                ((LabeledAnnotationView) target).requestRedrawSurface();
                return;
            default:
                return;
        }
    }
}
