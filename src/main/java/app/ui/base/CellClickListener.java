/*
 * On a tap, the listener reads the collection view from the adapter and drops the tap if there is
 * none, if it is inactive, or if the holder has no position. Otherwise it reports the position to
 * the collection's delegate, or to its data source when it has no delegate. The collection's
 * adapter hears the tap only when neither of these is one of the four listener types.
 */
package app.ui.base;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import cells.CollectionViewDelegate;

/**
 * Click listener of a collection cell: tells the collection's delegate which cell was tapped.
 * kind 0 is a tap on the cell itself (the only kind the adapter sets).
 */
public final class CellClickListener implements View.OnClickListener {
    public final CellAdapter adapter;
    public final CellHolder holder;
    public final int kind;

    public CellClickListener(CellAdapter adapter, CellHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        UICollectionView table = adapter.table;
        if (table == null || !table.active) {
            return;
        }
        int position = holder.getPosition();
        // A negative position means the holder has no row at present, so the tap is dropped.
        if (position < 0) {
            return;
        }
        // The checks below run in order, so an object of several listener types is told only once,
        // by the first type it matches.
        Object delegate = table.delegate != null ? table.delegate : table.dataSource;
        if (delegate instanceof CollectionViewDelegate) {
            ((CollectionViewDelegate) delegate).onItemSelected(position);
        } else if (delegate instanceof CellListener) {
            ((CellListener) delegate).onItemSelected(position);
        } else if (delegate instanceof ListEventListener) {
            ((ListEventListener) delegate).onItemClick(position);
        } else if (delegate instanceof CollectionDelegate) {
            ((CollectionDelegate) delegate).onItemClick(position);
        } else if (table.adapter instanceof collection.CollectionAdapter) {
            // Reached only when no delegate or data source matched any listener type.
            table.adapter.onItemClick(position);
        }
    }
}
