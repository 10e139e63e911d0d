package request;

import app.order.OrderBase;

/**
 * A bank transaction request (bank detail query): the order base plus the amount, quantity,
 * sequence, side and flag that the result event echoes back.
 */
public class BankOrder extends OrderBase {
    public double price = Double.NaN;
    public long qty = Long.MIN_VALUE;
    public int seq = 0;
    /** Side code of the transaction ("D" deposit, "W" withdrawal). */
    public String side = "";
    /** Result flag echoed to the screen. */
    public String flag = "";

    public BankOrder(String orderNo) {
        super(orderNo);
    }
}
