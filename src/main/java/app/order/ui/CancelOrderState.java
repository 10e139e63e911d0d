package app.order.ui;

/**
 * The order list a cancel order screen was opened from (it shows the order picked there again),
 * with what the cancel is doing: idle, sending the cancel, or done (with the result).
 */
public class CancelOrderState extends OrderListFragment {
    public boolean sending = false;
    public boolean done = false;
    public boolean success = false;
}
