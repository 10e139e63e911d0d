/*
 * Runs a screen of US equity quotes. A symbol is chosen from pendingText, the current quote, or
 * the first security of the first market id, and loadSymbol requests it. When the matching push
 * reply arrives, its Quote2 is bound, and that quote's ricList fills rowCodes and the table. Three
 * price boxes show quotes for the fixed codes kept in indexCodes, which onEnabled requests while
 * logged in. pendingText holds the symbol awaiting a reply and pendingValue the last answered one;
 * loadSymbol, onPushMessage, showQuoteSummary, setQuote and onEnabled all read or write them.
 */
package app.equity2;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.fragment.app.IntEnums;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mapping.ViewBindTask;
import app.ui5.ViewClickHandler;
import app.ui6.AnchoredDialog;
import app.data2.ConnectionState;
import app.equity.DoubleListPicker;
import app.equity.EquityViews;
import app.equity.EquityPickerFragment;
import app.lang.Language;
import app.model2.Security;
import app.ui.base.RowAdapterListener;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.DataSource;
import app.data2.MarketCode;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.data.NetworkChecker;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.push.PushMessage;
import app.quote.Quote2;
import menu.TableSpec;
import app.res.AppContext;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import table.DataChangeListener;
import app.ui.base.ListCallbacks;
import app.ui.base.ListCellHolder;
import app.ui.base.UiRunnable;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.login.WorkspaceFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/** 美股行情 */
public class EquityUsFragment extends WorkspaceFragment implements EquityPickerFragment, ListCallbacks, DataChangeListener,
        TableSpec, RowAdapterListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Each view reference is assigned in createContentView; most uses check for null because
     * findViewById yields null when the inflated layout lacks that id, and menuView is looked up
     * only in popup mode.
     */
    public final EquityViews views = new EquityViews(null);
    /**
     * Field list handed to quote.addListener; it is locked on itself while rebuilt and holds only
     * RicList after setQuote.
     */
    public final ArrayList<QuoteField> subscriptions = new ArrayList<QuoteField>();
    /**
     * Codes shown as table rows, one per row: rowCount returns its size and bindRow reads it by
     * row index.
     */
    public final ArrayList<String> rowCodes = new ArrayList<String>();
    /**
     * Market ids from loadMarketIds; the securities of the first id supply the default symbol in
     * onRefreshed and onReload.
     */
    public final ArrayList<Short> marketIds = new ArrayList<Short>();
    /**
     * The three codes bound to the price boxes; onEnabled requests them as a list, and they are
     * all null when index access is lacking.
     */
    public final ArrayList<String> indexCodes = new ArrayList<String>();

    /**
     * Passed to every header and row holder when bound; onCellAction replaces it for any field
     * other than ordinal 223.
     */
    public QuoteField sortField = QuoteField.PctChg;
    /**
     * Quote this fragment listens to; setQuote removes the listener from the old one before
     * replacing it.
     */
    public Quote2 quote = null;

    public EquityUsFragment() {
        mainType = ScreenType.EquityInfo;
        subType = ViewMode.US;
    }

    /**
     * Navigates without parameters.
     */
    @Override
    public final void navigate(ScreenId screen) {
        navigateTo(screen, null);
    }

    /**
     * Clears the list items and forgets the last answered symbol, so a later onEnabled has no
     * symbol to reload.
     */
    @Override
    public final void onSubPressed() {
        clearItems();
        pendingValue = null;
    }

    /**
     * Picks the symbol in priority order. Example: pendingText empty, quote null, marketIds [m]
     * and m lists securities [A, B]: A is loaded with refresh true, then onEnabled requests the
     * index codes.
     */
    @Override
    public final void onRefreshed() {
        boolean online = appContext.network.isOnline();
        UiUtil.runOnUiThread(new UiRunnable(this, online, 6));

        updateIndexBoxes();
        String symbol = null;
        if (!f_2.isNullOrEmpty(pendingText)) {
            symbol = pendingText;
        } else if (quote != null && !f_2.isNullOrEmpty(quote.symbol)) {
            symbol = quote.symbol;
        } else {
            if (marketIds.size() > 0) {
                ArrayList<Security> securities = (ArrayList<Security>) connectionState.lotInfoByMarket
                        .get(marketIds.get(0));
                if (securities != null && securities.size() > 0) {
                    symbol = securities.get(0).symbol;
                }
            }
        }
        loadSymbol(symbol, true);
        onEnabled();
    }

    /**
     * Does nothing for an empty symbol or without a connection. The symbol is normalized with code
     * type 2 when the network uses full codes, otherwise 3, which is also used when appContext is
     * null. The reply is later matched against pendingText in onPushMessage.
     */
    public final void loadSymbol(String symbol, boolean refresh) {
        if (f_2.isNullOrEmpty(symbol))
            return;

        if (hasConnection()) {
            AppContext appContext = this.appContext;
            int codeType;
            if (appContext != null) {
                codeType = appContext.network.useFullCode() ? 2 : 3;
            } else {
                codeType = 3;
            }
            symbol = UiUtil.formatCode(symbol, DataSource.None, codeType);
            // With refresh false, a symbol equal to pendingValue after formatting is not requested
            // again, so reselecting the shown symbol only closes the picker.
            if (refresh || !UiUtil.isEqual(pendingValue, symbol)) {
                pendingText = symbol;
                setOverlayVisible(true);
                requestItemWithType(pendingText, 2);
            }
        }
    }

    /**
     * Receives a ColorTheme and reapplies it to each created view, skipping views that are null.
     */
    @Override
    public final void onLanguageChanged(final ColorTheme e) {
        super.onLanguageChanged(e);

        if (views.compositeCtrl != null)
            views.compositeCtrl.applyTheme();

        if (views.catTypeContainer != null)
            h_2.setStateBackgroundColor(views.catTypeContainer, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);

        if (views.pickerView != null)
            views.pickerView.applyTheme(e);

        if (views.priceBox1 != null)
            views.priceBox1.applyTheme(e);

        if (views.priceBox2 != null)
            views.priceBox2.applyTheme(e);

        if (views.priceBox3 != null)
            views.priceBox3.applyTheme(e);
    }

    /**
     * Receives a Language, refreshes the title and redraws the three price boxes; unlike other
     * methods here, it does not check them for null.
     */
    @Override
    public final void onSettingsChanged(final Language language) {
        updateTitle();

        views.priceBox1.refreshContent();
        views.priceBox2.refreshContent();
        views.priceBox3.refreshContent();
    }

    /**
     * Empties the composite control and drops its listener so it no longer calls back into this
     * fragment after the view is gone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (views.compositeCtrl != null) {
            views.compositeCtrl.removeAllContent();
            views.compositeCtrl.listener = null;
            views.compositeCtrl.reset();
        }
    }

    /**
     * Order matters: each child is removed from the inflated root before it is added to
     * compositeCtrl, because an Android view with a parent cannot be added to a second parent.
     * Content is added top to bottom: prices, optional menu, category picker, table.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        if (views.catTypeContainer != null)
            views.catTypeContainer.setOnClickListener(new ViewClickHandler(12, this));

        if (views.priceContainer != null)
            ((ViewGroup) rootRef.root).removeView(views.priceContainer);

        if (views.tableView != null)
            ((ViewGroup) rootRef.root).removeView(views.tableView);

        if (views.menuView != null)
            ((ViewGroup) rootRef.root).removeView(views.menuView);

        if (views.catTypeContainer != null)
            ((ViewGroup) rootRef.root).removeView(views.catTypeContainer);

        if (views.compositeCtrl != null) {
            views.compositeCtrl.setFragmentManager(getChildFragmentManager());
            views.compositeCtrl.layoutMode = 1;
            views.compositeCtrl.setRefreshLayout(views.refreshLayout, true);
            views.compositeCtrl.listener = this;
        }

        if (views.priceContainer != null)
            views.compositeCtrl.addContent(views.priceContainer);

        // The menu exists only in popup mode and starts collapsed.
        if (sUsePopup && views.menuView != null) {
            views.menuView.expanded = false;
            views.menuView.listener = this;
            views.menuView.setMenuItems(connectionState.menuItems, ScreenId.None);
            views.compositeCtrl.addContent(views.menuView);
        }

        if (views.catTypeContainer != null)
            views.compositeCtrl.addContent(views.catTypeContainer);

        // Makes this fragment the table's delegate, so the section, row and binding methods below
        // supply its content.
        if (views.tableView != null) {
            views.tableView.delegate = this;
            views.compositeCtrl.addContent(views.tableView);
            views.compositeCtrl.setScrollableView(views.tableView);
        }

        // Market ids and the summary are set before rebuild, which runs once all content has been
        // added.
        loadMarketIds();
        showQuoteSummary();

        if (views.compositeCtrl != null)
            views.compositeCtrl.rebuild();
    }

    /**
     * Both handled types record the server time only when the message carries a non-null one. For
     * type ordinal 1, a message for the pending symbol binds its quote, or null when found is
     * false, then moves the symbol from pendingText to pendingValue and hides the overlay.
     */
    @Override
    public final void onPushMessage(PushMessage message) {
        app.settings2.TradeSessionState state = connectionState;
        Date time;

        switch (IntEnums.ordinal(message.type)) {

            case 1:
                if (UiUtil.isEqual(message.symbol, pendingText)) {
                    String symbol = message.symbol;
                    Quote2 quoteInfo = tradeData.getQuote(symbol, false);

                    if (!message.found)
                        quoteInfo = null;

                    // setQuote runs before pendingValue is reassigned, so it still sees the
                    // previously answered symbol when it releases the old quote.
                    setQuote(quoteInfo);

                    // Marks the request as answered; loadSymbol compares new requests against
                    // pendingValue.
                    pendingValue = message.symbol;
                    pendingText = null;

                    showQuoteSummary();
                    setOverlayVisible(false);
                }

                // update last query time
                if (!message.hasServerTime)
                    return;
                time = message.serverTime;
                if (time == null)
                    return;
                break;

            // Only the server time is taken from this type.
            case 6:
                if (!message.hasServerTime)
                    return;
                time = message.serverTime;
                if (time == null)
                    return;
                break;

            default:
                return;
        }

        // Reached only through a break, which is taken only with a non-null time.
        state.setLastQueryTime(time);
    }

    /**
     * Field changes from a Quote2 go to applySort with bl2 true, the path that requests only the
     * derived sublists.
     */
    @Override
    public final void onDataReceived(app.ui6.DataSource sender, QuoteField change) {
        super.onDataReceived(sender, change);

        // quote
        if (sender instanceof Quote2) {
            applySort(change, (Quote2) sender, true);
        } else if (sender instanceof app.settings2.TradeSessionState) {
            // nothing to update for connection changes
        }
    }

    /**
     * Normalizes pendingValue with code type 1 and looks up its security. The market name and
     * formatted value are shown, or "--" for both when nothing is found. The value formatter gets
     * true only when logged in and the market is not one of the four delay codes. The binding is
     * posted to the UI thread.
     */
    public final void showQuoteSummary() {
        String quoteInfo = pendingValue;
        quoteInfo = UiUtil.formatCode(quoteInfo, DataSource.None, 1);
        Security security = connectionState.findLotInfo(quoteInfo, false);
        String s1;

        if (security != null) {
            // The market code is read from the security's openPrice field, the same field onReload
            // uses.
            short marketCode = security.openPrice;
            boolean bl = marketCode == (short) MarketCode.NB_DELAY.code
                    || marketCode == (short) MarketCode.SSEA_DELAY.code
                    || marketCode == (short) MarketCode.SZNB_DELAY.code
                    || marketCode == (short) MarketCode.SZSEA_DELAY.code;

            quoteInfo = ValueFormatter.marketName(null, marketCode);
            s1 = security.formatValue(langSettings.language, isLoggedIn() && !bl);
        } else {
            quoteInfo = "--";
            s1 = "--";
        }

        UiUtil.runOnUiThread(new ViewBindTask(this, quoteInfo, s1, 2));
    }

    /**
     * Releasing the old quote removes this listener, and when a pendingValue exists it is passed
     * to requestItemAlt and then cleared. A new quote is subscribed for RicList only. The final
     * applySort with bl2 false rebuilds rows from this.quote; with null it gets an empty list, so
     * the rows are cleared.
     */
    public final void setQuote(Quote2 quote) {
        if (this.quote != null) {
            this.quote.removeListener(this);
            this.quote = null;

            if (!f_2.isNullOrEmpty(pendingValue)) {
                requestItemAlt(pendingValue, 2);
                pendingValue = null;
            }
        }

        if (quote != null) {
            this.quote = quote;
            synchronized (subscriptions) {
                if (subscriptions.size() > 0)
                    subscriptions.clear();
                subscriptions.add(QuoteField.RicList);
            }

            this.quote.addListener(this, subscriptions);
        }

        applySort(QuoteField.RicList, this.quote, false);
    }

    /**
     * Opens the QuoteL1 screen with the tapped row's code as the tag.
     */
    @Override
    public final void onRowClick(UITableView tableView, int i, int row) {
        String quoteInfo = getItemAt(row);

        OrderRecord params = new OrderRecord();
        params.tag = quoteInfo;
        navigateTo(ScreenId.QuoteL1, params);
    }

    /**
     * Reloads market ids and index boxes, then keeps the current quote's symbol if its market is
     * in marketIds and that market still lists it. Otherwise it falls back to the first security
     * of the first market. Example: the quote's security is in market m, and m is in marketIds and
     * lists it, so the symbol stays; if m was dropped, the first market's first symbol is loaded.
     */
    @Override
    public final void onReload() {
        boolean online = appContext.network.isOnline();
        UiUtil.runOnUiThread(new UiRunnable(this, online, 6));

        loadMarketIds();
        updateIndexBoxes();

        String symbol = null;
        String quoteSymbol = quote != null ? quote.symbol : null;
        app.settings2.TradeSessionState state = connectionState;
        Security security = state.findLotInfo(quoteSymbol, false);
        HashMap map = state.lotInfoByMarket;

        // keep the current symbol when it is still listed in one of the markets
        if (security != null) {
            Short marketCode = security.openPrice;
            if (marketIds.contains(marketCode)) {
                for (Security item : (ArrayList<Security>) map.get(marketCode)) {
                    if (item.symbol.equals(security.symbol)) {
                        symbol = security.symbol;
                        break;
                    }
                }
            }
        }

        if (symbol == null && marketIds.size() > 0) {
            ArrayList<Security> securities = (ArrayList<Security>) map.get(marketIds.get(0));
            if (securities != null && securities.size() > 0) {
                symbol = securities.get(0).symbol;
            }
        }

        loadSymbol(symbol, true);
    }

    /**
     * refresh is false, so choosing the symbol already shown sends no request; the picker is
     * closed either way.
     */
    @Override
    public final void onQuoteSelected(String symbol) {
        loadSymbol(symbol, false);

        Dialog dialog = views.pickerDialog;
        if (dialog != null && dialog.isShowing()) {
            views.pickerDialog.dismiss();
        }
    }

    /**
     * For field ordinal 223, an order draft is prefilled with the row's code and its cached price,
     * or NaN when no quote is cached, and nothing opens for an empty code. Any other field becomes
     * the sort field and a table redraw is posted.
     */
    @Override
    public final void onCellAction(ListCellHolder cell, int row, QuoteField field) {
        if (field.ordinal() != 223) {
            sortField = field;
            UiUtil.runOnUiThread(new ViewUpdateTask2(9, this));
        } else {
            String symbol = getItemAt(row);
            Quote2 quoteInfo = tradeData.getQuote(symbol, false);
            double price = quoteInfo != null ? quoteInfo.price : Double.NaN;

            if (!f_2.isNullOrEmpty(symbol)) {
                OrderDraft draft = new OrderDraft();
                draft.remarks = symbol;
                draft.openPrice = price;
                draft.prefilled = true;

                OrderRecord params = new OrderRecord();
                params.tag = draft;
                navigateTo(ScreenId.VelneBex, params);
            }
        }
    }

    /**
     * Ignores None and acts only for a field with ordinal 122; the row set comes from the quote's
     * ricList, or an empty list when the quote is null. With bl2 false, requestListAlt gets a copy
     * of all current items. With bl2 true, it gets only the filterItems result, and the
     * filterNewItems result is then sent to requestList. Both sublists are computed before
     * addItems runs.
     */
    public final void applySort(QuoteField field, Quote2 ug, boolean bl2) {
        if (field == QuoteField.None)
            return;

        if (field.ordinal() == 122) {
            ArrayList<String> arrayList;

            if (ug != null)
                arrayList = ug.ricList;
            else
                arrayList = new ArrayList<String>();

            ArrayList<String> arrayList1 = filterNewItems(arrayList);
            ArrayList<String> arrayList2 = filterItems(arrayList);

            if (hasConnection()) {
                if (!bl2)
                    requestListAlt(copyItems(), 5);
                else
                    requestListAlt(arrayList2, 5);

                addItems(arrayList, true);

                if (bl2)
                    requestList(arrayList1, 5);
            }

            // Rows are replaced under the lock even without a connection, so the table still
            // reflects the quote.
            synchronized (rowCodes) {
                if (rowCodes.size() > 0)
                    rowCodes.clear();
                if (arrayList.size() > 0)
                    rowCodes.addAll(arrayList);
            }

            UiUtil.runOnUiThread(new ViewUpdateTask2(9, this));
        }
    }

    /**
     * Only a HeaderViewHolder is bound; it gets the current sort field.
     */
    @Override
    public final void bindHeaderRow(UITableView uiTableView, ListCellHolder cell, int i) {
        HeaderViewHolder header = (cell instanceof HeaderViewHolder ? (HeaderViewHolder) cell : null);

        if (header != null) {
            header.sortField = sortField;
            header.bindLabels();
        }
    }

    /**
     * A row past the end of rowCodes gives a null code to getQuote. Setting the listener lets cell
     * actions reach onCellAction.
     */
    @Override
    public final void bindRow(UITableView uITableView, ListCellHolder cell, int i, int row) {
        RowViewHolder holder = (cell instanceof RowViewHolder ? (RowViewHolder) cell : null);

        if (holder != null) {
            String c = row < rowCodes.size() ? rowCodes.get(row) : null;
            Quote2 quote = tradeData.getQuote(c, true);

            holder.sortField = sortField;
            holder.setQuote(quote);
            holder.listener = this;
        }
    }

    /**
     * Releases the quote and listener so a recycled holder keeps neither.
     */
    @Override
    public final void unbindRow(ListCellHolder cell) {
        RowViewHolder holder = (cell instanceof RowViewHolder ? (RowViewHolder) cell : null);

        if (holder != null) {
            holder.setQuote(null);
            holder.listener = null;
        }
    }

    /**
     * The table has a single section; its row count is the size of rowCodes.
     */
    @Override
    public final int sectionCount() {
        return 1;
    }

    @Override
    public final int rowCount(int i) {
        return rowCodes.size();
    }

    /**
     * Popup mode uses the mx_equity_hk header layout; otherwise it uses the US header layout.
     */
    @Override
    public final ListCellHolder createHeaderRow(UITableView uiTableView, ViewGroup rowGroup) {
        View header_row_Ctrl = LayoutInflater.from(rowGroup.getContext()).inflate(
                sUsePopup ? LayoutIds.mx_equity_hk_header_ctrl : LayoutIds.equity_us_header_ctrl, rowGroup, false);

        return new HeaderViewHolder(header_row_Ctrl);
    }

    @Override
    public final ListCellHolder createRowHolder(UITableView uiTableView, RecyclerView recyclerView) {
        View row_ctrl = LayoutInflater.from(recyclerView.getContext())
                .inflate(sUsePopup ? LayoutIds.mx_equity_hk_row_ctrl : LayoutIds.equity_us_row_ctrl, recyclerView, false);

        return new RowViewHolder(row_ctrl);
    }

    @Override
    public final void onSectionTap(UITableView uITableView, int i) {
    }

    /**
     * Stores the inflated root in rootRef, which onViewCreated and onResume use. The picker sits
     * in an anchored dialog under catTypeContainer with size 0 by 310; in popup mode menuView is
     * also looked up.
     */
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(sUsePopup ? LayoutIds.mx_equity_us_view_ctrl : LayoutIds.equity_us_view_ctrl,
                group, false);
        rootRef.root = (ViewGroup) view;

        views.compositeCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        views.refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefreshRoot);
        views.separator1 = view.findViewById(ViewIds.view_Container_sep1);
        views.separator2 = view.findViewById(ViewIds.view_Container_sep2);
        views.priceContainer = (RelativeLayout) view.findViewById(ViewIds.view_Price);
        views.priceBox1 = (UCPriceBoxView) view.findViewById(ViewIds.viewPriceBox1);
        views.priceBox2 = (UCPriceBoxView) view.findViewById(ViewIds.viewPriceBox2);
        views.priceBox3 = (UCPriceBoxView) view.findViewById(ViewIds.viewPriceBox3);
        views.tableView = (UITableView) view.findViewById(ViewIds.viewTable);
        views.catTypeContainer = (RelativeLayout) view.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        views.leftLabel = (TextView) view.findViewById(ViewIds.textView_RankCat);
        views.rightLabel = (TextView) view.findViewById(ViewIds.textView_RankType);
        if (sUsePopup) {
            views.menuView = (UCMenuView) view.findViewById(ViewIds.viewMenu);
        }

        views.pickerView = new DoubleListPicker(activity);
        views.pickerView.listener = this;
        views.pickerDialog = new AnchoredDialog(activity);
        views.pickerDialog.setSize(0, 310);
        views.pickerDialog.setAnchor(views.catTypeContainer, UiUtil.anchorFlags(Boolean.FALSE));
        views.pickerDialog.setContentView(views.pickerView);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRefreshStateChanged(Boolean refreshing) {
    }

    @Override
    public final void onCellDetached(ListCellHolder cell) {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Posting to the root makes the task run from the view's message queue after onResume returns.
     */
    @Override
    public final void onResume() {
        super.onResume();

        ((ViewGroup) rootRef.root).post(new b_2(9, this));
    }

    /**
     * Only a true value reloads; false does nothing.
     */
    @Override
    public final void onRefreshRequested(Boolean e) {
        if (e)
            onEnabled();
    }

    /**
     * Runs only when logged in. The overlay is shown first and hidden again when neither the index
     * codes nor pendingValue gave anything to request. Example: indexCodes empty and pendingValue
     * empty means the overlay is hidden at once.
     */
    @Override
    public final void onEnabled() {
        if (isLoggedIn()) {
            boolean enabled = false;
            setOverlayVisible(true);

            if (indexCodes.size() > 0) {
                requestList(indexCodes, 7);
                enabled = true;
            }

            if (!f_2.isNullOrEmpty(pendingValue)) {
                enabled = true;
                loadSymbol(pendingValue, true);
            }

            if (!enabled)
                setOverlayVisible(false);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h) {
    }

    /**
     * Gives the middle price box a third of the container width after 46 dp is removed. Example: a
     * measured width of 1080 px with dpToPx(46) returning 138 gives 942 / 3 = 314 px.
     */
    @Override
    public final void onReady() {
        if (views.compositeCtrl != null)
            views.compositeCtrl.layoutViews();
        int measuredWidth = views.priceContainer.getMeasuredWidth();
        int width = measuredWidth - UiUtil.dpToPx(46);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.priceBox2.getLayoutParams();
        params.width = width / 3;
        views.priceBox2.setLayoutParams(params);

        if (views.menuView != null)
            views.menuView.onLayoutChanged();
    }

    @Override
    public final void onNoData() {
    }

    /**
     * Closes the picker dialog if it is showing.
     */
    @Override
    public final void dismissPopups() {
        Dialog dialog = views.pickerDialog;
        if (dialog != null && dialog.isShowing()) {
            views.pickerDialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * The local list shadows the field; its ids are copied into the field under its lock, and the
     * field list is then set as the picker's left items.
     */
    public final void loadMarketIds() {
        ArrayList<Short> marketIds = NetworkChecker.getInstance().getMarketIds(DataSource.Nasdaq);

        synchronized (this.marketIds) {
            this.marketIds.clear();
            for (Short marketId : marketIds) {
                this.marketIds.add(marketId);
            }
        }

        if (views.pickerView != null)
            views.pickerView.setLeftItems(this.marketIds);
    }

    /**
     * Index access is treated as lacking only when appContext exists and hasIndexAccess is false.
     * Then all three codes are null, each box is bound to getQuote(null), and indexCodes holds
     * three nulls. The first code is used as written; the other two are formatted with code type
     * 2.
     */
    public final void updateIndexBoxes() {
        AppContext appContext = this.appContext;
        boolean delay = appContext != null && !appContext.network.hasIndexAccess();

        String ric = delay ? null : "/.IXIC";
        String ricFee = delay ? null : UiUtil.formatCode("DIA.N", DataSource.None, 2);
        String nasdaqRate = delay ? null : UiUtil.formatCode("SPY.N", DataSource.None, 2);

        if (views.priceBox1 != null)
            views.priceBox1.setDataContext(tradeData != null ? tradeData.getQuote(ric, true) : null);

        if (views.priceBox2 != null)
            views.priceBox2.setDataContext(tradeData != null ? tradeData.getQuote(ricFee, true) : null);

        if (views.priceBox3 != null)
            views.priceBox3.setDataContext(tradeData != null ? tradeData.getQuote(nasdaqRate, true) : null);

        // Subscribe to quote update
        synchronized (indexCodes) {
            if (indexCodes.size() > 0)
                indexCodes.clear();
            indexCodes.add(ric);
            indexCodes.add(ricFee);
            indexCodes.add(nasdaqRate);
        }
    }

    /** Dismiss the picker dialog and release the bound quotes */
    @Override
    public final void onUpdated() {
        // Closes the picker first, then unbinds the boxes and the quote.
        Dialog dialog = views.pickerDialog;
        if (dialog != null && dialog.isShowing()) {
            views.pickerDialog.dismiss();
        }

        // Clear data context
        views.priceBox1.setDataContext(null);
        views.priceBox2.setDataContext(null);
        views.priceBox3.setDataContext(null);

        // Through setQuote, this removes the listener, hands any pendingValue to requestItemAlt
        // and empties the table rows.
        setQuote(null);
    }
}
