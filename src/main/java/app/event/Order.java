/*
 * Carries one order's fields between the ticket and confirm screens, and back as the result of its
 * request. Numeric fields start at NaN or the minimum value of their type and text fields at the
 * empty string, so code can tell a field never filled from a real zero. The setters only store
 * values; amount is derived only when recalcAll is called, so a caller that changes price,
 * quantity or multiplier must call it again to keep amount in step.
 */
package app.event;

import java.util.ArrayList;
import java.util.Date;
import app.data2.BSType;
import app.data2.OrderStatus;
import app.values.ValueMap;

/**
 * An order being placed, as the ticket and confirm screens pass it around and get it back as
 * the result of the request: symbol, side, price, quantity, order type, trigger and stop prices,
 * its split orders (orderItems) and the estimated charges.
 */
public class Order extends ResultEvent {

    /**
     * setAmount and recalcAll both write this field, so whichever ran last decides its value.
     */
    public double amount = Double.NaN;
    public String bankId = "";
    public long bfQty = Long.MIN_VALUE;
    public String brokerId = "";
    public long cancelledQty = Long.MIN_VALUE;
    public String channel = "";
    public double charges = Double.NaN;
    /** The charge lines (fee name and amount) of the estimate, for markets that itemise them. */
    public ArrayList chargeItems = new ArrayList<>();
    public String condition = "";
    public boolean confirmFlag = false;
    public double contractValue = Double.NaN;
    public long coverQty = Long.MIN_VALUE;
    public String currency = "";
    public double estCharges = Double.NaN;
    public double estConsideration = Double.NaN;
    public double execAmount = Double.NaN;
    public long execQty = Long.MIN_VALUE;
    public Date execTime = null;
    public Date expiry = null;
    public String fromAccNo = "";
    public double initialLowerLimit = Double.NaN;
    public boolean isBuy = false;
    public ArrayList items = new ArrayList<>();
    public boolean locked = false;
    public long longQty = Long.MIN_VALUE;
    public double lowerLimit = Double.NaN;
    public short market = Short.MIN_VALUE;
    public short marketCode = Short.MIN_VALUE;
    public String marketId = "";
    public String matchId = "";
    public double matchNumber = Double.NaN;
    public long netQty = Long.MIN_VALUE;
    public ArrayList orderExecs = new ArrayList<>();
    public ArrayList orderItems = new ArrayList<>();
    public String orderNo = "";
    public Date orderTime = null;
    public String orderType = "";
    public String orderTypeCode = "";
    public long originalQty = Long.MIN_VALUE;
    public String osn = "";
    public double otherCharges = Double.NaN;
    public long outstandingQty = Long.MIN_VALUE;
    public String productId = "";
    /**
     * Long.MIN_VALUE marks an unset quantity, which recalcAll treats as nothing to compute from.
     */
    public long quantity = Long.MIN_VALUE;
    public long shortQty = Long.MIN_VALUE;
    /**
     * Side starts as None and status as Unknown rather than null.
     */
    public BSType side = BSType.None;
    public OrderStatus status = OrderStatus.Unknown;
    public String stockCode = "";
    public double stopGain = Double.NaN;
    public double stopLoss = Double.NaN;
    public ArrayList supportedTypes = new ArrayList<>();
    public String symbolKey = "";
    public boolean t1Flag = false;
    public boolean tPlusOne = false;
    public double tradedPrice = Double.NaN;
    public String traderId = "";
    /**
     * Integer.MIN_VALUE marks an unset transaction mode.
     */
    public int transMode = Integer.MIN_VALUE;
    public double triggerPrice = Double.NaN;
    public String typeCode = "";
    /**
     * Unlike the other text fields, typeGroup starts null, not empty, until setTypeGroup is
     * called.
     */
    public String typeGroup;
    public Date validityDate = null;
    public String voidTradeUser = "";
    public Date lastUpdate = null;
    public Date createTime = null;
    public Date transDate = null;
    /**
     * NaN means no multiplier is known; recalcAll then multiplies by 1.
     */
    public double multiplier = Double.NaN;
    public double avgPrice = Double.NaN;
    public double realizedPL = Double.NaN;
    public String bankName = "";
    public String ccy = "";
    public String toAccNo = "";
    public String toName = "";
    public String transSeqNo = "";
    /**
     * transType is held as a double, and NaN means unset.
     */
    public double transType = Double.NaN;

    /** The request context the order was made for (screen, module), when there is one. */
    public Object context;
    /**
     * Remark text per language key, filled by setRemark.
     */
    public ValueMap remark = new ValueMap();
    /** True when the order must be confirmed by the user before it is sent. */
    public boolean needConfirm;

    public Order(String refId) {
        super();
        // A null reference id is stored as the empty string, so refId is not null after
        // construction.
        this.refId = refId != null ? refId : "";
    }

    public Order() {
        // Delegates with null, so an order built with no arguments gets an empty reference id.
        this((String) null);
    }

    /** A new order of kind itemType for context; confirm asks the user to confirm it first. */
    public Order(Object context, fix.message.ItemType itemType, boolean confirm) {
        this((String) null);
        this.context = context;
        // itemType and type are both set to the same kind.
        this.itemType = itemType;
        this.type = itemType;
        this.needConfirm = confirm;
    }

    public void setRemark(Object lang, String text) {
        // A null text is stored as empty, so this method never puts null into remark.
        remark.put(lang, text != null ? text : "");
    }

    /** The order's amount: price x quantity (x multiplier when known). */
    public void recalcAll() {
        // Example: price 2.5 and quantity 400 give 1000, or 10000 with multiplier 10; if price is
        // NaN or quantity is unset, amount keeps its earlier value.
        if (!Double.isNaN(price) && quantity != Long.MIN_VALUE) {
            amount = price * quantity * (Double.isNaN(multiplier) ? 1.0 : multiplier);
        }
    }

    public void setAccountNo(String value) {
        this.accountNo = value;
    }

    public void setAmount(double value) {
        this.amount = value;
    }

    public void setAvgPrice(double value) {
        this.avgPrice = value;
    }

    public void setBankName(String value) {
        this.bankName = value;
    }

    public void setCcy(String value) {
        this.ccy = value;
    }

    public void setCreateTime(Date value) {
        this.createTime = value;
    }

    public void setLastUpdate(Date value) {
        this.lastUpdate = value;
    }

    public void setMarket(short value) {
        this.market = value;
    }

    public void setMarketCode(short value) {
        this.marketCode = value;
    }

    public void setMultiplier(double value) {
        this.multiplier = value;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public void setQty(long value) {
        // Both qty and quantity take the value, so code reading either one sees the same number;
        // recalcAll reads quantity.
        this.qty = value;
        this.quantity = value;
    }

    public void setRealizedPL(double value) {
        this.realizedPL = value;
    }

    public void setSide(BSType value) {
        this.side = value;
    }

    public void setStatus(OrderStatus value) {
        this.status = value;
    }

    public void setSymbolKey(String value) {
        this.symbolKey = value;
    }

    public void setTime(Date value) {
        // Sets the inherited time field, not orderTime or execTime.
        this.time = value;
    }

    public void setToAccNo(String value) {
        this.toAccNo = value;
    }

    public void setToName(String value) {
        this.toName = value;
    }

    public void setTransDate(Date value) {
        this.transDate = value;
    }

    public void setTransSeqNo(String value) {
        this.transSeqNo = value;
    }

    public void setTransType(double value) {
        this.transType = value;
    }

    public void setTypeGroup(String value) {
        // Accepts null, which puts typeGroup back in its starting state.
        this.typeGroup = value;
    }
}
