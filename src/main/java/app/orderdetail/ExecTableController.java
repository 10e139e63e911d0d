/*
 * Controller for the executions table in order detail. setDataContext subscribes to an OrderData
 * for OrderExecs, and loadExecs copies its execution list into pendingExecs. refreshContent later
 * moves that snapshot into execs on the UI thread, sorts it by execution time and asks for a
 * redraw. The table reads execs through getRowCount and bindRow, and creates header and row
 * holders from the layout variant chosen by visibleByDefault. Locks are taken execs first, then
 * pendingExecs.
 */
package app.orderdetail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.holder.ViewRef;

import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;

import app.ui.binding.BaseAdView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;

import app.text.UiUtil;

import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.table.TableParent;

import app.model.Order;
import app.model.OrderData;

import app.data2.FieldUpdate;
import app.data2.QuoteField;

public final class ExecTableController extends BaseAdView implements DataListener, RowAdapterListener {
    public final ViewRef tableHolder = new ViewRef();
    /**
     * Staging copy written by loadExecs from any caller. Only the posted refresh copies it into
     * execs.
     */
    public final ArrayList<Order> pendingExecs = new ArrayList<>();
    /**
     * List the table displays. Its size is the row count, and sortExecs sets its order.
     */
    public final ArrayList<Order> execs = new ArrayList<>();
    /**
     * Fixed at ExecTime ascending in the constructor. ExecComparator reads sortDirection back from
     * this instance.
     */
    public final QuoteField sortColumn;
    public final FieldUpdate sortDirection;
    public OrderData dataContext;

    public ExecTableController(Activity activity) {
        super(activity);
        ArrayList<QuoteField> columns = new ArrayList<>();
        sortColumn = QuoteField.ExecTime;
        sortDirection = FieldUpdate.Ascending;
        dataContext = null;

        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = LayoutIds.order_exec_table_view_ctrl;
        View vRoot = inflater.inflate(layoutId, this, true);
        UITableView tableView = vRoot.findViewById(ViewIds.viewTable);

        tableHolder.view = tableView;
        if (tableView != null) {
            // The table calls back into this controller for counts, holders and row binding.
            tableView.adapterListener = this;
        }

        synchronized (columns) {
            if (columns.size() > 0)
                columns.clear();
            columns.add(sortColumn);
        }
    }

    @Override
    public void onActiveChanged(boolean isActive) {
        if ((UITableView) tableHolder.view != null)
            ((UITableView) tableHolder.view).active = isActive;
    }

    @Override
    public void refreshContent() {
        // All list swapping happens in this posted task, so execs is replaced and sorted on the UI
        // thread. A second post then asks the view to refresh. The nested locks take execs first,
        // then pendingExecs.
        UiUtil.postToUi(new Runnable() {
            @Override
            public void run() {
                synchronized (execs) {
                    if (execs.size() > 0)
                        execs.clear();
                    synchronized (pendingExecs) {
                        execs.addAll(pendingExecs);
                    }
                }

                sortExecs(sortColumn, sortDirection);
                UiUtil.postToUi(new ViewRefreshTask(16, ExecTableController.this));
            }
        });
    }

    @Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public int getRowCount(int nSection) {
        return execs.size();
	}

    @Override
    public void setEnabledState(boolean enabled) {
        UITableView tableView = (UITableView) tableHolder.view;
        if (tableView != null) {
            tableView.reloadData(false);
        }
    }

	@Override
	public void refreshHeader(UITableView tableView, ListCellHolder cell, int nSection) {
        ExecHeaderHolder holder = (cell instanceof ExecHeaderHolder)
                ? (ExecHeaderHolder) cell
                : null;

        if (holder != null)
            holder.refreshHeaders();
	}

	@Override
	public void bindRow(
            UITableView tableView, ListCellHolder cell, int nSection, int nRow) {
        ExecRowHolder holder = (cell instanceof ExecRowHolder)
                ? (ExecRowHolder) cell
                : null;

        // A row past the end of execs binds null and so shows empty cells, e.g. row 3 when only 3
        // executions exist.
        Order order = null;
        if (nRow < execs.size()) {
            order = execs.get(nRow);
        }

        if (holder != null) {
            holder.bindOrder(order);
        }
	}

