package app.order;

import java.util.ArrayList;

/** The orders of one multi-cancel request, carried with it as its OrderBase. */
public class OrderBatch extends OrderBase {
    public final String clientId;
    public final ArrayList<OrderBase> orders = new ArrayList<>();

    public OrderBatch(String clientId) {
        super(clientId);
        this.clientId = clientId;
        this.accountNo = clientId;
    }
}
