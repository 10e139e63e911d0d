/*
 * Shows a table of one account's past orders, narrowed by a date range, a buy/sell side choice, a
 * status choice and an optional symbol. onCreateView inflates the layout and fills the views
 * holder. onViewCreated depends on that holder and wires the clicks, the table, the date picker
 * and the select-menu dialog. onResume sets the account, applies any pending symbol, registers for
 * order and client-ID changes, reloads order ids from the quote store and sends a history request
 * through onEnabled; onDestroyView drops those listeners. Each change of symbol, account or dates
 * runs filterAndSortOrders, which rebuilds orderIds, the list the table reads for its row count
 * and row binding.
 */
package tradehistory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.x_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tasks.SideSelectUpdater;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.login.WorkspaceFragment;

import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;

import app.ui.click.ClickHandler;
import app.ui.click.VisibilityUpdater;
import app.ui.click.ViewClickListener;
import app.ui.click.RoutedClickListener;

import app.res.ColorIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.UiUpdateRunnable;

import app.ui5.ViewClickHandler;
import clickui.IndexedClickListener;

import app.settings2.AlertStore;

import app.ui6.AnchoredDialog;
import app.ui6.DataSource;

import app.order.ui2.ClickDispatcher;

import app.orderdetail.ExecHeaderHolder;

import app.ui.binding.ViewListener;

import app.text.UiUtil;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.TextStyle;
import app.text.RequestBuilder;

import app.data2.BSType;
import app.data2.StatusType;
import app.data2.QuoteField;
import app.data2.Exchange;
import app.data2.ScreenType;
import app.data2.ColorTheme;
import app.data2.FieldUpdate;

import app.order.OrderBase;

import app.widgets.CalendarView;
import calendar.DateSelectListener;

import app.table.TableParent;

import app.event.ResultEvent;
import app.push.PushMessage;

import app.lang.Language;

import app.account.AccountKey;

import app.model.OrderData;

