package app.holder;

/** A box holding one value (a view, a result) that a posted task or a callback fills in. */
public final class ValueHolder {
    public Object value;

    public ValueHolder() {
    }

    public ValueHolder(int unused) {
    }
}
