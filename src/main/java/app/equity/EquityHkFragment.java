/*
 * Shows a table of quote rows for one selected code, three index price boxes and a category picker
 * inside one scrolling composite container. A code reaches loadQuote from the picker, a refresh or
 * the sub action; loadQuote normalizes it, keeps it in pendingText and requests it. When a push
 * message of kind ordinal 1 for that code arrives, onEventReceived moves it into pendingValue and
 * installs or drops the cached quote through setQuoteSource. setQuoteSource registers for RicList
 * and calls updateSortedRows, which copies the quote's items into rowCodes and posts a table
 * update; onRowBound then binds each visible row to its cached quote. createView must run before
 * onViewCreated, which moves the inflated views into the container.
 */
package app.equity;

import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.IntEnums;

import app.settings2.AppConfig;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.dispatch.DispatchRunnable;
import app.format.Formatter;
import app.lang.Language;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.quote.Quote2;
import app.model2.Security;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.push.PushMessage;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCallbacks;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.table.TableListener;
import app.table.TableParent;
import app.ui4.RunnableDispatcher;
import app.ui5.ViewClickHandler;
import app.ui6.AnchoredDialog;
import app.ui6.ViewUpdateTask;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class EquityHkFragment extends WorkspaceFragment implements EquityPickerFragment, RowAdapterListener, ListCallbacks, Formatter, TableListener, ViewEventListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds every view and helper found or built in createView; most handlers null-check its
     * members because each layout variant may omit some of them.
     */
    public final EquityViews views;
    public WorkspaceFragment detailFragment;
    /**
     * Field list registered on quoteSource and also used as a lock; the constructor and
     * setQuoteSource both reset it to exactly RicList.
     */
    public final ArrayList ricLock;
    /**
     * Market codes from TradeSessionState; they fill the picker's left list, and the first one
     * picks the fallback code in onRefreshed and onSubAction.
     */
    public final ArrayList codeList;
    /**
     * Codes backing the table row by row; getRowCount returns its size and onRowBound reads it by
     * index.
     */
    public final ArrayList rowCodes;
    /**
     * Filled with the three configured index codes by bindIndexPriceBoxes and requested as a list
     * in onEnabled; stays empty until that method has run.
     */
    public final ArrayList indexCodes;
    /**
     * Column passed to the header and to each row as the highlighted column; replaced in
     * onSortChanged for every field except one.
     */
    public QuoteField sortType;
    /**
     * Quote this fragment is registered on; its items become the table rows.
     */
    public Quote2 quoteSource;

    /**
     * Sets the screen type and view mode and primes the registration field list before any quote
     * is attached.
     */
    public EquityHkFragment() {
        this.views = new EquityViews(0);
        this.detailFragment = null;
        this.ricLock = new ArrayList();
        this.codeList = new ArrayList();
        this.rowCodes = new ArrayList();
        this.indexCodes = new ArrayList();
        this.sortType = QuoteField.PctChg;
        this.quoteSource = null;
        this.mainType = ScreenType.EquityInfo;
        this.subType = ViewMode.HK;
        synchronized(this.ricLock) {
            this.ricLock.clear();
            this.ricLock.add(QuoteField.RicList);
        }
    }

    @Override
    public final void onActiveChanged(Boolean active) {
        // Only activation triggers work; a false value is ignored here.
        if(active.booleanValue()) {
            this.onEnabled();
        }
    }

    @Override
    public final View createView(LayoutInflater i, ViewGroup p2) {
        // sUsePopup picks the layout variant; the same flag picks the row and header layouts and
        // whether a menu view is looked up.
        int viewId = LayoutIds.equity_hk_view_ctrl;
        if(sUsePopup) {
            viewId = LayoutIds.mx_equity_hk_view_ctrl;
        }

        View rootView = i.inflate(viewId, p2, false);

        // The root is kept in priceView because onViewCreated removes the child views found below
        // from it and hands them to compCtrl.
        this.viewHolder.priceView = (ViewGroup)rootView;
        this.views.compCtrl = rootView.findViewById(ViewIds.compCtrl);
        this.views.refreshLayout = rootView.findViewById(ViewIds.dragToRefreshRoot);
        this.views.sep1 = rootView.findViewById(ViewIds.view_Container_sep1);
        this.views.sep2 = rootView.findViewById(ViewIds.view_Container_sep2);
        this.views.priceRow = rootView.findViewById(ViewIds.view_Price);
        this.views.priceBox1 = rootView.findViewById(ViewIds.viewPriceBox1);
        this.views.priceBox2 = rootView.findViewById(ViewIds.viewPriceBox2);
        this.views.priceBox3 = rootView.findViewById(ViewIds.viewPriceBox3);
        if(sUsePopup) {
            this.views.menuView = rootView.findViewById(ViewIds.viewMenu);
        }

        this.views.tableView = rootView.findViewById(ViewIds.viewTable);
        this.views.catTypeContainer = rootView.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        this.views.leftLabel = rootView.findViewById(ViewIds.textView_RankCat);
        this.views.rightLabel = rootView.findViewById(ViewIds.textView_RankType);

        // The picker lives inside an anchored popup on the category container; a selection comes
        // back through onCodeSelected, which also closes the popup.
        this.views.catTypePicker = new DoubleListPicker(this.activity);
        this.views.catTypePicker.listener = this;
        this.views.popup = new AnchoredDialog(this.activity);
        this.views.popup.setSize(0, 310);
        this.views.popup.setAnchor(this.views.catTypeContainer, UiUtil.rootOf(Boolean.FALSE));
        this.views.popup.setContentView(this.views.catTypePicker);
        return rootView;
    }

    @Override
    public final void onCellAttached(ListCellHolder holder) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the scroll listener and the scroll listeners registered in onViewCreated, so
        // compCtrl stops calling back into this fragment after its view is gone.
        if(this.views.compCtrl != null) {
            this.views.compCtrl.attachFragments();
            this.views.compCtrl.scrollListener = null;
            this.views.compCtrl.clearScrollListeners();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onEnabled() {
        // The overlay is shown first and hidden again only if neither the index list nor a pending
        // quote was requested; otherwise onEventReceived hides it when the quote arrives. On a
        // first enable before bindIndexPriceBoxes has run and with no pendingValue, both checks
        // fail and the overlay is hidden at once.
        if(this.isLoggedIn()) {
            boolean showLoading = false;
            this.setOverlayVisible(true);
            if(this.indexCodes.size() > 0) {
                this.requestList(this.indexCodes, 7);
                showLoading = true;
            }

            if(!f_2.isNullOrEmpty(this.pendingValue)) {
                this.loadQuote(this.pendingValue, true);
                showLoading = true;
            }

            if(!showLoading) {
                this.setOverlayVisible(false);
            }
        }
    }

    @Override
    public final void onEventReceived(PushMessage msg) {
        // Only message kinds with ordinals 1 and 6 are handled; any other kind is ignored.
        switch(IntEnums.ordinal(msg.kind)) {
            case 1: {
                // Only the reply for the outstanding request in pendingText is applied, so a late
                // reply for an earlier code leaves the screen untouched.
                if(UiUtil.isSameCode(msg.code, this.pendingText)) {
                    Quote2 quote = this.quoteCache.get(msg.code, false);
                    // When the message does not ask to replace, the current source is dropped and
                    // the table empties.
                    this.setQuoteSource(msg.replace ? quote : null);
                    // setQuoteSource runs before this assignment, so it still sees and releases
                    // the previous code; afterwards the new code counts as answered and nothing is
                    // outstanding.
                    this.pendingValue = msg.code;
                    this.pendingText = null;
                    this.refreshHeaderInfo();
                    this.setOverlayVisible(false);
                }

                // The last query time is saved only for a pending message that carries a time, for
                // both handled kinds.
                if(msg.pending) {
                    if(msg.time != null) {
                        this.appConfig.setLastQueryTime(msg.time);
                    }
                }

                break;
            }
            case 6: {
                if(msg.pending && msg.time != null) {
                    this.appConfig.setLastQueryTime(msg.time);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((ViewGroup)this.viewHolder.priceView).post(new DispatchRunnable(13, this));
    }

    @Override
    public final void onCodeSelected(String code) {
        // Not forced, so picking the code that is already answered sends no new request; the popup
        // closes either way.
        this.loadQuote(code, false);
        if(this.views.popup != null && this.views.popup.isShowing()) {
            this.views.popup.dismiss();
        }
    }

    @Override
    public final void onRowHeaderBound(UITableView tableCtrl, ListCellHolder cell, int row) {
        LabelRowHolder labelCell = null;
        if((cell instanceof LabelRowHolder)) {
            labelCell = (LabelRowHolder)cell;
        }

        if(labelCell != null) {
            // The header gets the current sort field so its labels match the highlighted row
            // column.
            labelCell.colorMode = this.sortType;
            labelCell.refreshLabels();
        }
    }

    @Override
    public final void onReady() {
        if(this.views.compCtrl != null) {
            this.views.compCtrl.layoutViews();
        }

        // Only the second price box is resized, to a third of the row width minus padding. For
        // example, a 1080 px row with dp(46) equal to 138 px gives (1080 - 138) / 3 = 314 px after
        // integer division; with sUsePopup the padding is 0 and the width is 360 px.
        int priceWidth = this.views.priceRow.getMeasuredWidth();
        int padding = UiUtil.dp(46);
        if(sUsePopup) {
            padding = 0;
        }

        if(this.views.priceBox2 != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.views.priceBox2.getLayoutParams();
            layoutParams.width = (priceWidth - padding) / 3;
            this.views.priceBox2.setLayoutParams(layoutParams);
        }

        if(this.views.menuView != null) {
            this.views.menuView.onLayoutChanged();
        }
    }

    @Override
    public final void onRefreshed() {
        // Picks the code to reload in order: the outstanding request, then the current source's
        // code, then the first symbol listed for the first market in codeList. The reload is
        // forced, so the same code is requested again.
        boolean connected = this.appContext.listenerRegistry.isConnected();
        UiUtil.post(new ViewUpdateTask(this, connected, 4));
        this.bindIndexPriceBoxes();
        String code = null;
        if(!f_2.isNullOrEmpty(this.pendingText)) {
            code = this.pendingText;
        }
        else if(this.quoteSource != null && !f_2.isNullOrEmpty(this.quoteSource.code)) {
            code = this.quoteSource.code;
        }
        else if(this.codeList.size() > 0) {
            // lotInfoByMarket maps each market code from codeList to a list of Security entries;
            // the first entry's symbol is used.
            ArrayList fallbackCodes = (ArrayList)this.appConfig.lotInfoByMarket.get(this.codeList.get(0));
            if(fallbackCodes.size() > 0) {
                code = ((Security)fallbackCodes.get(0)).symbol;
            }
        }

        this.loadQuote(code, true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views inflated in the root are removed here so they can be re-added to compCtrl in
        // display order: price row, menu and detail fragment when sUsePopup is set, category
        // container, then table.
        if(this.views.catTypeContainer != null) {
            ((ViewGroup)this.viewHolder.priceView).removeView(this.views.catTypeContainer);
        }

        if(this.views.priceRow != null) {
            ((ViewGroup)this.viewHolder.priceView).removeView(this.views.priceRow);
        }

        if(this.views.tableView != null) {
            ((ViewGroup)this.viewHolder.priceView).removeView(this.views.tableView);
        }

        if(this.views.menuView != null) {
            ((ViewGroup)this.viewHolder.priceView).removeView(this.views.menuView);
        }

        if(this.views.catTypeContainer != null) {
            this.views.catTypeContainer.setOnClickListener(new ViewClickHandler(11, this));
        }

        if(this.views.compCtrl != null) {
            this.views.compCtrl.setFragmentManager(this.getChildFragmentManager());
            this.views.compCtrl.fillRemaining = true;
            int offset = 1;
            if(sUsePopup) {
                offset = 3;
            }

            // fixedCount is 1 normally and 3 under sUsePopup, the same number of entries added
            // before the category container in each variant.
            this.views.compCtrl.fixedCount = offset;
            this.views.compCtrl.scrollListener = this;
            this.views.compCtrl.setRefreshLayout(this.views.refreshLayout, true);
        }

        if(this.views.priceRow != null) {
            this.views.compCtrl.addView2(this.views.priceRow);
        }

        if(sUsePopup && this.views.menuView != null) {
            this.views.menuView.isActive = false;
            this.views.menuView.pageRenderer = this;
            this.views.menuView.setMenuItems(this.appConfig.menuItems, ScreenId.None);
            this.views.compCtrl.addView2(this.views.menuView);
        }

        if(sUsePopup) {
            // The detail fragment is built once and kept in the field, so a recreated view reuses
            // the same instance.
            if(this.detailFragment == null) {
                this.detailFragment = (WorkspaceFragment)this.appContext.screenFactory.create(ScreenType.IndexList, ViewMode.Compact, true);
                this.detailFragment.navigator = this;
            }

            this.views.compCtrl.addFragmentPlaceholder(this.detailFragment, UiUtil.dp(330), Integer.MAX_VALUE);
        }

        if(this.views.catTypeContainer != null) {
            this.views.compCtrl.addView2(this.views.catTypeContainer);
        }

        if(this.views.tableView != null) {
            // The table takes its row counts, holders and bindings from this fragment, and is
            // registered as a scroll listener so compCtrl forwards scrolling to it.
            this.views.tableView.delegate = this;
            this.views.compCtrl.addView2(this.views.tableView);
            this.views.compCtrl.addScrollListener(this.views.tableView);
        }

        // The picker's market list and the header label are filled before compCtrl lays out its
        // children.
        this.loadCodeList();
        this.refreshHeaderInfo();
        if(this.views.compCtrl != null) {
            this.views.compCtrl.refreshViews();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStatusChanged(Boolean status) {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        // Redraws the title and the three index boxes in the new language; table rows are not
        // refreshed here.
        this.updateTitle();
        if(this.views.priceBox1 != null) {
            this.views.priceBox1.refreshContent();
        }

        if(this.views.priceBox2 != null) {
            this.views.priceBox2.refreshContent();
        }

        if(this.views.priceBox3 != null) {
            this.views.priceBox3.refreshContent();
        }
    }

    @Override
    public final void onSortChanged(ListCellHolder cell, int position, QuoteField newSort) {
        // One field ordinal is treated as an action rather than a sort: it opens an order screen
        // with the row's code and its last cached price, or NaN when no quote is cached, and
        // nothing happens when the row has no code. Every other field becomes the new sortType and
        // a table update is posted.
        if(newSort.ordinal() == 223) {
            String code = this.getItemAt(position);
            Quote2 quote = this.quoteCache.get(code, false);
            double price = Double.NaN;
            if(quote != null) {
                price = quote.price;
            }

            if(!f_2.isNullOrEmpty(code)) {
                OrderDraft order = new OrderDraft();
                order.remarks = code;
                order.openPrice = price;
                order.enabled = true;
                OrderRecord record = new OrderRecord();
                record.tag = order;
                this.navigateTo(ScreenId.VelneBex, record);
            }
        }
        else {
            this.sortType = newSort;
            UiUtil.post(new RunnableDispatcher(14, this));
        }
    }

    @Override
    public final void onRowSelected(UITableView tableCtrl, int section, int row) {
        // Opening a row passes its code as the record tag to the quote screen.
        String code = this.getItemAt(row);
        OrderRecord record = new OrderRecord();
        record.tag = code;
        this.navigateTo(ScreenId.QuoteL1, record);
    }

    @Override
    public final void onSubAction() {
        // Reloads the market list and index boxes, then keeps the current quote's code only if its
        // lot info is found, its openPrice value is still a key in codeList and that market's list
        // still holds its symbol. Otherwise the first symbol of the first market is used, as in
        // onRefreshed, and the reload is forced.
        boolean connected = this.appContext.listenerRegistry.isConnected();
        UiUtil.post(new ViewUpdateTask(this, connected, 4));
        this.loadCodeList();
        this.bindIndexPriceBoxes();
        String quoteCode;
        if(this.quoteSource != null) {
            quoteCode = this.quoteSource.code;
        }
        else {
            quoteCode = null;
        }

        AppConfig config = this.appConfig;
        Security quoteLot = config.findLotInfo(quoteCode, false);
        HashMap lotMap = config.lotInfoByMarket;
        String code = null;
        if(quoteLot != null && this.codeList.contains(quoteLot.openPrice)) {
            // The lot info's openPrice value serves as the key into lotInfoByMarket, the same key
            // refreshHeaderInfo passes to marketName.
            Iterator items = ((ArrayList)lotMap.get(quoteLot.openPrice)).iterator();
            while(items.hasNext()) {
                String cachedCode = ((Security)items.next()).symbol;
                if(cachedCode.equals(quoteLot.symbol)) {
                    code = quoteLot.symbol;
                    break;
                }
            }
        }

        if(code == null && this.codeList.size() > 0) {
            ArrayList fallbackCodes = (ArrayList)lotMap.get(this.codeList.get(0));
            if(fallbackCodes.size() > 0) {
                code = ((Security)fallbackCodes.get(0)).symbol;
            }
        }

        this.loadQuote(code, true);
    }

    @Override
    public final void onSubPressed() {
        // Clearing pendingValue means the next unforced loadQuote for the same code is not skipped
        // as already answered.
        this.clearItems();
        this.pendingValue = null;
    }

    @Override
    public final int getRowCount(int section) {
        return this.rowCodes.size();
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    /**
     * Does nothing for an empty code or without a connection. Mode 2 is used instead of 3 when the
     * listener registry reports delayed data. The unforced check compares with pendingValue, the
     * last answered code, not pendingText, so an unforced call while a request is outstanding for
     * another code still sends a new one.
     */
    public final void loadQuote(String code, boolean forceRefresh) {
        if(!f_2.isNullOrEmpty(code) && this.hasConnection()) {
            int quoteMode = 3;
            if(this.appContext != null && this.appContext.listenerRegistry.isDelayed()) {
                quoteMode = 2;
            }

            code = UiUtil.normalizeCode(code, DataSource.None, quoteMode);
            if(forceRefresh || !UiUtil.isSameCode(this.pendingValue, code)) {
                this.pendingText = code;
                this.setOverlayVisible(true);
                this.requestItemWithType(this.pendingText, 2);
            }
        }
    }

    /**
     * Binds each box to its cached index quote, then rebuilds indexCodes under its lock so it
     * always holds exactly the three configured codes, never duplicates from repeated calls.
     */
    public final void bindIndexPriceBoxes() {
        if(this.views.priceBox1 != null) {
            this.views.priceBox1.setDataContext(this.quoteCache.get(this.appConfig.INDEX_CODE_1, true));
        }

        if(this.views.priceBox2 != null) {
            this.views.priceBox2.setDataContext(this.quoteCache.get(this.appConfig.INDEX_CODE_2, true));
        }

        if(this.views.priceBox3 != null) {
            this.views.priceBox3.setDataContext(this.quoteCache.get(this.appConfig.INDEX_CODE_3, true));
        }

        synchronized(this.indexCodes) {
            if(this.indexCodes.size() > 0) {
                this.indexCodes.clear();
            }

            this.indexCodes.add(this.appConfig.INDEX_CODE_1);
            this.indexCodes.add(this.appConfig.INDEX_CODE_2);
            this.indexCodes.add(this.appConfig.INDEX_CODE_3);
        }
    }

    @Override
    public final void onCellDetached(ListCellHolder holder) {
        QuoteRowHolder quoteCell = null;
        if((holder instanceof QuoteRowHolder)) {
            quoteCell = (QuoteRowHolder)holder;
        }

        // A detached cell drops its quote and listener so a recycled cell does not keep showing or
        // reporting for its old row.
        if(quoteCell != null) {
            quoteCell.setSource(null);
            quoteCell.listener = null;
        }
    }

    public final void loadCodeList() {
        // Each code is cast to Short; the picker's left list is set after the lock is released,
        // from the same list.
        ArrayList codes = TradeSessionState.getInstance().getCodes(DataSource.Local);
        synchronized(this.codeList) {
            this.codeList.clear();
            Iterator i = codes.iterator();
            while(i.hasNext()) {
                this.codeList.add(((Short)i.next()));
            }
        }

        this.views.catTypePicker.setLeftItems(this.codeList);
    }

    /**
     * Builds the header from pendingValue, the last answered code, not from the outstanding
     * request. Data counts as delayed if the lot is marked delayed or the registry reports delay;
     * with no lot info both texts become "--". The update is run on the activity.
     */
    public final void refreshHeaderInfo() {
        String name;
        String detail;
        String code = UiUtil.normalizeCode(this.pendingValue, DataSource.None, 4);
        Security lotInfo = this.appConfig.findLotInfo(code, false);
        if(lotInfo != null) {
            boolean delayed;
            if(lotInfo.delayed) {
                delayed = true;
            }
            else if(this.appContext != null) {
                delayed = this.appContext.listenerRegistry.isDelayed();
            }
            else {
                delayed = false;
            }

            name = ValueFormatter.marketName(null, lotInfo.openPrice);
            detail = lotInfo.formatValue(this.langSettings.language, delayed);
        }
        else {
            name = "--";
            detail = "--";
        }

        UiUtil.runOnActivity(new UiUpdateTask(this, name, detail, 0), this.activity);
    }

    @Override
    public final void onUpdated() {
        // Closes the popup, unbinds the three boxes and drops the quote source, which also empties
        // the table through updateSortedRows with a null source.
        if(this.views.popup != null && this.views.popup.isShowing()) {
            this.views.popup.dismiss();
        }

        if(this.views.priceBox1 != null) {
            this.views.priceBox1.setDataContext(null);
        }

        if(this.views.priceBox2 != null) {
            this.views.priceBox2.setDataContext(null);
        }

        if(this.views.priceBox3 != null) {
            this.views.priceBox3.setDataContext(null);
        }

        this.setQuoteSource(null);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
    }

    @Override
    public final void onConnectionChanged() {
    }

    @Override
    public final void onContentCleared() {
    }

    @Override
    public final ListCellHolder createRowHolder(UITableView tableCtrl, TableParent tableControl) {
        int layoutId = LayoutIds.equity_hk_row_ctrl;
        if(sUsePopup) {
            layoutId = LayoutIds.mx_equity_hk_row_ctrl;
        }

        // Each row holder is a QuoteRowHolder; onRowBound and onCellDetached only act on that
        // type.
        View rowView = LayoutInflater.from(tableControl.getContext()).inflate(layoutId, tableControl, false);
        return new QuoteRowHolder(rowView);
    }

    @Override
    public final ListCellHolder createHeaderHolder(UITableView tableCtrl, ViewGroup parent) {
        int layoutId = LayoutIds.equity_hk_header_ctrl;
        if(sUsePopup) {
            layoutId = LayoutIds.mx_equity_hk_header_ctrl;
        }

        View headerView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LabelRowHolder(headerView);
    }

    @Override
    public final void onRowBound(UITableView tableCtrl, ListCellHolder cell, int section, int row) {
        QuoteRowHolder quoteCell = null;
        String rowCode = null;
        if((cell instanceof QuoteRowHolder)) {
            quoteCell = (QuoteRowHolder)cell;
        }

        if(quoteCell != null) {
            // A row index past the end of rowCodes leaves the code null, which is still looked up
            // in the cache and bound.
            if(row < this.rowCodes.size()) {
                rowCode = (String)this.rowCodes.get(row);
            }

            Quote2 quote = this.quoteCache.get(rowCode, true);
            quoteCell.highlightColumn = this.sortType;
            quoteCell.setSource(quote);
            quoteCell.listener = this;
        }
    }

    @Override
    public final void onRowTapped(UITableView tableCtrl, int position) {
    }

    @Override
    public final void onPageChanged(int oldPage, int newPage) {
    }

    @Override
    public final void onQuoteUpdate(ScreenId screen, OrderRecord record) {
        // Both navigation callbacks forward only the screen; the record argument here is not
        // passed on.
        this.navigateTo(screen, null);
    }

    @Override
    public final void onScreenRequested(ScreenId screen) {
        this.navigateTo(screen, null);
    }

    @Override
    public final void onChildFragmentChanged(WorkspaceFragment fragment) {
    }

    @Override
    public final void onPanelShown() {
    }

    @Override
    public final void onPanelHidden() {
    }

    /**
     * Releases the old source first: it unregisters and, when an answered code exists, calls
     * requestItemAlt for it and clears pendingValue. A new source is then registered for RicList
     * only. updateSortedRows always runs, so the table matches the new source and is empty when it
     * is null.
     */
    public final void setQuoteSource(Quote2 quote) {
        if(this.quoteSource != null) {
            this.quoteSource.unregister(this);
            this.quoteSource = null;
            if(!f_2.isNullOrEmpty(this.pendingValue)) {
                this.requestItemAlt(this.pendingValue, 2);
                this.pendingValue = null;
            }
        }

        if(quote != null) {
            this.quoteSource = quote;
            synchronized(this.ricLock) {
                this.ricLock.clear();
                this.ricLock.add(QuoteField.RicList);
            }

            this.quoteSource.register(this, this.ricLock);
        }

        this.updateSortedRows(QuoteField.RicList, this.quoteSource, false);
    }

    /**
     * Returns early for None and for every field whose ordinal is not 122. A null quote yields an
     * empty item list, which empties rowCodes.
     */
    public final void updateSortedRows(QuoteField field, Quote2 quote, boolean appendResults) {
        if(field == QuoteField.None) {
            return;
        }

        if(field.ordinal() != 122) {
            return;
        }

        ArrayList items = quote != null ? quote.items : new ArrayList();
        ArrayList rawItems = this.filterNewItems(items);
        ArrayList addedItems = this.filterItems(items);
        if(this.hasConnection()) {
            // When appendResults is true, as for pushed item changes, the filtered items are
            // requested and the new items are requested afterwards; when it is false, as from
            // setQuoteSource, copyItems supplies the list. Requests are skipped without a
            // connection, but rowCodes is still replaced.
            this.requestListAlt(appendResults ? addedItems : this.copyItems(), 5);
            this.addItems(items, true);
            if(appendResults) {
                this.requestList(rawItems, 5);
            }
        }

        synchronized(this.rowCodes) {
            if(this.rowCodes.size() > 0) {
                this.rowCodes.clear();
            }

            if(items.size() > 0) {
                this.rowCodes.addAll(items);
            }
        }

        // The table update is posted rather than run inline, the same task onSortChanged posts.
        UiUtil.post(new RunnableDispatcher(14, this));
    }

    @Override
    public final void onItemChanged(app.ui6.DataSource item, QuoteField field) {
        super.onItemChanged(item, field);
        // Pushed changes on the quote re-run the row update in append mode; other sources only get
        // the base handling.
        if(item instanceof Quote2) {
            this.updateSortedRows(field, (Quote2)item, true);
        }
        else {
            boolean isConfig = item instanceof AppConfig;
        }
    }

    @Override
    public final void onInfoMessage(ScreenType mainType, ViewMode subType, String message) {
    }

    @Override
    public final void onLanguageChanged(ColorTheme ct) {
        // Re-applies the new colors to the container, the category panel background, the picker
        // and each index box present.
        super.onLanguageChanged(ct);
        if(this.views.compCtrl != null) {
            this.views.compCtrl.applyBackground();
        }

        if(this.views.catTypeContainer != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(this.views.catTypeContainer, UiUtil.color(ColorIds.BGCOLOR_PANEL_H), 2);
        }

        if(this.views.catTypePicker != null) {
            this.views.catTypePicker.applyTheme(ct);
        }

        if(this.views.priceBox1 != null) {
            this.views.priceBox1.applyTheme(ct);
        }

        if(this.views.priceBox2 != null) {
            this.views.priceBox2.applyTheme(ct);
        }

        if(this.views.priceBox3 != null) {
            this.views.priceBox3.applyTheme(ct);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDismissPopup() {
        // Closes the category popup only when it exists and is showing.
        if(this.views.popup != null && this.views.popup.isShowing()) {
            this.views.popup.dismiss();
        }
    }

    @Override
    public final void onTimeTick(Date time, boolean isFirstSubTick) {
    }
}