    @Override
    public void unbindRow(ListCellHolder cell) {
        ExecRowHolder holder = (cell instanceof ExecRowHolder)
                ? (ExecRowHolder) cell
                : null;
        // Binding null detaches the row's listener from its order when the table releases the
        // cell.
        if (holder != null) {
            holder.bindOrder(null);
        }
    }

    @Override
	public ListCellHolder createHeaderHolder(UITableView tableView, ViewGroup parent) {
        // visibleByDefault picks between the mx_ layout and the plain layout.
        int res = visibleByDefault
                ? LayoutIds.mx_order_exec_table_header : LayoutIds.order_exec_table_header;

        View vRow = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        return new ExecHeaderHolder(vRow);
	}

	@Override
	public ListCellHolder createRowHolder(UITableView tableView, TableParent parent) {
        int res = visibleByDefault
                ? LayoutIds.mx_order_exec_table_row : LayoutIds.order_exec_table_row;

        View vRow = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        ListCellHolder holder = new ExecRowHolder(vRow);
        // Rows are not selectable, and onItemClick does nothing.
        holder.selectable = false;
        return holder;
	}

    @Override
    public void onItemClick(UITableView tableView, int nIndex) {
    }

    @Override
    public void onScrolled(UITableView tableView, int nFirstIndex, int nLastIndex) {
    }

    @Override
    public void onItemMoved(int nFromIndex, int nToIndex) {
    }

    @Override
    public void onRowRemoved(ListCellHolder cell) {
    }

	@Override
	public void onDataReset() {
	}
	
	/**
	 * Swapping contexts moves the OrderExecs listener, while the same context only reloads.
	 * Without a context, execs are loaded from a new OrderData(null), so the table is refilled
	 * either way.
	 */
	public void setDataContext(OrderData newData) {
        if (dataContext != newData) {
            if (dataContext != null) {
                dataContext.removeListener(this, QuoteField.OrderExecs);
                dataContext = null;
            }

            if (newData != null) {
                dataContext = newData;
                dataContext.addListener(this, QuoteField.OrderExecs);
            }
        }

        OrderData oData = dataContext;
        if (oData == null) {
            oData = new OrderData(null);
        }
        loadExecs(QuoteField.OrderExecs, oData);
	}

    /**
     * Only OrderExecs is handled. pendingExecs is replaced by the order's list, stays empty when
     * that list is empty, and a refresh is posted. Other columns do nothing.
     */
    public final void loadExecs(QuoteField column, OrderData order) {
        if (column == QuoteField.None)
            return;

        switch (column) {
            case OrderExecs: {
                ArrayList<Order> execList = order.orderExecs;
                synchronized (pendingExecs) {
                    if (pendingExecs.size() > 0)
                        pendingExecs.clear();
                    if (execList.size() > 0)
                        pendingExecs.addAll(execList);
                }

                refreshContent();
                break;
            }
        }
    }

    @Override
    public void onDataChanged(DataSource data, QuoteField column) {
        // Change notifications from the OrderData pass their column straight to loadExecs, which
        // ignores anything but OrderExecs.
        if (data instanceof OrderData) {
            loadExecs(column, (OrderData) data);
        }
    }

    /**
     * An empty list returns early. Otherwise execs is sorted in place with an ExecComparator under
     * the execs lock. Collections.sort is stable, so equal times keep the order copied from
     * pendingExecs.
     */
    public final void sortExecs(QuoteField column, FieldUpdate direction) {
        if (execs.size() == 0) return;

        // The non-null entries are collected but the list is not used afterwards
        ArrayList<Order> nullList = new ArrayList<>();
        synchronized (execs) {
            for (Order execInfo : execs) {
                if (execInfo == null) continue;
                nullList.add(execInfo);
            }
        }

        Comparator<Order> comp = new ExecComparator(this, column);
        synchronized (execs) {
            Collections.sort(execs, comp);
        }
    }
}
