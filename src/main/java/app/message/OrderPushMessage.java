package app.message;

import app.data2.ScreenType;
import app.data2.ViewMode;
import app.push.PushMessage;

/** A changed order item pushed to a list screen: its key, status, exchange, type and quantity. */
public class OrderPushMessage extends PushMessage {
    public ScreenType exchange;
    public ViewMode orderType;
    public int quantity;
    public boolean enabled;
    public Object payload;

    public OrderPushMessage(int status, boolean success) {
        this.status = status;
        this.success = success;
    }
}
