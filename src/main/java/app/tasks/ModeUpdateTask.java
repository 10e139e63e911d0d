package app.tasks;

import app.ticket.panel.DerivativesTicketFragment;

/**
 * Runnable that marks the derivatives ticket's view-mode buttons (kind 21): "simple" is selected
 * in mode 0 and "details" in mode 1.
 */
public final class ModeUpdateTask implements Runnable {
    public final int kind;
    public final DerivativesTicketFragment fragment;

    public ModeUpdateTask(int kind, DerivativesTicketFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean simple = fragment.viewMode == 0;
        if (fragment.views.actionButtonA != null) {
            fragment.views.actionButtonA.setSelected(simple);
        }
        if (fragment.views.actionButtonB != null) {
            fragment.views.actionButtonB.setSelected(!simple);
        }
    }
}
