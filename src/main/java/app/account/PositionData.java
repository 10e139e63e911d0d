/*
 * Extends a holding with the many figures that a contract position or a currency summary can
 * carry, each starting at its not-set sentinel (NaN, MIN_VALUE, null, Unknown or empty). Most
 * setters store a value and then report a single QuoteField through notifyChanged; others, such as
 * setCcy, setSide or setTime, store the value without reporting it. The refresh methods report
 * fields without changing any, for callers that wrote the public fields directly.
 * setReferencePrice replaces the holding's valuation: it requires a net quantity and scales the
 * result by the contract multiplier.
 */
package app.account;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.values.ValueMap;

/**
 * A position summary: of a futures / stock options contract in an account (quantities, prices,
 * P/L), or of one currency of an account (cash, buying power, margin). The single-letter fields
 * are the summary rows that the account tables list by position.
 */
public class PositionData extends Holding {

    /**
     * These positional rows follow the same rule as the holding's fields: NaN means the row has no
     * value yet.
     */
    public double A = Double.NaN;
    public double B = Double.NaN;
    public double B0 = Double.NaN;
    public double C = Double.NaN;
    public double C0 = Double.NaN;
    public double D0 = Double.NaN;
    public double E0 = Double.NaN;
    public double H = Double.NaN;
    public double I = Double.NaN;
    public double J = Double.NaN;
    public double J0 = Double.NaN;
    public double K = Double.NaN;
    public double K0 = Double.NaN;
    public double L = Double.NaN;
    public double M = Double.NaN;
    public double M0 = Double.NaN;
    public double N = Double.NaN;
    public double N0 = Double.NaN;
    public double Q = Double.NaN;
    public double R = Double.NaN;
    public double S = Double.NaN;
    public double W = Double.NaN;
    public double X = Double.NaN;
    public double Y = Double.NaN;
    public double Z = Double.NaN;
    public double a0 = Double.NaN;
    public double accruedInterest = Double.NaN;
    public double amount = Double.NaN;
    public double availCash = Double.NaN;
    public double availableAmount = Double.NaN;
    public double b0 = Double.NaN;
    public double balanceAmount = Double.NaN;
    public String bankId = "";
    public long cancelledQty = Long.MIN_VALUE;
    public double cash = Double.NaN;
    public double cashOnHold = Double.NaN;
    public double closeAmount = Double.NaN;
    public Double contractValue = Double.NaN;
    public double creditAmount = Double.NaN;
    public String currency = "";
    public double dailyChange = Double.NaN;
    public double debitAmount = Double.NaN;
    public double e0 = Double.NaN;
    public double equity = Double.NaN;
    /**
     * Unlike contractValue, which is boxed but starts at NaN, exchangeRate and marginRatio start
     * null, so they must be null-checked before unboxing or the unboxing throws
     * NullPointerException.
     */
    public Double exchangeRate = null;
    public long execQty = Long.MIN_VALUE;
    public double f0 = Double.NaN;
    public String fromAccNo = "";
    public double frozenAmount = Double.NaN;
    public double g = Double.NaN;
    public double k = Double.NaN;
    public double l = Double.NaN;
    public double r = Double.NaN;
    public double s = Double.NaN;
    public double g0 = Double.NaN;
    public double grossValue = Double.NaN;
    public double h = Double.NaN;
    public double h0 = Double.NaN;
    public double holdingAmount = Double.NaN;
    public double i = Double.NaN;
    public double initialMargin = Double.NaN;
    public double j = Double.NaN;
    public double j0 = Double.NaN;
    public double l0 = Double.NaN;
    public boolean locked = false;
    public double m = Double.NaN;
    public double marginAmount = Double.NaN;
    public Double marginRatio = null;
    public int marginStatus = Integer.MIN_VALUE;
    public double maxBuyingPower = Double.NaN;
    public double maxWithdrawable = Double.NaN;
    public double n = Double.NaN;
    public double netProfit = Double.NaN;
    public double netValue = Double.NaN;
    public double o = Double.NaN;
    public double o0 = Double.NaN;
    public double openAmount = Double.NaN;
    public long originalQty = Long.MIN_VALUE;
    public String osn = "";
    public long outstandingQty = Long.MIN_VALUE;
    public double p = Double.NaN;
    public double p0 = Double.NaN;
    public double pendingAmount = Double.NaN;
    public double price = Double.NaN;
    public double purchasingPower = Double.NaN;
    public double q0 = Double.NaN;
    public long quantity = Long.MIN_VALUE;
    public double r0 = Double.NaN;
    public double s0 = Double.NaN;
    public double settledAmount = Double.NaN;
    /**
     * The status starts at Unknown rather than null, so comparisons against OrderStatus constants
     * need no null check.
     */
    public OrderStatus status = OrderStatus.Unknown;
    public double stockValue = Double.NaN;
    public ArrayList supportedTypes = new ArrayList<>();
    public String symbolKey = "";
    public ArrayList symbols = new ArrayList<>();
    public double t = Double.NaN;
    public boolean t1Flag = false;
    public Object tag = null;
    public double totalAmount = Double.NaN;
    public double totalPL = Double.NaN;
    public double tradedPrice = Double.NaN;
    public String traderId = "";
    public int transMode = Integer.MIN_VALUE;
    public int type = Integer.MIN_VALUE;
    public String typeGroup;
    public double u = Double.NaN;
    public double u0 = Double.NaN;
    public double unrealizedAmount = Double.NaN;
    public double v = Double.NaN;
    public double v0 = Double.NaN;
    public double w0 = Double.NaN;
    public double x0 = Double.NaN;
    public double y0 = Double.NaN;
    public double z = Double.NaN;
    public double z0 = Double.NaN;
    public double multiplier = Double.NaN;
    public Date lastUpdate = null;
    public Date createTime = null;
    public Date time = null;
    public Date transDate = null;
    public String side = "";
    public String bankName = "";
    public String ccy = "";
    public long qty = Long.MIN_VALUE;
    public String toAccNo = "";
    public String toName = "";
    public String transSeqNo = "";
    public double transType = Double.NaN;

