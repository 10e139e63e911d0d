package requests;

/** A rights exercise: which entitlement, how many shares at what price, for which client. */
public final class ExerciseRequest {
    public String clientId;
    public String entitlementId;
    public String stockCode;
    public long exercisedQty;
    public double price = Double.NaN;
    public String subscriptionCode;
    public String currencyCode;
}
