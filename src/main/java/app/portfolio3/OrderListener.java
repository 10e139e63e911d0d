package app.portfolio3;

import app.model.OrderData;

/**
 * Callback that receives the OrderData whose contents changed.
 */
public interface OrderListener {
    void onOrderUpdated(OrderData orderData);
}
