package app.model;

import app.data2.ScreenType;
import app.data2.ViewMode;

/**
 * One order of a multi-order ticket (split or basket orders) and its confirm row: product,
 * order type, price, quantity, trigger / stop prices, charges and the amount.
 */
public class OrderItem {

    /** Id of the order once placed (for cancels). */
    public String orderId = "";
    /** The product's names per language; labelId is the string id shown when there is none. */
    public final app.values.ValueMap nameInfo = new app.values.ValueMap();
    public int labelId;
    public String productId = "";
    public String stockCode = "";
    public String marketCode = "";
    public String orderTypeCode = "";
    public ScreenType exchange = ScreenType.None;
    public ViewMode orderType = ViewMode.None;
    public double price = Double.NaN;
    public long qty = Long.MIN_VALUE;
    public double amount = Double.NaN;
    public double triggerPrice = Double.NaN;
    public double initialLowerLimit = Double.NaN;
    public double stopGain = Double.NaN;
    public double stopLoss = Double.NaN;
    public double charge = Double.NaN;
    public double charges = Double.NaN;
    public double otherCharges = Double.NaN;
    public boolean amendable;
    public boolean canModify;
    public String description = "";
    public String message = "";
    /** The string key of the row's label. */
    public int labelKey;
    /** The draft the order was made from. */
    public Object orderDraft;

    public OrderItem() {
    }

    /** Sets the amount from price and quantity. */
    public void setAmount(double value) {
        amount = value;
    }
}
