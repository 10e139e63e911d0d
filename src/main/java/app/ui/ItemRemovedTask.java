package app.ui;

import app.ui6.ItemAdapter;

/**
 * Runnable that tells a page adapter that the page at index was taken out of its items, so the
 * pager drops it (kind 0 is the only kind).
 */
public final class ItemRemovedTask implements Runnable {
    public final int index;
    public final int kind;
    public final ItemAdapter adapter;

    public ItemRemovedTask(int index, int kind, ItemAdapter adapter) {
        this.index = index;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
