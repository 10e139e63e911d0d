package pin;

import app.quote.list.TicketFragment;

/**
 * Redraws a ticket's PIN field on the UI thread; dataChanged tells whether the field is being
 * edited (the ticket is in PIN input mode).
 */
public final class PinUpdater implements Runnable {
    private final TicketFragment ticket;
    private final boolean dataChanged;
    private final int kind;

    public PinUpdater(TicketFragment ticket, boolean dataChanged, int kind) {
        this.ticket = ticket;
        this.dataChanged = dataChanged;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.ticket.refreshPinEdit(this.dataChanged);
    }
}
