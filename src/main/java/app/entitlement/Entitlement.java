package app.entitlement;

import java.util.ArrayList;
import java.util.Date;

/**
 * A rights issue entitlement of an account: the stock, the subscription price and ratio, the
 * quantities exercisable and exercised, the dates and the account's balance for it.
 */
public class Entitlement extends app.ui6.DataSource {

    public String accountNo = "";
    public boolean allowRightSub = false;
    public double availBalance = Double.NaN;
    public double buyingPower = Double.NaN;
    public String clientId = "";
    public String code = "";
    public Date dateFrom = null;
    public Date dateTo = null;
    public String description = "";
    public String entitlementId = "";
    public String exchange = "";
    public String exchangeCode = "";
    public long exercisableQty = Long.MIN_VALUE;
    public long exercisedQty = Long.MIN_VALUE;
    public boolean hasRate = false;
    public short indexType = Short.MIN_VALUE;
    public boolean isActive = false;
    /** The entitlement's key: account and entitlement id. */
    public app.cachekey.NamePairKey key = new app.cachekey.NamePairKey();
    public double maxWithdrawBalance = Double.NaN;
    public String orderType = "";
    public double price = Double.NaN;
    public String priceType = "";
    public double rateDenominator = Double.NaN;
    public double rateNumerator = Double.NaN;
    public double ratioFrom = Double.NaN;
    public double ratioTo = Double.NaN;
    public String referenceNo = "";
    public double subPrice = Double.NaN;
    public String symbol = "";
    public String symbolCode = "";
    public String symbolName = "";
    public Date validity = null;

    /** Ids of the entitlements this one groups. */
    public ArrayList<String> entitlementIds = new ArrayList<>();

    /** The entitlement entitlementId of account clientId. */
    /** The stock the rights are of. */
    public String stockCode = "";

    public Entitlement(String clientId, String entitlementId) {
        this.clientId = clientId != null ? clientId : "";
        this.accountNo = this.clientId;
        this.entitlementId = entitlementId != null ? entitlementId : "";
        this.key = new app.cachekey.NamePairKey(this.clientId, this.entitlementId);
    }

    public final void removeAllObservers(Object listener) {
        removeListener(listener);
    }

    /** The subscription ratio as "from:to", e.g. "1:10". */
    public String ratioText() {
        return app.text.ValueFormatter.format(app.text.FormatType.FormatSubRatio, ratioFrom) + ":"
                + app.text.ValueFormatter.format(app.text.FormatType.FormatSubRatio, ratioTo);
    }
}
