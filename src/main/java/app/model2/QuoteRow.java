package app.model2;

import java.util.Date;

import app.values.ValueMap;

/**
 * One futures contract or option of a derivatives product: its product id (code), the product
 * key it belongs to, names, expiry, tick size, decimals, multiplier, and the latest prices the
 * derivatives lists show.
 */
public class QuoteRow {

    public final String code;
    public String symbol;
    public String key;
    public final DerivativeCode derivativeCode;
    public final ValueMap names = new ValueMap();
    /** The row's names under the name the lists' fallbacks read them by (one map). */
    public final ValueMap values = names;
    public Date expiry;
    public boolean expired;
    public boolean delayed;
    public double tickSize = Double.NaN;
    public int decimals;
    public Double multiplier = Double.NaN;
    /** The sort key of name-ordered lists (the English name, else the code). */
    public String f;
    public String sortKey;
    /** The row's quote when one is bound. */
    public app.quote.Quote quote;
    public double price = Double.NaN;
    public double nominal = Double.NaN;
    public double prevClose = Double.NaN;
    public double open = Double.NaN;
    public double high = Double.NaN;
    public double low = Double.NaN;
    public double netChange = Double.NaN;
    public double pctChange = Double.NaN;
    public double bidPrice = Double.NaN;
    public double askPrice = Double.NaN;
    public long bidQty = Long.MIN_VALUE;
    public long askQty = Long.MIN_VALUE;
    public long lastQty = Long.MIN_VALUE;
    public short openFlag = Short.MIN_VALUE;
    public short highFlag = Short.MIN_VALUE;
    public short lowFlag = Short.MIN_VALUE;
    public boolean isAtOrder;

    public QuoteRow(String productId, short countryCode, short exchangeCode, short marketCode, short commodityCode) {
        this.code = productId != null ? productId : "";
        this.symbol = this.code;
        this.key = this.code;
        this.f = this.code;
        this.sortKey = this.code;
        this.derivativeCode = new DerivativeCode(countryCode, exchangeCode, marketCode, commodityCode);
    }

    /** The English name (else the code), which name-ordered lists sort by. */
    public String sortName() {
        String n = names.forLanguage(app.lang.Language.English);
        return n.isEmpty() ? code : n;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuoteRow && ((QuoteRow) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
