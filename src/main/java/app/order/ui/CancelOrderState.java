package app.order.ui;

/** What the cancel order screen is doing: idle, sending the cancel, or done (with the result). */
public class CancelOrderState {
    public boolean sending = false;
    public boolean done = false;
    public boolean success = false;
}
