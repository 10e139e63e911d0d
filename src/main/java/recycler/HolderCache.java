package recycler;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Holders a table is not showing: cachedHolders keeps recently scrolled-off holders still bound
 * to their positions (reused without binding), the pool keeps unbound ones by view type.
 */
public final class HolderCache {

    public static final int CACHE_SIZE = 2;
    public static final int POOL_SIZE = 8;

    public final ArrayList<ItemHolder> cachedHolders = new ArrayList<ItemHolder>();
    public final SparseArray<ArrayList<ItemHolder>> pool = new SparseArray<ArrayList<ItemHolder>>();
    /** The table's adapter, told of each holder put in the pool. */
    public TableAdapter adapter = null;

    /** Keeps a detached holder; the oldest cached one goes to the pool. */
    public void recycle(ItemHolder holder) {
        if (holder.isInvalid() || holder.isRemoved() || holder.position < 0) {
            addToPool(holder);
            return;
        }
        if (cachedHolders.size() >= CACHE_SIZE) {
            recycleAt(0);
        }
        cachedHolders.add(holder);
    }

    /** Moves cachedHolders[index] to the pool. */
    public void recycleAt(int index) {
        addToPool(cachedHolders.remove(index));
    }

    public void addToPool(ItemHolder holder) {
        if (adapter != null && holder instanceof ViewHolder) adapter.recycleHolder((ViewHolder) holder);
        ArrayList<ItemHolder> list = pool.get(holder.itemViewType);
        if (list == null) {
            list = new ArrayList<ItemHolder>();
            pool.put(holder.itemViewType, list);
        }
        if (list.size() < POOL_SIZE) {
            holder.resetInternal();
            list.add(holder);
        }
    }

    /** A cached holder still bound to position, or null. */
    public ItemHolder takeCached(int position, int viewType) {
        for (int i = 0; i < cachedHolders.size(); i++) {
            ItemHolder h = cachedHolders.get(i);
            if (h.position == position && h.itemViewType == viewType && !h.isInvalid()) {
                cachedHolders.remove(i);
                return h;
            }
        }
        return null;
    }

    /** An unbound holder of the view type, or null. */
    public ItemHolder takeFromPool(int viewType) {
        ArrayList<ItemHolder> list = pool.get(viewType);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.remove(list.size() - 1);
    }

    /** Everything cached goes to the pool (data changed). */
    public void clearCache() {
        for (int i = cachedHolders.size() - 1; i >= 0; i--) {
            recycleAt(i);
        }
    }

    public void clear() {
        cachedHolders.clear();
        pool.clear();
    }
}
