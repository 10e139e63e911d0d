package ticket;

import app.order.OrderRequest;

/** The screen behind an equity ticket input: it sends the order the input built. */
public interface EquityTicketHost {
    void submitOrder(OrderRequest order);
}
