package app.mapping;

import app.ticket.panel.DerivativesTicketFragment;

/**
 * Runnable posted when the derivatives ticket panel restores its state (kind 4): loads the
 * pending or last shown symbol again, even when it is the one on screen.
 */
public final class DayRange implements Runnable {
    public final DerivativesTicketFragment fragment;
    public final String symbol;
    public final int kind;

    public DayRange(DerivativesTicketFragment fragment, String symbol, int kind) {
        this.fragment = fragment;
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.loadSymbol(symbol, true);
        }
    }
}
