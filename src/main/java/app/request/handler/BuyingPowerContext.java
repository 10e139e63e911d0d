package app.request.handler;

import app.order.RequestContext;

/** What a buying power query was sent for: the account it asks about, carried with the request. */
public class BuyingPowerContext extends RequestContext {
    public final String accountNo;

    public BuyingPowerContext(String accountNo) {
        super(accountNo);
        this.accountNo = accountNo == null ? "" : accountNo;
    }
}
