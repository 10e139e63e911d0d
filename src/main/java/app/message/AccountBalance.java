package app.message;

import app.data2.ActionType;
import app.request.RequestType;


/**
 * The account balance reply (buying power query): buying power, available balance, margin
 * and debt ratios, excess equity, and the limits and rights figures some tickets show.
 */
public class AccountBalance extends app.event.ResultEvent {

    public boolean allowRightSub = false;
    public double amount = Double.NaN;
    public double availBalance = Double.NaN;
    public double availCash = Double.NaN;
    public double available = Double.NaN;
    public double buyingPower = Double.NaN;
    public double buyingPowerCny = Double.NaN;
    public double charges = Double.NaN;
    public String debtRatio = "";
    public String entitlementId = "";
    public double excessEquity = Double.NaN;
    public long exercisableQty = Long.MIN_VALUE;
    public boolean hasRate = false;
    public double initialLowerLimit = Double.NaN;
    public String marginRatio = "";
    public String marketCode = "";
    public long maxBuyQty = Long.MIN_VALUE;
    public long maxQty = Long.MIN_VALUE;
    public double maxWithdrawBalance = Double.NaN;
    public String orderTypeCode = "";
    public double otherCharges = Double.NaN;
    public String productId = "";
    public double ratioFrom = Double.NaN;
    public double ratioTo = Double.NaN;
    public String referenceNo = "";
    public String stockCode = "";
    public double stopGain = Double.NaN;
    public double stopLoss = Double.NaN;
    public double subPrice = Double.NaN;
    public double triggerPrice = Double.NaN;

    public AccountBalance() {
        super();
    }

    /** An empty balance (nothing loaded yet); seq numbers the request it stands for. */
    public AccountBalance(int seq) {
        super();
        this.seq = seq;
    }

    /** The balance reply for account key of request kind type. */
    public AccountBalance(String key, RequestType type, boolean success) {
        super(key, type, success);
        this.key = key;
        this.account = key;
        this.clientId = key;
    }

    /** The balance reply for account key of the session action (buying power). */
    public AccountBalance(String key, ActionType action, boolean success) {
        this(key, RequestType.BuyingPower, success);
        this.actionType = action;
    }

    public ActionType actionType = ActionType.None;
    /** The balance a row colours by (the buying power). */
    public double balance = Double.NaN;
}
