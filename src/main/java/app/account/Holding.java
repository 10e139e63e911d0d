/*
 * Holds one stock or futures position as public fields that start at a "not set" sentinel: NaN for
 * doubles, MIN_VALUE for the integer types and an empty string for text. The constructors fill in
 * the account, symbol and market once and copy them into their alias fields. setReferencePrice
 * derives the market value and unrealized P/L from a price and announces each through
 * notifyChanged of the DataSource base; unsubscribe detaches a listener from that base.
 */
package app.account;

import java.util.ArrayList;
import app.data2.QuoteField;
import app.values.ValueMap;

/**
 * A stock or futures position of an account: quantities (available, selling, on hold,
 * receiving, unsettled T+1..T+3...), average price, market value and P/L.
 */
public class Holding extends app.ui6.DataSource {

    /**
     * Long.MIN_VALUE, NaN, Integer.MIN_VALUE and Short.MIN_VALUE mean no value has arrived yet, so
     * test for them before using a field in arithmetic.
     */
    public long acbsReceivingQty = Long.MIN_VALUE;
    public String accountCode = "";
    public String accountNo = "";
    public boolean askFlash = false;
    public double askPrice = Double.NaN;
    public boolean atFlagAsk = false;
    public boolean atFlagBid = false;
    public double availMarginValue = Double.NaN;
    public long availQty = Long.MIN_VALUE;
    public double avgPrice = Double.NaN;
    public long bfQty = Long.MIN_VALUE;
    public boolean bidFlash = false;
    public double bidPrice = Double.NaN;
    public double bidRatio = Double.NaN;
    public double buyingPower = Double.NaN;
    public String code = "";
    public long coverQty = Long.MIN_VALUE;
    public String defaultOrderType = "";
    public int displayOrder = Integer.MIN_VALUE;
    public String exchange = "";
    public String exchangeCode = "";
    public boolean hasPosition = false;
    public double lastPrice = Double.NaN;
    public long longQty = Long.MIN_VALUE;
    public String market = "";
    public short marketCode = Short.MIN_VALUE;
    public String marketId = "";
    public short marketType = Short.MIN_VALUE;
    public double marketValue = Double.NaN;
    public ArrayList name = new ArrayList<>();
    public ValueMap names = new ValueMap();
    public long netQty = Long.MIN_VALUE;
    public double nominal = Double.NaN;
    public long onHoldQty = Long.MIN_VALUE;
    public double openPrice = Double.NaN;
    public int precision = Integer.MIN_VALUE;
    public double priceFactor = Double.NaN;
    public String productId = "";
    public int productType = Integer.MIN_VALUE;
    public double realizedPL = Double.NaN;
    public double realizedPl = Double.NaN;
    public long receivingQty = Long.MIN_VALUE;
    public String region = "";
    public long sellQty = Long.MIN_VALUE;
    public long sellingQty = Long.MIN_VALUE;
    public long settledQty = Long.MIN_VALUE;
    public long shortQty = Long.MIN_VALUE;
    public String spreadCode = "";
    public String stockCode = "";
    public ArrayList stockName = new ArrayList<>();
    public String symbol = "";
    public double tradeCeiling = Double.NaN;
    public String tradeCurrency = "";
    public short tradeExchange = Short.MIN_VALUE;
    public double tradeFloor = Double.NaN;
    public long tradeLotSize = Long.MIN_VALUE;
    public String tradeSpreadCode = "";
    public double unrealizedPL = Double.NaN;
    public double unrealizedPl = Double.NaN;
    public long unsettledT1 = Long.MIN_VALUE;
    public long unsettledT2 = Long.MIN_VALUE;
    public long unsettledT3 = Long.MIN_VALUE;
    public double referencePrice = Double.NaN;

    /** Net quantity (long minus short for futures positions). */
    public long netQuantity = Long.MIN_VALUE;

    public Holding(String account, String symbol) {
        // The market is passed as null, which the main constructor turns into an empty string.
        this(account, symbol, null);
    }

    /** A holding of symbol in account, on market (may be null). */
    public Holding(String account, String symbol, String market) {
        // Nulls become empty strings, so isValid can test isEmpty without null checks. The alias
        // fields are copied only here, so a later write to one of them does not update the others.
        this.accountNo = account != null ? account : "";
        this.accountCode = this.accountNo;
        this.symbol = symbol != null ? symbol : "";
        this.code = this.symbol;
        this.stockCode = this.symbol;
        this.market = market != null ? market : "";
        this.marketId = this.market;
    }

    /** A holding needs an account and a symbol. */
    public boolean isValid() {
        // Both the account and the symbol must be non-empty; a holding made from null arguments is
        // invalid.
        return !accountNo.isEmpty() && !symbol.isEmpty();
    }

    /**
     * Values the holding at price: market value = price x net quantity, unrealized P/L against
     * the average price.
     */
    public void setReferencePrice(double price) {
        // A NaN price returns at once, changing no field and notifying no listener.
        if (Double.isNaN(price)) return;
        nominal = price;
        // The quantity falls back from netQty to availQty and then to 0, so an unset quantity
        // never multiplies in MIN_VALUE; with neither set the market value is 0.
        long qty = netQty != Long.MIN_VALUE ? netQty : (availQty != Long.MIN_VALUE ? availQty : 0L);
        marketValue = price * qty;
        notifyChanged(QuoteField.MarketValue);
        if (!Double.isNaN(avgPrice)) {
            // For example, price 10, netQty 200 and avgPrice 9.5 give marketValue 2000 and
            // unrealizedPL (10 - 9.5) x 200 = 100.
            unrealizedPL = (price - avgPrice) * qty;
            // Both spellings are kept equal. UnrealizedPL is reported only when the average price
            // is known; MarketValue is reported for every non-NaN price.
            unrealizedPl = unrealizedPL;
            notifyChanged(QuoteField.UnrealizedPL);
        }
    }

    public String getOrderTypeText(Object lang, Object orderType) {
        // The result depends only on orderType as the shared formatter renders it; lang and the
        // holding's own fields play no part.
        return app.text.ValueFormatter.formatOrderType(orderType);
    }

    public final void unsubscribe(Object listener) {
        removeListener(listener);
    }
}
