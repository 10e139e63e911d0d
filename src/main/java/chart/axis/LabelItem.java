package chart.axis;

import java.util.ArrayDeque;
import java.util.List;

/**
 * One measured tick label: its text, its measured size and the label layout it is placed with.
 * Items are pooled: create takes one from the pool and disposeAll gives a list's items back.
 */
public final class LabelItem {

    private static final ArrayDeque<LabelItem> POOL = new ArrayDeque<LabelItem>();
    private static final int POOL_LIMIT = 256;

    public CharSequence text;
    public float width;
    public float height;
    public BrokerListFetcher padding;

    private LabelItem() {
    }

    public static LabelItem create(CharSequence text, float width, float height, BrokerListFetcher padding) {
        LabelItem item;
        synchronized (POOL) {
            item = POOL.poll();
        }
        if (item == null) {
            item = new LabelItem();
        }
        item.text = text;
        item.width = width;
        item.height = height;
        item.padding = padding != null ? padding : new BrokerListFetcher();
        return item;
    }

    /** Clears the item and returns it to the pool. */
    public void dispose() {
        text = null;
        padding = null;
        width = 0f;
        height = 0f;
        synchronized (POOL) {
            if (POOL.size() < POOL_LIMIT) {
                POOL.push(this);
            }
        }
    }

    /** Disposes every item of the list and empties it. */
    public static void disposeAll(List items) {
        if (items == null) {
            return;
        }
        for (Object o : items) {
            if (o instanceof LabelItem) {
                ((LabelItem) o).dispose();
            }
        }
        items.clear();
    }
}
