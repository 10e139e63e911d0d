package app.portfolio3;

import app.model.OrderData;

/**
 * Callback that receives the OrderData whose contents changed.
 */
public interface OrderListener {
    default void onOrderUpdated(OrderData orderData) {}
}
