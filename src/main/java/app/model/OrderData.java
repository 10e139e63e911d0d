/*
 * Holds one order as the trade server reports it, as a data source that screens watch by
 * QuoteField. Several fields mirror each other and the setters keep them in step: the constructor
 * copies the key into four id fields, setSymbolKey into four code fields, setSide into side and
 * bsType, and refreshLocked into five amend/cancel flags. applyStatus drives that last chain,
 * setting status and isActive and then letting refreshLocked derive the flags from isActive and
 * locked. Executions live in orderExecs, guarded by locking on that list: findTrade looks one up
 * or builds an unattached one, and addTrade attaches it.
 */
package app.model;

import java.util.ArrayList;
import java.util.Date;
import app.data2.BSType;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.values.ValueMap;

/**
 * An order of the account as the trade server reports it: identity, symbol, side, price,
 * quantities, status, times, and its executions. Screens register for its QuoteFields.
 */
public class OrderData extends app.ui6.DataSource {

    /**
     * Unset values use sentinels: empty strings, NaN, Long.MIN_VALUE, Short.MIN_VALUE,
     * Integer.MIN_VALUE, None or Unknown enum values, and null dates.
     */
    public String account = "";
    public String accountCode = "";
    public String accountNo = "";
    /**
     * These five amend/cancel booleans carry one value that refreshLocked writes together; writing
     * one of them directly leaves the others out of step.
     */
    public boolean allowAmendOrCancel = false;
    public String amendKey = "";
    public boolean amendable = false;
    public double amount = Double.NaN;
    public long availQty = Long.MIN_VALUE;
    public short avgFlag = Short.MIN_VALUE;
    public double avgPrice = Double.NaN;
    public short avgPriceFlag = Short.MIN_VALUE;
    public String bankId = "";
    public long bfQty = Long.MIN_VALUE;
    public BSType bsType = BSType.None;
    public boolean canAmend = false;
    public boolean cancelable = false;
    public boolean cancellable = false;
    public long cancelledQty = Long.MIN_VALUE;
    public String channel = "";
    public String clientId = "";
    public String code = "";
    public ValueMap comment = new ValueMap();
    public String condition = "";
    public boolean confirmFlag = false;
    public Object context = null;
    public String contractCode = "";
    public double contractValue = Double.NaN;
    public long coverQty = Long.MIN_VALUE;
    public Object dataSource = null;
    public String displayCode = "";
    public boolean displayValue;
    public boolean editable;
    public app.data2.DataSource exchange = app.data2.DataSource.None;
    public double execPrice = Double.NaN;
    public long execQty = Long.MIN_VALUE;
    public long executedQty = Long.MIN_VALUE;
    /**
     * A snapshot of orderExecs that addTrade replaces with a fresh copy on each add, so code
     * holding an earlier snapshot keeps the older contents.
     */
    public ArrayList executions = new ArrayList<>();
    public String expiry = "";
    public short flag = Short.MIN_VALUE;
    public String fromAccNo = "";
    public long futuresQty = Long.MIN_VALUE;
    public boolean highlight = false;
    public String id = "";
    public boolean isActive = false;
    public boolean isAllowAmendOrCancel = false;
    public boolean isBuy = false;
    public boolean isOrderT1 = false;
    public boolean isT1 = false;
    public Date lastInstrTime = null;
    public boolean locked = false;
    public ValueMap longName = new ValueMap();
    public ValueMap longNames = new ValueMap();
    public long longQty = Long.MIN_VALUE;
    public long lotSize = Long.MIN_VALUE;
    public app.data2.DataSource market = app.data2.DataSource.None;
    public short marketCode = Short.MIN_VALUE;
    public String marketId = "";
    public String marketType = "";
    public long matches = Long.MIN_VALUE;
    public ValueMap message = new ValueMap();
    public long netQty = Long.MIN_VALUE;
    public Date orderDate = null;
    public String orderId = "";
    public String orderNo = "";
    public long orderQty = Long.MIN_VALUE;
    public String orderRef = "";
    public String orderText = "";
    public Date orderTime = null;
    public String orderType = "";
    public String origin = "";
    public long originalQty = Long.MIN_VALUE;
    public String orn = "";
    public String osn = "";
    public long outstandingQty = Long.MIN_VALUE;
    public String password = "";
    public double precision = Double.NaN;
    public double price = Double.NaN;
    public short priceDecimals = Short.MIN_VALUE;
    public short priceScale = 1; // prices as the server gives them, unless a reply scales them
    public String priceText = "";
    public String productId = "";
    /** The product the order is for ("FUTURES", "" for stocks), as the order records carry it. */
    public String productType = "";
    public long qty = Long.MIN_VALUE;
    public long quantity = Long.MIN_VALUE;
    public ArrayList queue = new ArrayList<>();
    public String refId = "";
    public String reference = null;
    public String secondaryKey = "";
    public double seq = Double.NaN;
    public String seriesCode = "";
    public long shortQty = Long.MIN_VALUE;
    public BSType side = BSType.None;
    public String sortKey = "";
    public String spreadCode = "";
    public Date startTime = null;
    public double state = Double.NaN;
    public OrderStatus status = OrderStatus.Unknown;
    public String statusCode = "";
    public OrderStatus statusDetail = OrderStatus.Unknown;
    public Object stock = null;
    public String stockCode = "";
    /** The stock name per language. */
    public ValueMap stockName = new ValueMap();
    public int stockNumber = Integer.MIN_VALUE;
    public String subAccount = "";
    public String subCode = "";
    public ArrayList supportedTypes = new ArrayList<>();
    public String symbol = "";
    public String symbolKey = "";
    public String sysOrderId = "";
    public boolean t1Flag = false;
    public Object tag = null;
    public ValueMap title = new ValueMap();
    public long totalQty = Long.MIN_VALUE;
    public Date tradeDate = android.support.v4.media.g_2.newEmptyDate();
    public double tradedPrice = Double.NaN;
    public String traderId = "";
    public int transMode = Integer.MIN_VALUE;
    public String typeGroup;
    public String userId = "";
    public Date validDate = android.support.v4.media.g_2.newEmptyDate();
    public String validity = "";
    public String value = "";
    public ValueMap valueMap = new ValueMap();
    public String bankName = "";
    public String ccy = "";
    public Date createTime = null;
    public double instrs = Double.NaN;
    public Date lastUpdate = null;
    public long multiplier = Long.MIN_VALUE;
    public String orderKey = "";
    public double realizedPL = Double.NaN;
    public Date time = null;
    public String toAccNo = "";
    public String toName = "";
    public Date transDate = null;
    public String transSeqNo = "";
    public double transType = Double.NaN;

