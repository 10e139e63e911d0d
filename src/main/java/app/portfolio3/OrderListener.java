package app.portfolio3;

import app.model.OrderData;

/**
 * Callback that receives the OrderData whose contents changed.
 */
public interface OrderListener {
    default void onOrderUpdated(OrderData orderData) {}

    /** An action chosen on an order (cancel, amend...) for the order's record. */
    default void onOrderResult(app.order.OrderAction action, app.order.OrderRecord record) {}
}