    /** When set, a change of the net quantity recalculates every derived value. */
    public static boolean recalcEnabled = true;

    /**
     * The constructor sets clientId and accountNo to the same normalized value; setAccountNo later
     * changes only accountNo.
     */
    public String clientId;
    /** 2 equity, 3 futures, 4 stock options (a currency summary takes its account's 3 or 4). */
    public int accountType;
    public ValueMap remark = new ValueMap();

    /** The position (or currency summary) of symbol in account clientId, of kind type. */
    public PositionData(String clientId, String symbol, int type) {
        // The base constructor has already normalized the account and symbol. The lines below fill
        // this class's aliases (clientId, symbolKey, productId) with the same fallback to an empty
        // string.
        super(clientId, symbol);
        this.clientId = clientId != null ? clientId : "";
        this.accountNo = this.clientId;
        this.symbol = symbol != null ? symbol : "";
        this.symbolKey = this.symbol;
        this.productId = this.symbol;
        // type and accountType start equal. Later writes to one of them do not update the other.
        this.accountType = type;
        this.type = type;
    }

    /** The position of symbol in account clientId on market. */
    public PositionData(String clientId, String symbol, String market) {
        // The position gets kind 2. The market replaces the empty string that the base constructor
        // stored, because the three-argument chain passes no market.
        this(clientId, symbol, 2);
        this.market = market != null ? market : "";
    }

    public void setRemark(Object lang, String text) {
        // A null text is stored as an empty string, and Remark is reported only after the map
        // holds the new value.
        remark.put(lang, text != null ? text : "");
        notifyChanged(QuoteField.Remark);
    }

    /**
     * value is not stored; the method only reports Status, so listeners reread whatever status
     * holds at that moment.
     */
    public void applyStatus(Object value) {
        notifyChanged(QuoteField.Status);
    }

    /**
     * Like refreshPrice and refreshTrader, this reports a single field without changing any value,
     * so it must follow the direct write it announces.
     */
    public void refreshLocked() {
        notifyChanged(QuoteField.IsAllowAmendOrCancel);
    }

    public void refreshPrice() {
        notifyChanged(QuoteField.Price);
    }

    public void refreshTrader() {
        notifyChanged(QuoteField.TraderID);
    }

    /** Reports the quantities after one of them changed. */
    public void refreshValues() {
        // Three separate notifications are sent in a fixed order, even when only one of the
        // quantities changed.
        notifyChanged(QuoteField.NetQty);
        notifyChanged(QuoteField.LongQty);
        notifyChanged(QuoteField.ShortQty);
    }

