package app.account;

import app.data2.QuoteField;
import app.ui6.DataSource;

/**
 * A stock that can be transferred out of a holding: its code and the most that may be moved.
 * Screens observe it for Qty and show maxQty beside the quantity input.
 */
public class Target extends ColorAware {
    /** Stock code of the holding. */
    public final String code;
    /** Largest quantity that may be transferred (Long.MIN_VALUE while unknown). */
    public long maxQty = Long.MIN_VALUE;

    public Target(String code) {
        super(code == null ? "" : code);
        this.code = code == null ? "" : code;
    }

    /** Sets the transferable quantity and tells the Qty observers. */
    public final void setMaxQty(long qty) {
        if (this.maxQty != qty) {
            this.maxQty = qty;
            notifyChanged(QuoteField.Qty);
        }
    }

    /** Targets are one per stock code. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Target && ((Target) other).code.equals(this.code);
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }
}
