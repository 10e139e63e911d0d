package product;

import java.util.Date;
import java.util.TreeMap;

import app.model2.QuoteRow;

/**
 * The option contracts of one expiry, by strike price: each strike holds its call and its put.
 * Strikes are kept in ascending order.
 */
public class StrikeBucket {
    /** Expiry of every contract in the bucket. */
    public final Date expiry;
    /** True once the expiry has passed. */
    public boolean expired = false;
    private final TreeMap<Double, QuoteRow> calls = new TreeMap<>();
    private final TreeMap<Double, QuoteRow> puts = new TreeMap<>();

    public StrikeBucket(Date expiry) {
        this.expiry = expiry;
    }

    /** Files the call of a strike, replacing an earlier one. */
    public final void addCall(double strike, QuoteRow row) {
        synchronized (this) {
            this.calls.put(strike, row);
        }
    }

    /** Files the put of a strike, replacing an earlier one. */
    public final void addPut(double strike, QuoteRow row) {
        synchronized (this) {
            this.puts.put(strike, row);
        }
    }

}
