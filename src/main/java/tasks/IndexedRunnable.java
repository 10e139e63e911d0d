package tasks;

import app.cancelorder.AmendOrderFragment;

/** Runnable run after an order was amended successfully (kind 12): the amend screen closes. */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final AmendOrderFragment fragment;

    public IndexedRunnable(int kind, AmendOrderFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.navigateBack();
        }
    }
}
