package app.velnebex;

/**
 * Single no-argument callback for ticket updates.
 */
public interface TicketListener {
    void onTicketUpdated();

    /** The ticket hands an order to its host to send. */
    default void onOrderSubmit(app.order.OrderRequest data) {}
}