import app.order.OrderRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class TradeHistoryFragment extends WorkspaceFragment implements DateSelectListener, ViewListener, RowAdapterListener {

    /**
     * Set to 0 in the static block below.
     */
    public static final int DEFAULT_INDEX;

    /**
     * Holds the widgets found in onCreateView. Each use elsewhere checks them for null, because
     * they stay unset until a view is inflated.
     */
    public final TradeHistoryViews views = new TradeHistoryViews();
    public final ArrayList<BSType> sideOptions = new ArrayList<>();
    public final ArrayList<StatusType> statusOptions = new ArrayList<>();
    /**
     * Every order id copied from the quote store by reloadOrders, before filtering. It is guarded
     * by its own monitor while it is being replaced or read.
     */
    public final ArrayList<String> orders = new ArrayList<>();
    /**
     * The filtered, sorted ids the table shows. getRowCount and bindRow index into this list, so
     * it must be rebuilt only through filterAndSortOrders.
     */
    public final ArrayList<String> orderIds = new ArrayList<>();
    /**
     * Passed to StringSortComparator each time orderIds is sorted.
     */
    public final FieldUpdate sortOrder = FieldUpdate.Descending;
    public BSType sideFilter = BSType.All;
    public StatusType statusFilter = StatusType.All;
    /**
     * The field is final but the Date it holds is changed in place through copyInto and addDays.
     * onEnabled hands these same objects to each OrderRequest.
     */
    public final Date toDate = android.support.v4.media.g_2.newEmptyDate();
    public final Date fromDate = android.support.v4.media.g_2.newEmptyDate();
    /**
     * Created once, in the first onViewCreated, and kept across view rebuilds. It reports picks to
     * onDateSelected.
     */
    public CalendarView datePicker = null;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Builds the starting range and the fixed option lists. The order of sideOptions and
     * statusOptions sets the index each select view reports back to onItemSelected.
     */
    public TradeHistoryFragment() {
        // Default range: the seven days up to today
        Date date = android.support.v4.media.g_2.newEmptyDate();
        // The day start of the server time is copied into a scratch date, and both range ends are
        // copied from it. That way fromDate can be moved back without touching toDate.
        android.support.v4.media.g_2.copyInto(date, android.support.v4.media.g_2.startOfDay(this.langSettings.getServerTime()), false);
        android.support.v4.media.g_2.copyInto(this.toDate, date, false);
        android.support.v4.media.g_2.copyInto(this.fromDate, date, false);
        android.support.v4.media.g_2.addDays(-7, this.fromDate);

        // Sets the screen type that the superclass keys this workspace page by.
        mainType = ScreenType.HistOrderbook;
        synchronized (sideOptions) {
            if (sideOptions.size() > 0) {
                sideOptions.clear();
            }
            sideOptions.add(BSType.All);
            sideOptions.add(BSType.Buy);
            sideOptions.add(BSType.Sell);
        }
        initStatusOptions();
    }

    /**
     * Closes the select-menu dialog only if it exists and is on screen, so it can be called at any
     * point in the lifecycle.
     */
    public final void dismissSelectMenu() {
        TradeHistoryViews holder = this.views;
        Dialog dialog = holder.selectMenuDialog;
        if (dialog != null && dialog.isShowing()) {
            holder.selectMenuDialog.dismiss();
        }
    }

    /**
     * Applies the current symbol (pendingValue) and account (pendingKey) filter to orders, writes
     * the result into orderIds, sorts it by sortOrder, then posts a UI task for this fragment. If
     * UiUtil.filter returns null, every order is kept rather than none.
     */
    public final void filterAndSortOrders() {
        String symbol = this.pendingValue;
        String account = this.pendingKey;
        ArrayList<String> filtered;
        // Filtering runs under the orders lock so that reloadOrders cannot replace the list
        // mid-pass.
        synchronized (this.orders) {
            filtered = UiUtil.filter(this.orders, new OrderFilter(this, symbol, account));
        }
        synchronized (this.orderIds) {
            if (this.orderIds.size() > 0) {
                this.orderIds.clear();
            }
            // The old contents are cleared before the new ids are added, so repeated calls never
            // duplicate rows.
            this.orderIds.addAll(filtered == null ? this.orders : filtered);
        }
        FieldUpdate order = this.sortOrder;
        ArrayList<String> arrayList = this.orderIds;
        if (arrayList.size() > 0) {
            // The sort is skipped for an empty list.
            Collections.sort(arrayList, new StringSortComparator(order));
        }
        UiUtil.post(new x_2(23, this));
    }

    /**
     * Status choices are fixed to All and Completed. updateStatusLabels builds one label per entry
     * in this same order.
     */
    public final void initStatusOptions() {
        synchronized (this.statusOptions) {
            if (this.statusOptions.size() > 0) {
                this.statusOptions.clear();
            }
            this.statusOptions.add(StatusType.All);
            this.statusOptions.add(StatusType.Completed);
        }
    }

    /**
     * Refreshes orders from the quote store when it reports a change, then refilters. Nothing
     * happens for QuoteField.None or a null store.
     */
    public final void reloadOrders(QuoteField fieldUpdate, AlertStore alertStore) {
        if (fieldUpdate != QuoteField.None && alertStore != null) {
            // The field is matched by its ordinal, so reordering QuoteField changes which update
            // triggers a reload.
            if (fieldUpdate.ordinal() == 157) {
                synchronized (this.orders) {
                    this.orders.clear();
                    ArrayList<String> orderList = this.quoteData.getOrderIds(false, false);
                    // The store's list is locked while it is copied, inside the orders lock. Any
                    // other code taking both locks should take them in this same order.
                    synchronized (orderList) {
                        if (orderList.size() > 0) {
                            this.orders.addAll(orderList);
                        }
                    }
                }
                filterAndSortOrders();
            }
        }
    }

    /**
     * Stores the side choice and posts its position to the side select view. A value missing from
     * sideOptions falls back to the first option, BSType.All, while the posted index stays -1. For
     * example, BSType.Sell gives index 2.
     */
    public final void setSideFilter(BSType bsType) {
        int indexOf = this.sideOptions.indexOf(bsType);
        this.sideFilter = indexOf == -1 ? (BSType) android.support.v4.media.h_2.first(this.sideOptions) : bsType;
        UiUtil.post(new SideSelectUpdater(this, indexOf));
    }

    /**
     * Works like setSideFilter for statuses. A status outside statusOptions, such as Rejected,
     * makes statusFilter the first option (All) and posts index -1.
     */
    public final void setStatusFilter(StatusType orderStatus) {
        int indexOf = this.statusOptions.indexOf(orderStatus);
        this.statusFilter = indexOf == -1 ? (StatusType) android.support.v4.media.h_2.first(this.statusOptions) : orderStatus;
        UiUtil.post(new StatusSelectUpdater(indexOf, 0, this));
    }

    /**
     * A date that passes the g_2.isNullOrEmpty check shows as "--" instead of a formatted date.
     */
    public final void updateDateLabels() {
        Date from = this.fromDate;
        String fromText = android.support.v4.media.g_2.isNullOrEmpty(from) ? "--" : ValueFormatter.formatDate(FormatType.Date, from);
        Date to = this.toDate;
        String toText = !android.support.v4.media.g_2.isNullOrEmpty(to) ? ValueFormatter.formatDate(FormatType.Date, to) : "--";
        TradeHistoryViews holder = this.views;
        setTextLater(holder.lblValFrom, fromText);
        setTextLater(holder.lblValTo, toText);
    }

    /**
     * Fills the name, symbol and exchange labels for the current symbol. The name is tried from
     * three sources in turn, and the first non-empty one is kept.
     */
    public final void updateInstrumentLabels() {
        // With no symbol set, the name is the "all stocks" label. Otherwise it starts empty and is
        // looked up below.
        String name = android.support.v4.media.f_2.isNullOrEmpty(this.pendingValue) ? UiUtil.getString(StringIds.LBL_ALL_STOCK) : "";
        String symbol = ValueFormatter.formatString(FormatType.FormatSymbol, this.pendingValue);
        Exchange exchange = UiUtil.getExchange(this.pendingValue);
        // Without a name yet, use the first listed order's stock name, then the account info
        if (android.support.v4.media.f_2.isNullOrEmpty(name)) {
            ArrayList<String> arrayList = this.orderIds;
            if (arrayList.size() > 0) {
                // Only the first id of the already sorted, filtered list is used, so the name
                // comes from the topmost order shown.
                OrderData orderData = this.quoteData.getOrder((String) android.support.v4.media.h_2.first(arrayList), false, false, false);
                name = orderData != null ? orderData.stockName.getText(this.langSettings.language) : "";
            }
        }
        if (android.support.v4.media.f_2.isNullOrEmpty(name)) {
            // As a last resort, pendingValue is looked up as an account.
            AccountKey accountInfo = this.connectionState.findAccountInfo(this.pendingValue);
            if (accountInfo != null) {
                name = accountInfo.name.getText(this.langSettings.language);
            }
        }
        TradeHistoryViews holder = this.views;
        setTextLater(holder.lblName, name);
        setTextLater(holder.lblSymbol, symbol);
        setTextLaterStyled(holder.lblExchg, ValueFormatter.exchangeName(exchange, false), TextStyle.Exchange, exchange);
    }

    /**
     * Builds one side label per entry of sideOptions, in the same order, and posts them for
     * display on the UI thread.
     */
    public final void updateSideLabels() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (BSType bsType : this.sideOptions) {
            arrayList.add(ValueFormatter.sideName(bsType, false));
        }
        UiUtil.post(new androidx.fragment.app.j_2(this, arrayList, 1));
    }

    /**
     * Maps status to a label by enum ordinal, so reordering StatusType silently changes the
     * labels. Unknown ordinals get an empty label instead of being skipped. This keeps the label
     * list the same length as statusOptions, so the indices stay aligned.
     */
    public final void updateStatusLabels() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (StatusType orderStatus : this.statusOptions) {
            int labelId;
            switch (orderStatus.ordinal()) {
                case 0:
                    labelId = StringIds.LBL_ALL;
                    break;
                case 1:
                    labelId = StringIds.LBL_STATUS_PFILLED;
                    break;
                case 2:
                    labelId = StringIds.LBL_STATUS_QUEUED;
                    break;
                case 3:
                    labelId = StringIds.LBL_STATUS_COMPLETED;
                    break;
                case 4:
                    labelId = StringIds.LBL_STATUS_REJECTED;
                    break;
                case 5:
                    labelId = StringIds.LBL_STATUS_PROCESS;
                    break;
                case 6:
                    labelId = StringIds.LBL_STATUS_EXPIRED;
                    break;
                case 7:
                    labelId = StringIds.LBL_STATUS_PAPPROVAL;
                    break;
                case 8:
                    labelId = StringIds.LBL_STATUS_CANCELLED;
                    break;
                case 9:
                    labelId = StringIds.LBL_STATUS_NEW_ORDER;
                    break;
                default:
                    labelId = Integer.MIN_VALUE;
                    break;
            }
            arrayList.add(labelId == Integer.MIN_VALUE ? "" : UiUtil.getString(labelId));
        }
        UiUtil.post(new UiUpdateRunnable(this, arrayList, 4));
    }

    @Override
    public final void onDateSelected(CalendarView calendarView, Date date) {
        dismissPopups();
        android.support.v4.media.g_2.copyInto(this.toDate, date, false);
        android.support.v4.media.g_2.copyInto(this.fromDate, date, false);
        android.support.v4.media.g_2.addDays(-7, this.fromDate);
        filterAndSortOrders();
        updateDateLabels();
        onEnabled();
    }

    /**
     * Runs after onCreateView, whose holder fields and ContentRoot.view it relies on. Listeners
     * are attached only to views the layout actually contains.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TradeHistoryViews holder = this.views;
        // The panel is detached from the inflated page before it becomes the menu dialog's
        // content, because an Android view can have only one parent.
        RelativeLayout relativeLayout = holder.viewPanel;
        if (relativeLayout != null) {
            ContentRoot.view.removeView(relativeLayout);
        }
        View selectMenuButton = holder.btnSelectMenu;
        if (selectMenuButton != null) {
            selectMenuButton.setOnClickListener(new ViewClickListener(16, this));
        }
        View selectDateButton = holder.btnSelectDate;
        if (selectDateButton != null) {
            selectDateButton.setOnClickListener(new ViewClickHandler(21, this));
        }
        View resetButton = holder.btnReset;
        if (resetButton != null) {
            resetButton.setOnClickListener(new RoutedClickListener(20, this));
        }
        View confirmButton = holder.btnConfirm;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new IndexedClickListener(20, this));
        }
        View backButton = holder.btnBack;
        if (backButton != null) {
            backButton.setOnClickListener(new ClickDispatcher(25, this));
        }
        View searchButton = holder.btnSearch;
        if (searchButton != null) {
            searchButton.setOnClickListener(new ClickHandler(25, this));
        }
        UITableView tableView = holder.viewTable;
        if (tableView != null) {
            tableView.tableListener = this;
            tableView.setRefreshLayout(holder.viewDragRefresh);
        }
        if (this.datePicker == null) {
            CalendarView calendarView = new CalendarView(this.activity);
            this.datePicker = calendarView;
            calendarView.listener = this;
        }
        // The dialog is built only when missing. onDestroyView clears it, so each new view gets
        // one bound to its own panel and anchor button.
        if (holder.selectMenuDialog == null) {
            AnchoredDialog dialog = new AnchoredDialog(this.activity);
            holder.selectMenuDialog = dialog;
            dialog.setSize(0, 250);
            holder.selectMenuDialog.setAnchor(holder.btnSelectMenu, UiUtil.toFlag(Boolean.FALSE));
            holder.selectMenuDialog.setContentView(holder.viewPanel);
        }
        UCTextSelectView statusSelectView = holder.viewStatusSelect;
        if (statusSelectView != null) {
            statusSelectView.displayMode = 1;
            statusSelectView.listener = this;
        }
        UCTextSelectView sideSelectView = holder.viewBuySellSelect;
        if (sideSelectView != null) {
            sideSelectView.displayMode = 1;
            sideSelectView.listener = this;
        }
        // The button corner radius depends on the sUsePopup layout mode: 100 dp in that mode, 5 dp
        // otherwise.
        int radius = UiUtil.dpToPx(WorkspaceFragment.sUsePopup ? 100 : 5);
        Button button = holder.btnReset;
        if (button != null) {
            android.support.v4.media.session.h_2.setCornerRadius(button, radius);
        }
        Button button2 = holder.btnConfirm;
        if (button2 != null) {
            android.support.v4.media.session.h_2.setCornerRadius(button2, radius);
        }
        // Labels must be posted before the filters. setStatusFilter and setSideFilter post
        // selection indices into the select views those labels fill.
        updateStatusLabels();
        updateSideLabels();
        updateDateLabels();
        setStatusFilter(this.statusFilter);
        setSideFilter(this.sideFilter);
        // Until onEventDone reports a result, the last-query label is computed from a null date.
        setTextLater(holder.lblValLastQueryTime, android.support.v4.media.g_2.isNullOrEmpty((java.util.Date) null) ? "--" : ValueFormatter.formatDate(FormatType.DateWithTimeNoSec, null));
    }

    @Override
    public final void onRowSelected(UITableView tableView, int section, int row) {
    }

    @Override
    public final void bindHeader(UITableView tableView, ListCellHolder cellHolder, int section) {
        ExecHeaderHolder execHeaderHolder;
        if (cellHolder instanceof ExecHeaderHolder) {
            execHeaderHolder = (ExecHeaderHolder) cellHolder;
        } else {
            execHeaderHolder = null;
        }
        if (execHeaderHolder != null) {
            execHeaderHolder.refreshHeaders();
        }
    }

    @Override
    public final ListCellHolder createRowHolder(UITableView tableView, TableParent parent) {
        int layoutId = WorkspaceFragment.sUsePopup ? LayoutIds.mx_equity_tradehistory_row_ctrl : LayoutIds.equity_tradehistory_row_ctrl;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ListCellHolder rowHolder = new OrderRowHolder(view);
        // Rows are made non-selectable, and onRowSelected does nothing.
        rowHolder.selectable = false;
        return rowHolder;
    }

    @Override
    public final ListCellHolder createHeaderHolder(UITableView tableView, ViewGroup viewGroup) {
        int layoutId;
        if (WorkspaceFragment.sUsePopup) {
            layoutId = LayoutIds.mx_equity_tradehistory_header_ctrl;
        } else {
            layoutId = LayoutIds.equity_tradehistory_header_ctrl;
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new OrderHeaderHolder(view);
    }

    @Override
    public final void onViewReset() {
    }

    @Override
    public final void onItemSelected(UCTextSelectView selectView, int index) {
        TradeHistoryViews holder = this.views;
        if (selectView == holder.viewStatusSelect) {
            ArrayList<StatusType> arrayList = this.statusOptions;
            setStatusFilter(index < arrayList.size() ? arrayList.get(index) : StatusType.All);
        } else if (selectView == holder.viewBuySellSelect) {
            ArrayList<BSType> arrayList2 = this.sideOptions;
            setSideFilter(index < arrayList2.size() ? arrayList2.get(index) : BSType.All);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        int layoutId;
        if (WorkspaceFragment.sUsePopup) {
            layoutId = LayoutIds.mx_equity_tradehistory_view_ctrl;
        } else {
            layoutId = LayoutIds.equity_tradehistory_view_ctrl;
        }
        View view = layoutInflater.inflate(layoutId, viewGroup, false);
        ContentRoot.view = (ViewGroup) view;
        TradeHistoryViews holder = this.views;
        holder.btnBack = (CustImageButton) view.findViewById(ViewIds.btnBack);
        holder.btnSearch = (CustImageButton) view.findViewById(ViewIds.btnSearch);
        TextView lblCapFrom = (TextView) view.findViewById(ViewIds.lblCap_From);
        holder.lblValFrom = (TextView) view.findViewById(ViewIds.lblVal_From);
        TextView lblCapTo = (TextView) view.findViewById(ViewIds.lblCap_To);
        holder.lblValTo = (TextView) view.findViewById(ViewIds.lblVal_To);
        holder.lblSymbol = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        holder.lblExchg = (TextView) view.findViewById(ViewIds.lbl_Exchg);
        holder.lblName = (TextView) view.findViewById(ViewIds.lbl_Name);
        TextView lblTitle = (TextView) view.findViewById(ViewIds.lbl_Title);
        holder.lblValLastQueryTime = (TextView) view.findViewById(ViewIds.lblVal_LastQueryTime);
        holder.lblCapBuySell = (TextView) view.findViewById(ViewIds.lblCap_BuySell);
        holder.lblCapStatus = (TextView) view.findViewById(ViewIds.lblCap_Status);
        holder.lblSelectMenu = (TextView) view.findViewById(ViewIds.lbl_SelectMenu);
        holder.lblSelectDate = (TextView) view.findViewById(ViewIds.lbl_SelectDate);
        holder.btnReset = (Button) view.findViewById(ViewIds.btnReset);
        holder.btnConfirm = (Button) view.findViewById(ViewIds.btnConfirm);
        holder.viewStatusSelect = (UCTextSelectView) view.findViewById(ViewIds.viewStatusSelect);
        holder.viewBuySellSelect = (UCTextSelectView) view.findViewById(ViewIds.viewBuySellSelect);
        holder.viewPanel = (RelativeLayout) view.findViewById(ViewIds.viewPanel);
        holder.viewDragRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.viewDragRefresh);
        holder.viewTable = (UITableView) view.findViewById(ViewIds.viewTable);
        holder.btnSelectMenu = (RelativeLayout) view.findViewById(ViewIds.btnSelectMenu);
        holder.btnSelectDate = (RelativeLayout) view.findViewById(ViewIds.btnSelectDate);
        return view;
    }

    @Override
    public final void onDestroy() {
        this.lifecycleCalled = true;
    }

    @Override
    public final void onDetach() {
        this.lifecycleCalled = true;
    }

    @Override
    public final void bindRow(UITableView tableView, ListCellHolder cellHolder, int section, int row) {
        OrderRowHolder orderRowHolder;
        if (cellHolder instanceof OrderRowHolder) {
            orderRowHolder = (OrderRowHolder) cellHolder;
        } else {
            orderRowHolder = null;
        }
        ArrayList<String> arrayList = this.orderIds;
        // The section argument is ignored; getSectionCount reports a single section.
        String orderId = row < arrayList.size() ? arrayList.get(row) : null;
        OrderData orderData = this.quoteData.getOrder(orderId, true, false, false);
        if (orderRowHolder != null) {
            orderRowHolder.setDataSource(orderData);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void unbindRow(ListCellHolder cellHolder) {
        OrderRowHolder orderRowHolder;
        if (cellHolder instanceof OrderRowHolder) {
            orderRowHolder = (OrderRowHolder) cellHolder;
        } else {
            orderRowHolder = null;
        }
        if (orderRowHolder != null) {
            orderRowHolder.setDataSource(null);
        }
    }

    @Override
    public final void onHolderAttached(ListCellHolder cellHolder) {
    }

    @Override
    public final void onTableRefresh() {
    }

    @Override
    public final void setArgument(Object obj) {
        setArgument(obj, false);
    }

    @Override
    public final void setArgument(Object obj, boolean apply) {
        if (obj instanceof String) {
            String str = (String) obj;
            if (apply) {
                setSymbolFilter(str);
            } else {
                this.pendingText = str;
            }
        }
    }

    @Override
    public final void onItemChanged(Object obj, boolean changed) {
        setArgument(obj, changed);
    }

    @Override
    public final void onScrollChanged(int first, int second) {
    }

    @Override
    public final void setOverlayVisible(boolean visible) {
        super.setOverlayVisible(visible);
        UiUtil.post(new VisibilityUpdater(this, visible, 5));
    }

    @Override
    public final void onDataChanged(DataSource dataSource, QuoteField fieldUpdate) {
        super.onDataChanged(dataSource, fieldUpdate);
        if (dataSource instanceof AlertStore) {
            reloadOrders(fieldUpdate, (AlertStore) dataSource);
        } else if (dataSource == this.connectionState && fieldUpdate == QuoteField.CurrClientID) {
            // Another client (or the first, at a login while the screen shows): its orders.
            this.pendingKey = this.connectionState.currentClientId;
            filterAndSortOrders();
            onEnabled();
        }
    }

    @Override
    public final void onHeaderSelected(UITableView tableView, int section) {
    }

    /**
     * Must agree with bindRow, which indexes the same list.
     */
    @Override
    public final int getRowCount(int section) {
        return this.orderIds.size();
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final void onRefreshFinished(boolean refreshed) {
        UITableView tableView = this.views.viewTable;
        if (tableView != null) {
            tableView.setRefreshing(false);
        }
    }

    /**
     * Acts only when the text differs from the current symbol. A null symbol is stored as "", so
     * the rest of the code never sees null here.
     */
    public final void setSymbolFilter(String str) {
        if (!UiUtil.isSameText(this.pendingValue, str)) {
            String symbol = "";
            if (str != null) {
                symbol = str;
            }
            this.pendingValue = symbol;
            filterAndSortOrders();
            updateInstrumentLabels();
            onEnabled();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        dismissSelectMenu();
        this.quoteData.removeAllListeners(this);
        this.connectionState.removeListener(this, QuoteField.CurrClientID);
        TradeHistoryViews holder = this.views;
        if (holder.selectMenuDialog != null) {
            holder.selectMenuDialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.pendingKey = this.connectionState.currentClientId;
        setSymbolFilter(!android.support.v4.media.f_2.isNullOrEmpty(this.pendingText) ? this.pendingText : null);
        this.pendingText = null;
        QuoteField fieldUpdate = QuoteField.Orders;
        AlertStore alertStore = this.quoteData;
        // These two registrations are undone in onDestroyView.
        alertStore.addListener(this, fieldUpdate);
        this.connectionState.addListener(this, QuoteField.CurrClientID);
        reloadOrders(fieldUpdate, alertStore);
        onEnabled();
    }

    @Override
    public final void onEnabled() {
        boolean requested;
        if (this.isFinished) {
            return;
        }
        setOverlayVisible(true);
        if (!android.support.v4.media.f_2.isNullOrEmpty(this.pendingKey)) {
            this.sideFilter.ordinal();
            OrderRequest orderRequest = new OrderRequest();
            orderRequest.account = this.pendingKey;
            orderRequest.symbol = UiUtil.formatCode(this.pendingValue, 2);
            orderRequest.recordCount = this.connectionState.defaultLen;
            orderRequest.toDate = this.toDate;
            orderRequest.fromDate = this.fromDate;
            dispatchFeedRequest(RequestBuilder.build(orderRequest), new OrderBase(this.pendingKey));
            requested = true;
        } else {
            requested = false;
        }
        if (!requested) {
            setOverlayVisible(false);
        }
    }

    @Override
    public final void onEventDone(PushMessage pushMessage) {
        ResultEvent resultEvent = (ResultEvent) pushMessage;
        if (UiUtil.equalsValue(resultEvent.account, this.pendingKey) && resultEvent.status.ordinal() == 7) {
            Date date = resultEvent.updateTime;
            setTextLater(this.views.lblValLastQueryTime, android.support.v4.media.g_2.isNullOrEmpty(date) ? "--" : ValueFormatter.formatDate(FormatType.DateWithTimeNoSec, date));
            setOverlayVisible(false);
        }
    }

    @Override
    public final void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        TradeHistoryViews holder = this.views;
        Button button = holder.btnReset;
        if (button != null) {
            android.support.v4.media.session.h_2.setBorder(button, UiUtil.dpToPx(1), UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
            android.support.v4.media.session.h_2.setStateBackgroundColor(holder.btnReset, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
        }
        Button button2 = holder.btnConfirm;
        if (button2 != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(button2, UiUtil.getColor(ColorIds.BGCOLOR_BID_N), 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(holder.btnConfirm, UiUtil.getColor(ColorIds.BGCOLOR_BID_D), 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(holder.btnConfirm, UiUtil.getColor(ColorIds.BGCOLOR_BID_D), 3);
        }
        RelativeLayout relativeLayout = holder.btnSelectMenu;
        if (relativeLayout != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(relativeLayout, 0, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(holder.btnSelectMenu, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
        }
        RelativeLayout relativeLayout2 = holder.btnSelectDate;
        if (relativeLayout2 != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(relativeLayout2, 0, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(holder.btnSelectDate, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
        }
        if (holder.viewPanel != null) { // the picker's window is see-through: the panel takes the theme's panel colour over the page
            holder.viewPanel.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_PANEL));
        }
        TextView textView = holder.lblCapBuySell;
        if (textView != null) {
            textView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB));
        }
        TextView textView2 = holder.lblCapStatus;
        if (textView2 != null) {
            textView2.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB));
        }
        UiUtil.post(new androidx.emoji2.text.w_2(27, this));
    }

    @Override
    public final void onRetry(boolean enabled) {
        UITableView tableView = this.views.viewTable;
        if (tableView != null) {
            tableView.refreshEnabled = enabled;
        }
    }

    @Override
    public final void onLanguageChanged(Language language) {
        updateTitle();
        TradeHistoryViews holder = this.views;
        TextView textView = holder.lblCapBuySell;
        if (textView != null) {
            textView.setText(UiUtil.getString(StringIds.LBL_BUYSELL_DIR));
        }
        TextView textView2 = holder.lblCapStatus;
        if (textView2 != null) {
            textView2.setText(UiUtil.getString(StringIds.LBL_STATUS));
        }
        updateSideLabels();
        updateStatusLabels();
        updateInstrumentLabels();
        setTextFromResource(holder.btnReset, StringIds.BTN_CLEAR);
        setTextFromResource(holder.btnConfirm, StringIds.BTN_CONFIRM);
        UiUtil.post(new androidx.emoji2.text.w_2(27, this));
    }
}
