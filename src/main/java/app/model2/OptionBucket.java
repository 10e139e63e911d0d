package app.model2;

import java.util.ArrayList;

import app.derivs.OptionSeries;
import app.values.ValueMap;

/**
 * The stock options of one underlying: definition id, names, the underlying's code, the rows of
 * the series and the spread keys of its products. Buckets are equal when their products are.
 */
public class OptionBucket {

    public final DerivativeCode product;
    public String defId = "";
    /** The product under the name the futures info screen lists it by (the same DerivativeCode). */
    public final DerivativeCode code;
    /** The English name (names), the one the futures info screen lists and sorts by. */
    public String name = "";
    /** The underlying stock's code, or null when not known yet. */
    public String underlying;
    public short region;
    public short exchange;
    public short marketCode;
    /** The product type the futures info screen lists (its own fallback, 12, while no market says otherwise). */
    public int productType = 12;
    public final ValueMap names = new ValueMap() {
        @Override
        public String put(Object lang, String text) {
            if (lang == app.lang.Language.English || name.isEmpty())
                name = text == null ? "" : text;
            return super.put(lang, text);
        }
    };
    public final ValueMap title = names;
    public final ArrayList<QuoteRow> rows = new ArrayList<>();
    public final ArrayList<OptionSeries> series = new ArrayList<>();
    /** Product ids whose spread tables are loaded for this bucket. */
    public final ArrayList<String> spreadKeys = new ArrayList<>();

    public OptionBucket(DerivativeCode product) {
        this.product = product;
        this.code = product;
        if (product != null) {
            this.region = product.countryCode;
            this.exchange = product.exchangeCode;
            this.marketCode = product.marketCode;
        }
    }

    public void addSpreadKey(String key) {
        if (key == null || key.isEmpty()) return;
        synchronized (spreadKeys) {
            if (!spreadKeys.contains(key)) spreadKeys.add(key);
        }
    }

    /** Adds row unless it is there already. */
    public void addRow(QuoteRow row) {
        if (row == null) return;
        synchronized (rows) {
            if (!rows.contains(row)) rows.add(row);
        }
    }

    public boolean isValid() {
        return product != null && product.isValid();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OptionBucket && product != null && product.equals(((OptionBucket) o).product);
    }

    @Override
    public int hashCode() {
        return product != null ? product.hashCode() : 0;
    }
}
