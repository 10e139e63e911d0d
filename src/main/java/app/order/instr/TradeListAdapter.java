/*
 * Presents a list of InstrRecord items as one section under a header row. Position 0 is the
 * header, built from a RowHolder, and the items follow as InstrRowView rows. Both kinds reuse the
 * view stored in the container's tag when a container is passed in and create a new one otherwise,
 * and row views clear their data when recycled.
 */
package app.order.instr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.table.BaseListAdapter;
import app.table.RowHolder;
import app.lang.Language;
import app.model.InstrRecord;

public final class TradeListAdapter extends BaseListAdapter
{
    public final ArrayList items = new ArrayList();
    private final static int HEADER_TYPE = 0;

    public TradeListAdapter(Activity context, CustListView listView)
    {
        super(context, listView);
    }

    @Override
    public final int getCount()
    {
        // The extra position is the header; e.g. 3 items give a count of 4, with position 0 the
        // header and positions 1 to 3 the rows.
        return items.size() + 1;
    }

    @Override
    public final int getItemViewType(int index)
    {
        return (index == 0) ? HEADER_TYPE : 1;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public final int getRowCount(int index)
    {
        return items.size();
    }

    @Override
    public final Object getItem(int index)
    {
        return items.get(index);
    }

    @Override
    public final int getSectionCount()
    {
        return 1;
    }

    @Override
    public final void recycle(Object data)
    {
        // Only InstrRowView rows are cleared; other objects are left as they are.
        if ((data instanceof InstrRowView))
            ((InstrRowView)data).setData(null, false);
    }

    @Override
    public final View getRowView(ViewGroup parent, View container, int section, int row)
    {
        InstrRecord item = null;
        // A fresh row view's root becomes the returned container; on reuse, the passed container
        // is returned as it is.
        InstrRowView rowView = (container != null) ? (InstrRowView)container.getTag() : null;
        if (rowView == null)
        {
            rowView = new InstrRowView(activity, parent);
            rowView.initLayout(layoutWidth, layoutHeight);
            container = rowView.binding.root;
        }
        rowView.setSelectable(true);
        rowView.setPosition(section, row, highlightRow);
        rowView.updateLayout(layoutWidth, layoutHeight);
        rowView.setCellListener(cellListener);
        Language language = display.language;
        rowView.onSourceAttached(display.theme);

        // The list is read under its own lock, and a row outside 0 to size minus 1 leaves item
        // null, which is what setData receives.
        synchronized (items)
        {
            if ((row > -1) && (row < items.size()))
                item = (InstrRecord)items.get(row);
        }
        rowView.setData(item, true);
        return container;
    }

    @Override
    public final View getHeaderView(int section, View container, ViewGroup parent)
    {
        RowHolder cell = (container != null) ? (RowHolder)container.getTag() : null;
        if (cell == null)
        {
            cell = new RowHolder(activity, parent);
            cell.initLayout(layoutWidth, layoutHeight);
            // Header mode is set only when the cell is created; a reused header keeps it.
            cell.setHeaderMode(true);
            container = cell.binding.root;
        }
        cell.setPosition(section, highlightRow);
        cell.updateLayout(layoutWidth, layoutHeight);
        cell.setCellListener(cellListener);

        Language language = display.language;
        cell.refreshLabels();

        cell.refreshColors();

        cell.setSortState(sortField, sortOrder);
        return container;
    }
}
