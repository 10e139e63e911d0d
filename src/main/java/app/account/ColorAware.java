package app.account;

/** A stock that can be transferred out of an account: its quote and the quantity held. */
public class ColorAware extends app.quote.Quote {

    /** Quantity that can be transferred. */
    public long transferableQty = Long.MIN_VALUE;
    /** Where the stock is held (the settlement location of a transfer). */
    public String settleLocation = "";

    public ColorAware(String code) {
        super(code);
    }
}
