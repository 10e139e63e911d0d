package app.quote;

/**
 * The index an order row shows beside the order: its code, exchange, type and the number of
 * decimals its prices use. Rows listen to it for IndexType and Exchange. It is the index's quote,
 * so the row's tasks read its trade info as a Quote2's.
 */
public class Index2 extends Quote2 {
    /** Index code ("" for none). */
    public final String code;
    /** Decimals of the index's prices. */
    public int priceDecimals = 3;

    public Index2(String code) {
        super(code == null ? "" : code);
        this.code = code == null ? "" : code;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Index2 && ((Index2) other).code.equals(this.code);
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }
}
