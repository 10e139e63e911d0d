package ticket;

import app.order.OrderRequest;

/** The screen behind an equity ticket input: it sends the order the input built. */
public interface EquityTicketHost {
    /** Sends the order (onOrderSubmit for hosts that name it so); false when nothing went out. */
    default boolean submitOrder(OrderRequest order) {
        if (order != null)
            order.isBuy = order.success; // the equity ticket hands its side (buy) as success
        onOrderSubmit(order);
        return order != null;
    }

    default void onOrderSubmit(OrderRequest order) {
    }
}
