package metadata;

/**
 * Metadata of one chart data point: the record (tick or bar) the point was made from, so that
 * palette providers and tooltips can reach it again.
 */
public class ItemRef {
    /** The tick or bar behind the point. */
    public final Object item;

    public ItemRef(Object item) {
        this.item = item;
    }

    public final Object get() {
        return this.item;
    }
}
