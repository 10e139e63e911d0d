package app.quote.list;

/** Run on the UI thread once an amend was accepted: the ticket panel reloads its trading power. */
public final class TicketRunnable implements Runnable {
    public final TicketFragment ticket;

    public TicketRunnable(TicketFragment ticket) {
        this.ticket = ticket;
    }

    @Override
    public void run() {
        if (ticket != null) {
            ticket.refreshBuyingPower();
        }
    }
}
