package app.model2;

/**
 * The key of a futures / options product: country, exchange, market and commodity codes.
 * Two codes are equal when the four numbers are.
 */
public class DerivativeCode {

    public final short countryCode;
    public final short exchangeCode;
    public final short marketCode;
    public final short commodityCode;
    /** The commodity's id text ("HSI", "HHI"...) and display name, when known. */
    public String commodityId = "";
    public String name = "";

    public DerivativeCode(short countryCode, short exchangeCode, short marketCode, short commodityCode) {
        this.countryCode = countryCode;
        this.exchangeCode = exchangeCode;
        this.marketCode = marketCode;
        this.commodityCode = commodityCode;
    }

    /** All four codes must be present. */
    public boolean isValid() {
        return countryCode != Short.MIN_VALUE && exchangeCode != Short.MIN_VALUE
                && marketCode != Short.MIN_VALUE && commodityCode != Short.MIN_VALUE;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DerivativeCode)) return false;
        DerivativeCode d = (DerivativeCode) o;
        return d.countryCode == countryCode && d.exchangeCode == exchangeCode && d.marketCode == marketCode
                && d.commodityCode == commodityCode;
    }

    @Override
    public int hashCode() {
        return ((countryCode * 31 + exchangeCode) * 31 + marketCode) * 31 + commodityCode;
    }

    @Override
    public String toString() {
        return countryCode + "-" + exchangeCode + "-" + marketCode + "-" + commodityCode;
    }
}