    /** The order's executions (trade log), newest last. */
    public ArrayList<Order> orderExecs = new ArrayList<>();
    /** Instruction records (new, amend, cancel...) of the order. */
    public ArrayList instructions = new ArrayList<>();
    /** Remark text per language. */
    public ValueMap remark = new ValueMap();

    public String statusText = "";
    /** Quantity and price before the amend being made. */
    public long origQty = Long.MIN_VALUE;
    public double origPrice = Double.NaN;
    /** Set when the order changed since the list last showed it. */
    public boolean updated;

    public void markUpdated() {
        // Sets the flag and reports Orders; nothing in this class clears it.
        updated = true;
        notifyChanged(QuoteField.Orders);
    }

    public OrderData(String orderKey) {
        // A null key becomes the empty string, and orderId, orderNo, orn and id all start as that
        // same string; a later write to one of them does not carry over to the others.
        this.orderId = orderKey != null ? orderKey : "";
        this.orderNo = this.orderId;
        this.orn = this.orderId;
        this.id = this.orderId;
    }

    public OrderData() {
        this((String) null);
    }

    /** The execution with this trade id, or a new one (not yet added). */
    public Order findTrade(String tradeId) {
        // Locks orderExecs, the same monitor addTrade uses, so the scan never runs during an add.
        synchronized (orderExecs) {
            for (Order o : orderExecs) {
                // A null trade id never matches, so it always yields a new record.
                if (o != null && tradeId != null && tradeId.equals(o.refId)) return o;
            }
        }
        // The new record is not put in orderExecs; the caller must pass it to addTrade, or the
        // list never holds it. It takes this order's orderNo to point back to the order.
        Order o = new Order(tradeId);
        o.refId = tradeId != null ? tradeId : "";
        o.orderNo = this.orderNo;
        return o;
    }

    /** Adds the execution when it is not in the list yet and reports OrderExecs. */
    public void addTrade(Order trade) {
        // A null trade is ignored and nothing is reported.
        if (trade == null) return;
        synchronized (orderExecs) {
            // The contains check skips a record already in the list, as one that findTrade
            // returned for a known id would be.
            if (!orderExecs.contains(trade)) orderExecs.add(trade);
            executions = new ArrayList<>(orderExecs);
        }
        // Reported after the lock is released, so listeners do not run while orderExecs is held.
        notifyChanged(QuoteField.OrderExecs);
    }

    public void setInstrs(ArrayList records) {
        // A null argument becomes an empty list, so instructions is not null after this call.
        instructions = records != null ? records : new ArrayList<>();
        notifyChanged(QuoteField.OrderInstrs);
    }

    public void setRemark(Object lang, String text) {
        remark.put(lang, text != null ? text : "");
        notifyChanged(QuoteField.Remark);
    }

