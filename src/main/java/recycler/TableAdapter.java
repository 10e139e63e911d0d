package recycler;

import app.table.TableParent;

/**
 * Gives a TableParent its items: how many, the view type of each, new holders, and binding. The
 * table is told of changes through the notify methods.
 */
public abstract class TableAdapter {

    public TableParent table = null;

    public abstract ViewHolder createHolder(TableParent parent, int viewType);

    public abstract int getItemCount();

    public abstract void bindHolder(ViewHolder holder, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    /** The holder's view was added to the table. */
    public void attachHolder(ViewHolder holder) {
    }

    /** The holder's view was taken off the table. */
    public void detachHolder(ViewHolder holder) {
    }

    /** The holder went to the pool: it is bound again before it shows anything. */
    public void recycleHolder(ViewHolder holder) {
    }

    public final void notifyDataSetChanged() {
        if (table != null) table.dataObserver.onChanged();
    }

    public final void notifyItemChanged(int position) {
        if (table != null) table.dataObserver.onItemsUpdated(position, 1);
    }

    public final void notifyItemRangeChanged(int start, int count) {
        if (table != null) table.dataObserver.onItemsUpdated(start, count);
    }

    public final void notifyItemRangeInserted(int start, int count) {
        if (table != null) table.dataObserver.onItemsAdded(start, count);
    }

    public final void notifyItemRangeRemoved(int start, int count) {
        if (table != null) table.dataObserver.onItemsRemoved(start, count);
    }

    public final void notifyItemMoved(int from, int to) {
        if (table != null) table.dataObserver.onItemsMoved(from, to);
    }
}
