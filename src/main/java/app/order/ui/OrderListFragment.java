package app.order.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.model.OrderData;
import app.model.OrderItem;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui6.DataSource;

/**
 * List of the account's open orders with a tick per order: select all / none, and the chosen
 * order shown (highlighted) when a cancel screen hands one back. The footer under the list takes
 * the height of the action bar below it while there are orders.
 */
public class OrderListFragment extends OrderDetailFragment {

    /** refreshItems modes: redraw only, reload keeping the ticks, reload afresh. */
    public static final int REFRESH_VIEW = 0;
    public static final int REFRESH_KEEP = 1;
    public static final int REFRESH_ALL = 2;

    /** The orders shown (OrderItem), in store order. */
    public final ArrayList items = new ArrayList();
    /** orderId of each ticked order (the order numbers a cancel of the ticked orders takes). */
    public final ArrayList selectedIds = selectedKeys;
    /** Futures (or stock options) orders instead of equity ones. */
    public boolean futures = false;
    public boolean stockOptions = false;

    public OrderListAdapter adapter = null;
    public CustListView listView = null;
    public View footerView = null;
    public OrderDetailView detailView = null;
    public TextView countLabel = null;
    public String shownOrderId = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.order_list_view_ctrl, container, false);
        this.countLabel = (TextView) root.findViewById(ViewIds.lblOrderListCount);
        this.listView = (CustListView) root.findViewById(ViewIds.list_OrderList);
        View selectAll = root.findViewById(ViewIds.btnOrderListSelectAll);
        View clear = root.findViewById(ViewIds.btnOrderListClear);
        if (selectAll instanceof TextView) {
            ((TextView) selectAll).setText("\u2611");
            selectAll.setOnClickListener(v -> toggleSelectAll());
        }
        if (clear instanceof TextView) {
            ((TextView) clear).setText("\u21bb");
            clear.setOnClickListener(v -> {
                this.items.clear();
                refreshItems(REFRESH_ALL);
            });
        }
        // The ticked orders' cancel (the multi-cancel of the list's order panel).
        this.detailView = new OrderDetailView(root.getContext());
        this.detailView.parent = this;
        View cancel = root.findViewById(ViewIds.btn_Cancel);
        if (cancel instanceof TextView) {
            setTextFromResource((TextView) cancel, app.res.StringIds.BTN_CANCEL);
            cancel.setOnClickListener(new app.trade.order.ActionClickListener(this.detailView, 1));
        }
        this.footerView = new View(root.getContext());
        this.footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        if (this.listView != null) {
            this.listView.addFooterView(this.footerView, null, false);
            this.adapter = new OrderListAdapter(this.activity, this.listView);
            this.listView.setAdapter(this.adapter);
            // A tap on an order's row ticks it, or takes its tick off (position 0 is the header).
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> list, View row, int position, long id) {
                    toggleSelected(position - 1);
                }
            });
        }
        refreshItems(REFRESH_ALL);
        return root;
    }

    @Override
    public void onReload() {
        refreshItems(REFRESH_KEEP);
    }

    /** A shown list holds the orders filed now and follows each order list or order filed later. */
    @Override
    public void onResume() {
        super.onResume();
        this.quoteData.register(this, QuoteField.Orders);
        refreshItems(REFRESH_KEEP);
    }

    @Override
    public void onPause() {
        this.quoteData.unregister(this, QuoteField.Orders);
        super.onPause();
    }

    @Override
    public void onDataUpdated(DataSource source, QuoteField field) {
        super.onDataUpdated(source, field);
        if (source == this.quoteData && field == QuoteField.Orders) {
            UiUtil.runOnUiThread(() -> refreshItems(REFRESH_KEEP), this.activity);
        }
    }

    /** A look picked after the list was built: its buttons take the ground their default style gives now, its rows the look's colours. */
    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        if (this.countLabel == null) {
            return;
        }
        View bar = (View) this.countLabel.getParent();
        for (int id : new int[] {ViewIds.btnOrderListSelectAll, ViewIds.btnOrderListClear, ViewIds.btn_Cancel}) {
            UiUtil.restyleKey(bar.findViewById(id), android.R.attr.buttonStyle, 0);
        }
        refreshSelection();
    }

    /** A copy of the orders shown. */
    public final ArrayList<OrderItem> getOrderItems() {
        synchronized (this.items) {
            ArrayList<OrderItem> copy = new ArrayList<OrderItem>();
            for (Object o : this.items) {
                copy.add((OrderItem) o);
            }
            return copy;
        }
    }

    /**
     * Reloads the orders from the store (REFRESH_KEEP keeps the ticks of orders still there,
     * REFRESH_ALL drops them) or, for REFRESH_VIEW, only redraws.
     */
    public final void refreshItems(int mode) {
        if (mode != REFRESH_VIEW) {
            ArrayList<OrderItem> loaded = new ArrayList<OrderItem>();
            ArrayList<String> ids = this.quoteData.getOrderIds(this.futures, this.stockOptions);
            for (String id : ids) {
                OrderData data = this.quoteData.findOrder(id, false, this.futures, this.stockOptions);
                if (data == null) {
                    continue;
                }
                OrderItem item = new OrderItem();
                item.orderId = id;
                item.stockCode = data.stockCode;
                item.price = data.price;
                item.qty = data.qty;
                item.amendable = data.cancellable;
                item.canModify = data.cancellable;
                loaded.add(item);
            }
            synchronized (this.items) {
                this.items.clear();
                this.items.addAll(loaded);
            }
            synchronized (this.orderList) {
                this.orderList.clear();
                for (OrderItem item : loaded) {
                    this.orderList.add(this.quoteData.findOrder(item.orderId, false, this.futures, this.stockOptions));
                }
            }
            synchronized (this.selectedIds) {
                if (mode == REFRESH_ALL) {
                    this.selectedIds.clear();
                } else {
                    ArrayList<String> still = new ArrayList<String>();
                    for (OrderItem item : loaded) {
                        still.add(item.orderId);
                    }
                    this.selectedIds.retainAll(still);
                }
            }
            if (this.adapter != null) {
                this.adapter.orders.clear();
                for (OrderItem item : loaded) {
                    this.adapter.orders.add(item.orderId);
                }
            }
        }
        refreshSelection();
    }

    /** Ticks every order, or none when all are ticked already. */
    public final void toggleSelectAll() {
        synchronized (this.selectedIds) {
            ArrayList<OrderItem> all = getOrderItems();
            boolean allSelected = this.selectedIds.size() == all.size();
            this.selectedIds.clear();
            if (!allSelected) {
                for (OrderItem item : all) {
                    this.selectedIds.add(item.orderId);
                }
            }
        }
        refreshSelection();
    }

    /** Ticks the order at index, or takes its tick off. */
    public final void toggleSelected(int index) {
        ArrayList<OrderItem> all = getOrderItems();
        if (index < 0 || index >= all.size()) {
            return;
        }
        String id = all.get(index).orderId;
        synchronized (this.selectedIds) {
            if (!this.selectedIds.remove(id)) {
                this.selectedIds.add(id);
            }
        }
        refreshSelection();
    }

    /** The adapter takes the ticks and the count label and footer follow them. */
    public final void refreshSelection() {
        if (this.adapter != null) {
            synchronized (this.selectedIds) {
                this.adapter.selectedIds.clear();
                this.adapter.selectedIds.addAll(this.selectedIds);
            }
            this.adapter.notifyDataSetChanged();
        }
        if (this.countLabel != null) {
            this.countLabel.setText(this.selectedIds.size() + " / " + this.items.size());
        }
        if (this.footerView != null) {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) this.footerView.getLayoutParams();
            if (lp != null && !isFooterShown() && lp.height != 0) {
                lp.height = 0;
                this.footerView.setLayoutParams(lp);
            }
        }
    }

    /** The footer (room for the action bar) shows while there are orders. */
    public final boolean isFooterShown() {
        return hasPageType() && !this.items.isEmpty();
    }

    /**
     * The order a cancel screen hands back: with show set, it is ticked alone and the list scrolls
     * to it; else its tick is taken off.
     */
    public void showSelected(boolean show, OrderData order) {
        if (order == null) {
            return;
        }
        String id = !android.support.v4.media.f_2.isNullOrEmpty(order.orderId) ? order.orderId : order.orderNo;
        synchronized (this.selectedIds) {
            if (show) {
                this.selectedIds.clear();
                this.selectedIds.add(id);
            } else {
                this.selectedIds.remove(id);
            }
        }
        this.shownOrderId = show ? id : null;
        refreshSelection();
        if (show && this.adapter != null && this.listView != null) {
            int index = this.adapter.orders.indexOf(id);
            if (index >= 0) {
                // Position 0 is the adapter's header row.
                this.listView.setSelection(index + 1);
            }
        }
    }
}