    /** Reports the quantities and the values derived from the net one. */
    public void recalcAll() {
        // Nothing is computed here despite the name: it reports the quantities and then
        // MarketValue, so the values must already be set, for example by setReferencePrice.
        refreshValues();
        notifyChanged(QuoteField.MarketValue);
    }

    /** Registers listener for the keys (fields) it shows. */
    public final void addKeyListener(Object listener, Collection<?> keys) {
        // Forwards the listener and its keys to the base addListener; unregister removes the
        // listener again.
        addListener(listener, keys);
    }

    /**
     * Values the position at price: market value = price x net quantity (x multiplier when
     * known), unrealized P/L against the average price.
     */
    public void setReferencePrice(double price) {
        // Unlike the holding's version there is no fallback to availQty: an unset net quantity
        // returns without any change or report.
        if (Double.isNaN(price) || netQty == Long.MIN_VALUE) return;
        // The local m shadows the field m, which this method leaves untouched. A NaN multiplier
        // counts as 1, so price 25 and netQty 10 give 250; with multiplier 50 they give 12500.
        double m = Double.isNaN(multiplier) ? 1.0 : multiplier;
        marketValue = price * netQty * m;
        // With avgPrice 24 in the example above and multiplier 50, unrealizedPL = (25 - 24) x 10 x
        // 50 = 500. With avgPrice NaN the old value stays.
        if (!Double.isNaN(avgPrice)) unrealizedPL = (price - avgPrice) * netQty * m;
        // UnrealizedPL is reported even when avgPrice was NaN and the value did not change.
        notifyChanged(QuoteField.MarketValue);
        notifyChanged(QuoteField.UnrealizedPL);
    }

    public final void unregister(Object listener) {
        removeListener(listener);
    }

    public void setAccountNo(String value) {
        // No null fallback here, unlike the constructor: a null value is stored and reported as it
        // is.
        this.accountNo = value;
        notifyChanged(QuoteField.AccountNo);
    }

    public void setAvgPrice(double value) {
        this.avgPrice = value;
        notifyChanged(QuoteField.AvgPrice);
    }

    public void setBankName(String value) {
        this.bankName = value;
        notifyChanged(QuoteField.BankName);
    }

    public void setCcy(String value) {
        // No notification is sent, so listeners showing ccy keep the old text until some other
        // report makes them reread.
        this.ccy = value;
    }

    public void setCreateTime(Date value) {
        this.createTime = value;
    }

    public void setLastUpdate(Date value) {
        this.lastUpdate = value;
    }

    public void setMarket(String value) {
        this.market = value;
        notifyChanged(QuoteField.Market);
    }

    public void setMarketCode(short value) {
        // Stored without a report, like the ccy, createTime, lastUpdate, side, symbolKey, time,
        // toAccNo, toName, transSeqNo, transType and typeGroup setters.
        this.marketCode = value;
    }

    public void setPrice(double value) {
        // The field is written before Price is reported, so a listener that rereads it sees the
        // new value.
        this.price = value;
        notifyChanged(QuoteField.Price);
    }

    public void setQty(long value) {
        this.qty = value;
        notifyChanged(QuoteField.Qty);
    }

    public void setRealizedPL(double value) {
        this.realizedPL = value;
        notifyChanged(QuoteField.RealizedPL);
    }

    public void setSide(String value) {
        this.side = value;
    }

    public void setStatus(OrderStatus value) {
        this.status = value;
        notifyChanged(QuoteField.Status);
    }

    public void setSymbolKey(String value) {
        this.symbolKey = value;
    }

    public void setTime(Date value) {
        this.time = value;
    }

    public void setToAccNo(String value) {
        this.toAccNo = value;
    }

    public void setToName(String value) {
        this.toName = value;
    }

    public void setTransDate(Date value) {
        // Of the date setters, only this one notifies; setCreateTime, setLastUpdate and setTime do
        // not.
        this.transDate = value;
        notifyChanged(QuoteField.TransDate);
    }

    public void setTransSeqNo(String value) {
        this.transSeqNo = value;
    }

    public void setTransType(double value) {
        this.transType = value;
    }

    public void setTypeGroup(String value) {
        this.typeGroup = value;
    }
}
