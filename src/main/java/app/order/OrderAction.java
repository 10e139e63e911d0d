package app.order;

/** A request about one order (confirm, cancel, amend) keyed by its order number. */
public class OrderAction extends OrderBase {

    public OrderAction(String orderNo) {
        super(orderNo);
    }
}
