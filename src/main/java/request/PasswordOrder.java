package request;

import app.order.OrderBase;

/** A request that sets a trading password: the user it is for and the new password. */
public class PasswordOrder extends OrderBase {
    public String userId = "";
    public String password = "";

    public PasswordOrder(String orderNo) {
        super(orderNo);
    }
}
