package app.order.cancel;

/** One order of a batch cancel request: the account it belongs to and its order number. */
public class CancelItem {
    /** Account (client id) of the order. */
    public final String accountId;
    /** Order number sent as the cancel's reference sequence number. */
    public String refSeqNum = "";

    public CancelItem(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }
}
