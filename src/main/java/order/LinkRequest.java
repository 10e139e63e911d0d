package order;

import app.order.OrderBase;

/** The quote screen's position query for a symbol, carried with it as its OrderBase. */
public class LinkRequest extends OrderBase {
    public String accountId;
    public Object market;

    public LinkRequest(String accountId) {
        super(accountId);
        this.accountId = accountId;
        this.accountNo = accountId;
    }
}
