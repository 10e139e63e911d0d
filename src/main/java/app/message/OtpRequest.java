package app.message;

import app.event.ResultEvent;

import fix.message.ItemType;

/**
 * A rights subscription ticket on its way through the OTP step: the account (key), what is asked
 * (entitlement, its stock, reference, ratio, subscription price, quantity, amount) and, once the
 * server answered, the subscription code to submit with. Screens get it back as
 * their result event, and the confirm page lists it.
 */
public class OtpRequest extends ResultEvent {
    // The request
    public String entitlementId;
    /** The entitlement's stock. */
    public String priceText;
    public String referenceNo;
    public double ratioFrom = Double.NaN;
    public double ratioTo = Double.NaN;
    public double subPrice = Double.NaN;
    public long exercisableQty = Long.MIN_VALUE;
    public long quantity = Long.MIN_VALUE;
    public double amount = Double.NaN;
    // The server's answer
    public String subscriptionCode;

    /** A request from source of the given kind; success until the server says otherwise. */
    public OtpRequest(Object source, ItemType type, boolean success) {
        super(source, null, success);
        this.owner = source;
        this.type = type;
        this.itemType = type;
        this.kind = type;
        this.msgType = type;
    }
}
