package app.order;

import java.util.Date;

/**
 * What a trade screen asks for: an order (new, amend, cancel), a query (order history, holdings) or
 * a transfer, with the caller's account. The request builders (MessageBuilder, RequestBuilder...)
 * turn it into a FixMessage; it also travels with the request as its OrderBase.
 */
public class OrderRequest extends OrderBase {
    // Account and query
    public String account;
    public String clientId;
    public String symbolName;
    public int recordCount = Integer.MIN_VALUE;
    public Date fromDate;
    public Date toDate;
    public Object time;
    // Order
    public String channel;
    public Object market;
    public String marketId = "";
    public String traderId;
    public String orderType = "";
    public String tradingBoard = "";
    public String tradeType = "";
    public boolean isModify;
    public boolean active;
    public double mpPrice = Double.NaN;
    public long quantity;
    public Date tradeDate;
    public Object orderSource;
    public Object marginAccount;
    public Object margin;
    public boolean confirmFlag;
    /** Extra prices joined with '^' (ATO and auction orders). */
    public String params = "";
    // Equity ticket: account, currency, expiry and the conditional (trigger, stop) prices
    public String accountId;
    public String currency;
    public boolean success;
    public Date expiryDate;
    public boolean hasExpiry;
    public String tradeConfig;
    public double initialLowerLimit = Double.NaN;
    public double stopGainPrice = Double.NaN;
    public double stopLossPrice = Double.NaN;
    public double lowerLimitPrice = Double.NaN;
    /** The conditional prices joined with '^'; sent as the extra prices when params is empty. */
    public String priceDetail = "";
    // Derivatives ticket
    // Cash transfer
    public double amount = Double.NaN;
    public String bankId;
    public String bankBranch;
    public String bankNo;
    public String bankName;
    public String remark;

    public OrderRequest() {
        super((String) null);
    }

    public OrderRequest(String account) {
        super(account);
        this.account = account;
        this.accountNo = account;
    }
}
