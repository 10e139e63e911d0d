package app.request;

/** The request kinds (RequestType) as the cash transfer screen spells them. */
public final class BatchType {
    public static final RequestType CashTranOTP = RequestType.CashTranOTP;
    public static final RequestType BankAccount = RequestType.BankAccount;

    private BatchType() {
    }
}
