package app.model2;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import app.derivs.OptionSeries;
import app.values.ValueMap;
import product.StrikeBucket;

/**
 * The futures (or index options) of one commodity: its definition id and names, its contracts
 * (rows), its option series and the strike buckets of each expiry. Buckets are equal when their
 * products are, so lists find them by product.
 */
public class FuturesBucket {

    public final DerivativeCode product;
    public String defId = "";
    /** The product's code (the same object as product). */
    public final DerivativeCode code;
    public String symbol = "";
    public String underlying;
    /** Region and exchange codes of the product. */
    public short region;
    public short exchange;
    public short marketType;
    public final ValueMap names = new ValueMap();
    /** The product's display name per language (the same map as names). */
    public final ValueMap displayName = names;
    /** The product's title per language. */
    public final ValueMap title = names;
    /** The contracts (one row per month). */
    public final ArrayList<QuoteRow> rows = new ArrayList<>();
    /** Option series of the product, by expiry. */
    public final ArrayList<OptionSeries> series = new ArrayList<>();
    /** The contracts of an options product: its series (the options overview lists products that have some). */
    public final ArrayList<OptionSeries> contracts = series;
    /** Strike buckets by expiry. */
    private final LinkedHashMap<Date, StrikeBucket> strikes = new LinkedHashMap<>();

    public FuturesBucket(DerivativeCode product) {
        this.product = product;
        this.code = product;
        if (product != null) {
            this.region = product.countryCode;
            this.exchange = product.exchangeCode;
            this.marketType = product.marketCode;
        }
    }

    /** The strike bucket of expiry, made on first use. */
    public StrikeBucket getStrikeBucket(Date expiry) {
        synchronized (strikes) {
            StrikeBucket b = strikes.get(expiry);
            if (b == null) {
                b = new StrikeBucket(expiry);
                b.product = product;
                strikes.put(expiry, b);
                synchronized (series) {
                    series.add(b);
                }
            }
            return b;
        }
    }

    /** Forgets every strike bucket. */
    public void clearStrikes() {
        synchronized (strikes) {
            synchronized (series) {
                series.removeAll(strikes.values());
            }
            strikes.clear();
        }
    }

    public boolean isValid() {
        return product != null && product.isValid();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FuturesBucket && product != null && product.equals(((FuturesBucket) o).product);
    }

    @Override
    public int hashCode() {
        return product != null ? product.hashCode() : 0;
    }
}
