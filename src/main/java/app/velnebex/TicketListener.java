package app.velnebex;

/**
 * Single no-argument callback for ticket updates.
 */
public interface TicketListener {
    void onTicketUpdated();
}
