package app.header;

import app.ticket.panel.DerivativesTicketFragment;

/**
 * Runnable that sets the image of the derivatives ticket's watchlist button (kind 1): the "add"
 * or the "remove" icon, as the quote is or is not in the watchlist.
 */
public final class IconUpdateTask implements Runnable {
    public final DerivativesTicketFragment fragment;
    public final int resId;
    public final int kind;

    public IconUpdateTask(DerivativesTicketFragment fragment, int resId, int kind) {
        this.fragment = fragment;
        this.resId = resId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.buttonTertiary != null) {
            fragment.views.buttonTertiary.setImageResource(resId);
        }
    }
}
