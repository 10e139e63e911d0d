package app.request.builder;

/** What the derivatives amend screen asks the buying power for (RequestFactory.build). */
public final class BuyingPowerRequest {
    public final String accountNo;
    public String clientId;
    public String stockCode;
    public String market;
    public short decimals;
    public double price = Double.NaN;
    public long qty;
    public String orderType;
    public boolean isBuy;

    public BuyingPowerRequest(String accountNo) {
        this.accountNo = accountNo;
    }
}
