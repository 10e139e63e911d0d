package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;

import app.table.TableParent;
import app.ui.base.CellAdapter;
import collection.CollectionAdapter;

/**
 * Grid of cells, columnCount to a row, whose cells come from a CollectionAdapter (set as
 * adapter, or as dataSource or delegate when that object is one). A CellAdapter binds them.
 */
public class UICollectionView extends TableParent {

    public CollectionAdapter adapter = null;
    public Object dataSource = null;
    public Object delegate = null;
    /** The cell source under the name the screens set (a ListEventListener is one). */
    public Object listener = null;
    /** The adapter taken from dataSource, delegate or listener (dropped when none holds it). */
    private CollectionAdapter takenAdapter = null;
    public boolean active = true;
    public final CellAdapter cellAdapter;

    public UICollectionView(Context context) {
        this(context, null);
    }

    public UICollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellAdapter = new CellAdapter(this);
        setAdapter(cellAdapter);
    }

    /** Takes the cell source from dataSource, delegate or listener when adapter is not set. */
    public final CollectionAdapter resolveAdapter() {
        if (adapter != null && adapter == takenAdapter
                && adapter != dataSource && adapter != delegate && adapter != listener) {
            adapter = null;
        }
        if (adapter == null) {
            if (dataSource instanceof CollectionAdapter) adapter = (CollectionAdapter) dataSource;
            else if (delegate instanceof CollectionAdapter) adapter = (CollectionAdapter) delegate;
            else if (listener instanceof CollectionAdapter) adapter = (CollectionAdapter) listener;
            takenAdapter = adapter;
        }
        return adapter;
    }

    public void setColumnCount(int columns) {
        spanCount = Math.max(1, columns);
        requestLayout();
    }

    public final int getColumnCount() {
        return spanCount;
    }

    /** Counts and binds all cells again. */
    public void reloadData() {
        resolveAdapter();
        dataObserver.onChanged();
    }

    /** Binds the shown cells again. */
    public void refresh() {
        resolveAdapter();
        int count = getItemCount();
        if (count > 0) dataObserver.onItemsUpdated(0, count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resolveAdapter();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