    /** The remark in lang. */
    public String get(Object lang) {
        // Reads the remark map only, not message or comment.
        return remark.forLanguage(lang);
    }

    /** Takes the status as the detailed status too; an order is active while its status works. */
    public void applyStatus(OrderStatus value) {
        // A null status becomes Unknown, and status and statusDetail receive the same value.
        if (value == null) value = OrderStatus.Unknown;
        status = value;
        statusDetail = value;
        isActive = value.isWorking();
        notifyChanged(QuoteField.Status);
        notifyChanged(QuoteField.StatusDetail);
        // Must follow the isActive update, since refreshLocked reads isActive to derive the
        // amend/cancel flags.
        refreshLocked();
    }

    /** Amend and cancel are allowed for an active order that is not locked. */
    public void refreshLocked() {
        // For example, isActive true with locked false gives true, while isActive false or locked
        // true gives false, for all five flags.
        boolean allowed = isActive && !locked;
        allowAmendOrCancel = allowed;
        isAllowAmendOrCancel = allowed;
        canAmend = allowed;
        cancelable = allowed;
        cancellable = allowed;
        notifyChanged(QuoteField.IsAllowAmendOrCancel);
    }

    public void refreshPrice() {
        notifyChanged(QuoteField.Price);
    }

    public void refreshTrader() {
        notifyChanged(QuoteField.TraderID);
    }

    /** Reports the quantities after a change of one of them. */
    public void refreshValues() {
        // Also reports Outstanding, which Order.refreshValues does not; no quantity is recomputed.
        notifyChanged(QuoteField.Qty);
        notifyChanged(QuoteField.Outstanding);
        notifyChanged(QuoteField.ExecQty);
    }

    /** Reports every shown field again. */
    public void refresh() {
        // StatusDetail and the amend/cancel flag are not reported here; applyStatus and
        // refreshLocked report those.
        notifyChanged(QuoteField.Status);
        notifyChanged(QuoteField.Price);
        refreshValues();
        notifyChanged(QuoteField.LastInstrTime);
    }

    public void recalcAll() {
        // Only reports the quantities; unlike Order.recalcAll it derives no amount.
        refreshValues();
    }

    public void setAccountNo(String value) {
        this.accountNo = value;
        this.context = value; // the account the order books list it under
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
        // The setters for ccy, create time, last update, market code, multiplier, order key, order
        // ref, time, target account and name, sequence number and type store the value without
        // reporting a field.
        this.ccy = value;
    }

    public void setCreateTime(Date value) {
        this.createTime = value;
    }

    public void setLastUpdate(Date value) {
        this.lastUpdate = value;
    }

    public void setMarket(String value) {
        // Starts at None, so a null, empty or unknown name leaves None; equalsIgnoreCase is false
        // for null, so null matches no constant. A name that differs from a constant only in
        // letter case still matches it.
        this.market = app.data2.DataSource.None;
        for (app.data2.DataSource d : app.data2.DataSource.values()) {
            if (d.name().equalsIgnoreCase(value)) this.market = d;
        }
        notifyChanged(QuoteField.Market);
    }

    public void setMarketCode(short value) {
        this.marketCode = value;
    }

    public void setMultiplier(long value) {
        this.multiplier = value;
    }

    public void setOrderKey(String value) {
        this.orderKey = value;
    }

    public void setOrderRef(String value) {
        this.orderRef = value;
    }

    public void setPrice(double value) {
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

    public void setSide(BSType value) {
        this.side = value;
        this.bsType = value; // the side the amend and cancel pages read
    }

    public void setStatus(OrderStatus value) {
        // Unlike applyStatus, stores the value as given, null included, leaves statusDetail and
        // isActive alone and reports only Status, so the amend/cancel flags keep their old values.
        this.status = value;
        notifyChanged(QuoteField.Status);
    }

    public void setSymbolKey(String value) {
        this.symbolKey = value;
        this.symbol = value; // the code the order rows show
        this.stockCode = value; // and the amend and cancel pages read and send
        this.contractCode = value;
        notifyChanged(QuoteField.StockCode);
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
        this.transDate = value;
        notifyChanged(QuoteField.TransDate);
    }

    public void setTransSeqNo(String value) {
        this.transSeqNo = value;
    }

    public void setTransType(double value) {
        this.transType = value;
    }

    /** A derivatives order's type ("04"...): the orderType the rows and pages read (the handler then keeps typeGroup). */
    public void setTypeGroup(String value) {
        this.orderType = value;
        notifyChanged(QuoteField.OrderType);
    }

    public final void unsubscribe(Object listener) {
        // Same as removeObserver; both pass the listener to the inherited removeListener.
        removeListener(listener);
    }

    public final void removeObserver(Object listener) {
        removeListener(listener);
    }
}
