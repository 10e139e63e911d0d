package app.portfolio3;

import v1.OrderData;

/**
 * Callback that receives the OrderData whose contents changed.
 */
public interface OrderListener {
    void onOrderUpdated(OrderData orderData);
}
