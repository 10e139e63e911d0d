package app.product;

import java.util.Comparator;

import app.model2.DerivativeCode;

/**
 * Orders derivative products for a product list: mode 1 by commodity id, then name; any other
 * mode by the product's numeric codes.
 */
public final class ProductSortComparator implements Comparator<DerivativeCode> {
    private final int mode;
    private final Object owner;

    public ProductSortComparator(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public int compare(DerivativeCode a, DerivativeCode b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (this.mode == 1) {
            int c = a.commodityId.compareTo(b.commodityId);
            return c != 0 ? c : a.name.compareTo(b.name);
        }
        int c = Short.compare(a.countryCode, b.countryCode);
        if (c == 0) c = Short.compare(a.exchangeCode, b.exchangeCode);
        if (c == 0) c = Short.compare(a.marketCode, b.marketCode);
        if (c == 0) c = Short.compare(a.commodityCode, b.commodityCode);
        return c;
    }
}
