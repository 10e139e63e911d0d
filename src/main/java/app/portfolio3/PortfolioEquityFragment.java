/*
 * Shows one client's equity portfolio: a summary of cash and asset figures, a selector over the
 * account's symbol list, a menu, and two pager tabs for positions and the order book. onCreateView
 * caches the inflated views in viewHolder9, and onViewCreated wires their listeners and moves the
 * panels into the composite control. onResume binds the session's client through setClientId,
 * which fetches that client's records from the AlertStore and subscribes this fragment to them.
 * onDataUpdated then routes each change by source type to bindStockValue, updatePortfolioValue,
 * setClientId or updateDropdownItems. The portfolio and position records share a rule: the old
 * listener is removed before a record is replaced, and the field lists are rebuilt and iterated
 * only under their own locks.
 */
package app.portfolio3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.account.AccountData;
import app.account.Holding;
import app.model.OrderData;
import app.account.PositionData;
import app.account.RightInfo;
import app.actionbar.SwitchRunnable;
import app.alert.AlertHelper;
import app.cachekey.OptionalTripleKey;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.data2.ActionType;
import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.dispatch.DispatchRunnable;
import app.equity3.TabSelectionListener;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.order.OrderBase;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.portfolio.OrderActionClickListener;
import app.res.ClickActionListener;
import app.res.DrawableIds;
import app.res.IntentClickListener;
import app.res.LayoutIds;
import app.res.OrderClickListener;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AlertStore;
import app.settings2.TradeSessionState;
import app.tabs.TabsAdapter;
import app.tabs.TabsHost;
import app.text.FixFactory;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import menu.TableSpec;
import app.ui.binding.ViewListener;
import app.ui.pager.ViewPagerHolder;
import app.ui4.MenuClickListener;
import app.ui6.ClickDispatcher;
import app.ui6.DataSource;

import fix.message.FixMessage;

import java.util.ArrayList;
import java.util.Date;

public class PortfolioEquityFragment extends WorkspaceFragment implements TableSpec, ViewListener, TabsHost, DataListener, OrderListener {
    /**
     * Assigned once, to 0, in the static initializer at the end of the class.
     */
    public static final int defaultIndex;

    /**
     * Holds the views looked up in onCreateView; the holder object lives as long as the fragment,
     * but its view fields are reassigned on every view creation.
     */
    public final ViewHolder9 viewHolder9;
    /** The client whose portfolio is shown, and the store its records come from. */
    public String clientId = null;
    public final AlertStore dataStore = AlertStore.getInstance();
    /**
     * Built lazily in onViewCreated; onDestroyView empties it and sets it to null, so the next
     * view creation builds a fresh one.
     */
    public RelativeLayout containerLayout;
    /**
     * Created on the first onViewCreated and kept across view re-creation; it becomes tab 0 of the
     * pager and is pointed at each new client in setClientId.
     */
    public PositionView positionView;
    /**
     * Created on the first onViewCreated and kept across view re-creation; it becomes tab 1 of the
     * pager and starts with onActiveChanged(false).
     */
    public OrderbookView orderbookView;
    /**
     * Built once, at a fixed height of 100dp, with this fragment as its page renderer;
     * onDestroyView clears the renderer and drops the reference.
     */
    public UCMenuView menuView;
    /**
     * Replaced on each client change; it ends up null when the store returns no RightInfo for the
     * new client, and this fragment never subscribes to it.
     */
    public RightInfo clientData;
    /**
     * Position record for clientId and selectedSymbol; this fragment listens to it for the
     * detailFields, and the listener is removed before any replacement.
     */
    public PositionData stockData;
    /**
     * Account record for clientId, listened to with summaryFields; its symbols list feeds the
     * selector and the choice of selectedSymbol.
     */
    public AccountData portfolioData;
    /**
     * Always an entry of portfolioData.symbols or null; setSelectedSymbol refuses null and empty
     * values, so a previous symbol stays in place rather than being blanked.
     */
    public String selectedSymbol;
    /**
     * 0 shows the position tab and 1 the order book tab; setViewMode accepts no other value, and
     * the pager and page indicator open on this index.
     */
    public int viewMode;
    /**
     * Format handed to ValueFormatter for every cash-like amount bound in bindStockValue.
     */
    public FormatType cashFormat;
    /**
     * Format handed to ValueFormatter for the net profit amount only.
     */
    public FormatType profitFormat;
    /**
     * Fields this fragment subscribes to on stockData and binds in refreshStockDetail; both the
     * rebuild and the iteration lock this list, so a rebuild cannot change it mid-loop.
     */
    public final ArrayList detailFields;
    /**
     * Fields subscribed to on portfolioData and replayed by refreshPortfolio, guarded by the same
     * locking rule as detailFields.
     */
    public final ArrayList summaryFields;
    /**
     * Made in onViewCreated with the position tab first and the order book tab second, so a pager
     * index equals viewMode; onDestroyView releases it.
     */
    public TabsAdapter pagerAdapter;

    /**
     * Fills both field lists before any view exists, so refreshStockDetail and refreshPortfolio
     * have fields to iterate the first time they run.
     */
    public PortfolioEquityFragment(){
        viewHolder9 = new ViewHolder9();
        detailFields = new ArrayList();
        summaryFields = new ArrayList();

        clientData = null;
        stockData = null;
        portfolioData = null;
        selectedSymbol = null;
        viewMode = 0;
        cashFormat = FormatType.FormatCashAmtKMBT;
        profitFormat = FormatType.FormatProfitKMBT;
        pagerAdapter = null;

        screenType = ScreenType.PortfolioEquity;
        initDetailFields();
        initSummaryFields();
    }

    /**
     * Relabels the title and both tab buttons in the language just applied.
     */
    @Override
    public final void onSettingsChanged(Language oldL) {
        updateTitle();
        setViewText(viewHolder9.positionButton, UiUtil.getString(StringIds.BTN_POSITION));
        setViewText(viewHolder9.orderbookButton, UiUtil.getString(StringIds.BTN_ORDERBOOK));
    }

    /**
     * Undoes what onViewCreated attached, so the old views keep no listener, renderer or adapter
     * pointing back at this fragment; the tab views themselves are kept for the next view.
     */
    @Override
    public final void onDestroyView() {
        UCTextSelectView uCTextSelectView;
        ViewGroup viewGroup;
        ViewPagerHolder viewPagerHolder;
        UCMenuView uCMenuView;
        final ViewHolder9 viewHolder9 = this.viewHolder9;
        // The listener is cleared before the entries, so the clearing and the out-of-range
        // selection that follow are not passed on to onSelectionChanged through it.
        if (!(viewHolder9.currencySelect == null)) {
            uCTextSelectView = viewHolder9.currencySelect;
            uCTextSelectView.listener = null;
            uCTextSelectView.setSelections(null);
            viewHolder9.currencySelect.setSelected(Integer.MAX_VALUE);
        }
        if (!(viewHolder9.drawerSelect == null)) {
            uCTextSelectView = viewHolder9.drawerSelect;
            uCTextSelectView.listener = null;
            uCTextSelectView.setSelections(null);
            viewHolder9.drawerSelect.setSelected(Integer.MAX_VALUE);
        }
        // The composite control loses both its own scroll listener and the tab views added as
        // scroll listeners.
        final CompositeCtrl compCtrl = viewHolder9.compCtrl;
        if (!(compCtrl == null)) {
            compCtrl.attachFragments();
            compCtrl.scrollListener = null;
            compCtrl.clearScrollListeners();
        }

        if (!(containerLayout == null)) {
            viewGroup = containerLayout;
            viewGroup.removeAllViews();
            containerLayout = null;
        }
        if (!(menuView == null)) {
            uCMenuView = menuView;
            uCMenuView.pageRenderer = null;
            menuView = null;
        }
        // Released and set to null so the next onViewCreated builds a new adapter and adds the
        // kept tab views to it again.
        if (!(pagerAdapter == null)) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
        // The pager keeps no adapter after the view is gone.
        if (!(viewHolder9.pager == null)) {
            viewPagerHolder = viewHolder9.pager;
            viewPagerHolder.setAdapter(null);
        }
        // The base class is called last, once everything above has been detached.
        super.onDestroyView();

    }

    /**
     * Mirrors onResume: stops following the session's client id and drops this fragment from the
     * store, so no update reaches it while it is paused.
     */
    @Override
    public final void onPause() {
        sessionState.unregister(this, QuoteField.CurrClientID);
        dataStore.removeListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TradeSessionState sessionState = this.sessionState;
        // A screen that shows binds the session's client (a new screen has none yet) and loads it.
        setClientId(sessionState.currentClientId, false);
        // From here on a change of the session's client reaches onDataUpdated and rebinds the
        // screen.
        sessionState.register(this, QuoteField.CurrClientID);
        // Changes to the orders and holdings lists arrive as AlertStore updates and rebuild the
        // dropdown.
        dataStore.register(this, QuoteField.Orders);
        dataStore.register(this, QuoteField.StockHoldings);
        // Reapplying the current tab rebuilds the dropdown for that tab's list and refreshes both
        // tab views.
        setViewMode(viewMode);

    }

    /**
     * Does nothing when isAlert is true or the id is unchanged, so resuming with the same client
     * reloads nothing. Otherwise it fetches the new client's RightInfo and AccountData, moves the
     * listener from the old account record to the new one, drops the old position record, rebinds
     * both panels, points the tab views at the client and asks for fresh data through onEnabled.
     */
    public final void setClientId(String newId, boolean isAlert) {
        if (!(isAlert || UiUtil.isSame(clientId, newId))) {
            clientId = newId;
            RightInfo rightInfo = dataStore.getRightInfo(clientId, true);
            if (!(clientData == null)) {
                clientData = null;
            }
            if (!(rightInfo == null)) {
                clientData = rightInfo;
            }
            // When the store returns null, portfolioData stays null and refreshPortfolio falls
            // back to an empty AccountData for this client.
            AccountData accountData = dataStore.getAccountData(2, clientId, true);
            if (!(portfolioData == null)) {
                portfolioData.removeListener(this);
                portfolioData = null;
            }
            if (!(accountData == null)) {
                portfolioData = accountData;
                // The list is rebuilt before the subscription, so the new record is subscribed
                // with the current summary fields.
                initSummaryFields();
                portfolioData.addListener(this, summaryFields);
            }
            // The previous client's currency detail goes; the new client's list selects its own.
            if (!(stockData == null)) {
                stockData.removeListener(this);
                stockData = null;
            }
            // With stockData now null, each detail field is bound from a new PositionData built
            // from clientId and selectedSymbol.
            refreshStockDetail();
            refreshPortfolio();

            if (!(positionView == null)) {
                positionView.setDataContext(this.clientId);
            }

            if (!(orderbookView == null)) {
                orderbookView.setDataContext(this.clientId);
            }
            // Shows the loading overlay and sends the request for the new client; the overlay is
            // hidden again at once if no request could be sent.
            onEnabled();
        }

    }

    /**
     * The base class sees every update first; RightInfo updates go no further here, and each other
     * source type is handled by its own method.
     */
    @Override
    public final void onDataUpdated(DataSource dataSource, QuoteField field) {
        super.onDataUpdated(dataSource, field);
        if (!(dataSource instanceof RightInfo)) {
            if (dataSource instanceof PositionData) {
                bindStockValue(field, (PositionData) dataSource);
            } else if (dataSource instanceof AccountData) {
                updatePortfolioValue(field, (AccountData) dataSource);
            } else if (dataSource instanceof TradeSessionState) {
                TradeSessionState sessionData = (TradeSessionState) dataSource;
                // ordinal of the current client id field
                if (field.ordinal() == 8) {
                    setClientId(sessionData.currentClientId, false);
                }
            } else if (dataSource instanceof AlertStore) {
                updateDropdownItems(field, (AlertStore) dataSource);
            }
        }
    }

    /**
     * Opens the VelneBex screen with an order draft for the chosen holding: the formatted symbol
     * is carried in remarks, the open price is NaN and the draft is disabled. A holding whose
     * formatted symbol is empty opens nothing.
     */
    @Override
    public final void onHoldingSelected(Holding holding) {
        String symbol = UiUtil.formatSymbol(holding.symbol, holding.market, 2);
        if (android.support.v4.media.f_2.isNullOrEmpty(symbol)) {
            return;
        }
        final OrderDraft orderDraft = new OrderDraft();
        orderDraft.remarks = symbol;
        orderDraft.openPrice = Double.NaN;
        orderDraft.enabled = false;
        final OrderRecord orderRecord = new OrderRecord();
        orderRecord.tag = orderDraft;
        navigateTo(ScreenId.VelneBex, orderRecord);
    }

    /**
     * Skips null or empty symbols, and skips a repeat of the current symbol unless force is true.
     * updatePortfolioValue forces it, so after the symbol list is refreshed the same symbol "A" is
     * fetched and subscribed again. The steps swap the listener to the new position record, rebind
     * the detail panel, reevaluate the buying power entry and move the selector to the new symbol.
     */
    public final void setSelectedSymbol(String newSymbol, boolean force) {
        if (!(android.support.v4.media.f_2.isNullOrEmpty(newSymbol) || (!force) && (selectedSymbol != null) && selectedSymbol.equals(newSymbol))) {
            selectedSymbol = newSymbol;
            PositionData positionData = dataStore.getPositionData(clientId, selectedSymbol, 2, true);
            if (!(stockData == null)) {
                stockData.removeListener(this);
                stockData = null;
            }
            if (!(positionData == null)) {
                stockData = positionData;
                // Rebuilt before the subscription, like the summary list in setClientId.
                initDetailFields();
                stockData.addListener(this, detailFields);
            }
            refreshStockDetail();
            // portfolioData may still be null here, and then updatePortfolioValue returns without
            // doing anything.
            updatePortfolioValue(QuoteField.BuyingPower, portfolioData);
            updateCurrencySelector();
        }
    }

    @Override
    public final void onSubPressed() {
        clearItems();
    }

    /**
     * Shows the order's message in the current language. The first two listeners are passed only
     * when the order is cancelable and are null otherwise, while the third is always passed; all
     * three receive the same record.
     */
    @Override
    public final void onOrderUpdated(OrderData orderData) {
        final OrderRecord orderRecord = new OrderRecord();
        orderRecord.tag = orderData.orderId; // amend, cancel and detail take the order id
        String text = orderData.message.getText(langSettings.language);
        boolean cancelable = orderData.cancelable;
        AlertHelper.show(
                text, cancelable ? new IntentClickListener(this, orderRecord, 1) : null, cancelable ? new OrderClickListener(this, orderRecord, 1) : null, new OrderActionClickListener(this, orderRecord, 2));
    }

    /**
     * Wires the cached views and assembles the screen: tab buttons and menus get click listeners,
     * the panels move from the inflated root into the composite control, and the tab views,
     * adapter, pager and page indicator are set up. Both panels are then bound from the current
     * records or from empty ones.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList arrayList;
        final ViewHolder9 viewHolder9 = this.viewHolder9;
        CompositeCtrl compCtrl = viewHolder9.compCtrl;
        final View btnMenu = viewHolder9.menuButton;
        if (!(btnMenu == null)) {
            btnMenu.setOnClickListener(
                    new MenuClickListener(8, this));
        }

        final View btnPosition = viewHolder9.positionButton;
        if (!(btnPosition == null)) {
            btnPosition.setOnClickListener(
                    new ClickActionListener(8, this));
        }

        final View btnOrderbook = viewHolder9.orderbookButton;
        if (!(btnOrderbook == null)) {
            btnOrderbook.setOnClickListener(
                    new RoutedClickListener(7, this));
        }

        final View btnSearch = viewHolder9.searchButton;
        if (!(btnSearch == null)) {
            btnSearch.setOnClickListener(
                    new MultiClickListener(5, this));
        }

        // A view that still has a parent cannot be added to another ViewGroup, so each panel is
        // detached from the inflated root before addView2 gives it to the composite control.
        viewHolder.container.removeView(viewHolder9.bottomPanel);
        viewHolder.container.removeView(viewHolder9.cashPanel);
        viewHolder.container.removeView(viewHolder9.pager);
        if (!(viewHolder9.drawerLayout == null)) {
            viewHolder.container.removeView(viewHolder9.drawerLayout);
        }
        if (containerLayout == null) {
            containerLayout = new RelativeLayout(activity);
        }
        UCTextSelectView currencySelect = viewHolder9.currencySelect;
        if (!(currencySelect == null)) {
            // Selections in the currency selector arrive at onSelectionChanged.
            currencySelect.listener = this;
            currencySelect.displayMode = 3;
        }
        UCTextSelectView drawerSelect = viewHolder9.drawerSelect;
        if (!(drawerSelect == null)) {
            drawerSelect.flag = true;
            drawerSelect.displayMode = 2;
            drawerSelect.listener = this;
        }
        if (!(compCtrl == null)) {
            // The composite control uses this fragment's child fragment manager, and the swipe
            // layout found in onCreateView is handed to it.
            compCtrl.setFragmentManager(this.getChildManager());
            compCtrl.fixedCount = 2;
            compCtrl.setRefreshLayout(viewHolder9.refreshLayout, false);
            compCtrl.setScrollable(true);
            compCtrl.scrollListener = this;
        }

        final RelativeLayout cashPanel = viewHolder9.cashPanel;
        if (!(cashPanel == null)) {
            cashPanel.setOnClickListener(
                    new ClickDispatcher(9, this));
            // Added first; the menu, the bottom panel and the pager follow in that order.
            compCtrl.addView2(cashPanel);
        }
        if (menuView == null) {
            menuView = new UCMenuView(activity);
            int height = UiUtil.dp(100);
            // The menu takes the full width at a fixed height of 100dp.
            menuView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            UCMenuView uCMenuView = menuView;
            uCMenuView.blackWhiteMode = false;
            uCMenuView.pageRenderer = this;
            arrayList = new ArrayList();
            // The menu offers three screens; onMenuItemSelected opens the chosen one with an empty
            // tag.
            arrayList.add(ScreenId.VelneBex);
            arrayList.add(ScreenId.EquityTradeHist);
            arrayList.add(ScreenId.EService);
            menuView.setMenuItems(arrayList, ScreenId.None);
            compCtrl.addView2(menuView);
        }
        final RelativeLayout bottomPanel = viewHolder9.bottomPanel;
        if (!(bottomPanel == null)) {
            compCtrl.addView2(bottomPanel);
        }
        if (positionView == null) {
            positionView = new PositionView(activity);
            positionView.listener = this;
        }
        if (orderbookView == null) {
            orderbookView = new OrderbookView(activity);
            orderbookView.onActiveChanged(false);
            orderbookView.listener = this;
        }
        // Both tab views follow the composite control's scrolling; onDestroyView clears these
        // again.
        if (compCtrl != null) {
            compCtrl.addScrollListener(positionView);
        }
        if (compCtrl != null) {
            compCtrl.addScrollListener(orderbookView);
        }
        if (pagerAdapter == null) {
            pagerAdapter = new TabsAdapter();
            pagerAdapter.addTab(positionView);
            pagerAdapter.addTab(orderbookView);
        }
        final ViewPagerHolder viewPagerHolder2 = viewHolder9.pager;
        if (!(viewPagerHolder2 == null)) {
            viewPagerHolder2.setAdapter(this.pagerAdapter);
            // With the two tabs this limit is 1, so the pager keeps the page that is not shown.
            viewPagerHolder2.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
            viewPagerHolder2.setSaveEnabled(false);
            viewPagerHolder2.addPageListener(new TabSelectionListener(this, 1));
            // Reopens the tab given by viewMode, which stays as it was while the fragment was
            // away.
            viewPagerHolder2.setCurrentItem(viewMode);
            compCtrl.addView2(viewPagerHolder2);
        }
        final CustPageIndicator pageIndicator = viewHolder9.pageIndicator;
        if (!(pageIndicator == null)) {
            // Two indicator items, one per pager tab, with viewMode marked as selected.
            pageIndicator.setItemCount(2);
            viewHolder9.pageIndicator.setAnimated(false);
            viewHolder9.pageIndicator.setItemDrawable(UiUtil.getDrawable(DrawableIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            viewHolder9.pageIndicator.setItemSelected(viewMode);
        }
        if (compCtrl != null) {
            compCtrl.refreshViews();
        }
        // Panels are bound before any data arrives, so they start from the current or empty
        // records.
        refreshPortfolio();
        refreshStockDetail();

        // The last query time label starts from a null date; onEventDone writes the real query
        // time when a result event brings one.
        String currentTime = android.support.v4.media.g_2.isNullOrEmpty((java.util.Date) null) ? "--" : ValueFormatter.formatDate(FormatType.DateWithTimeNoSec, null);
        setTextLater(viewHolder9.lastQueryTimeView, currentTime);

    }

    /**
     * Accepts only 0 and 1, and ignores other values without a change. For 1 the dropdown is built
     * from the orders list, for 0 from the holdings list. Both tab views are set disabled and
     * redrawn whichever tab is picked, and the tab switch itself is posted to run later.
     */
    public final void setViewMode(int index) {
        if ((index == 0) || (index == 1)) {
            viewMode = index;
            final QuoteField subItemsField = QuoteField.None;
            QuoteField quoteField = QuoteField.StockHoldings;
            if ((index == 1)) {
                quoteField = QuoteField.Orders;
            }
            UiUtil.post(new SwitchRunnable(6, this));
            if (!(orderbookView == null)) {
                orderbookView.setEnabledState(false);
                orderbookView.refreshContent();
            }
            if (!(positionView == null)) {
                positionView.setEnabledState(false);
                positionView.refreshContent();
            }
            updateDropdownItems(quoteField, dataStore);
        }

    }

    /**
     * The activity is cached here because onViewCreated builds the menu, the tab views and the
     * container with it.
     */
    @Override
    public final void onAttach2(Context context) {
        super.onAttach2(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    /**
     * Reapplies text, background and styles after a theme change, because views built earlier keep
     * the look they had when they were made.
     */
    @Override
    public final void onLanguageChanged(ColorTheme colorTheme) {
        super.onLanguageChanged(colorTheme);
        final ViewHolder9 viewHolder9 = this.viewHolder9;
        // The buying power caption is set again in the current language.
        setTextLater(viewHolder9.maxBpLabel, UiUtil.getString(StringIds.LBL_MAX_BUYING_POWER));
        CompositeCtrl compCtrl = viewHolder9.compCtrl;
        if (!(compCtrl == null)) {
            compCtrl.applyBackground();
        }
        // The tabs' grounds, left to the theme, as their default style gives them in a look picked after they were built.
        UiUtil.restyleKey(viewHolder9.positionButton, android.R.attr.buttonStyle, 0);
        UiUtil.restyleKey(viewHolder9.orderbookButton, android.R.attr.buttonStyle, 0);
        // The rows' colours are set as they are bound: bound again, they take the picked look.
        positionView.refreshContent();
        menuView.refreshContent();
    }

    /**
     * Runs once the layout has been measured, since the title's measured width is needed. In the
     * DA connection mode the accrued interest value gets width 0; otherwise it gets a third of the
     * title width less 2dp, so a width of 302px with 2dp equal to 2px gives (302 - 2) / 3 = 100px.
     */
    @Override
    public final void onReady() {
        final ViewHolder9 viewHolder9 = this.viewHolder9;
        final int titleWidth = viewHolder9.titleLayout.getMeasuredWidth();
        final int padding = UiUtil.dp(2);
        final View interestView = viewHolder9.accruedInterestView;
        if (!(interestView == null)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) interestView.getLayoutParams();
            layoutParams.width = sessionState.connMode == ActionType.DA ? 0 : (titleWidth - padding) / 3;
            viewHolder9.accruedInterestView.setLayoutParams(layoutParams);
        }

        // After the width change, the composite control lays out its views and the menu is told
        // its layout changed.
        CompositeCtrl compCtrl = viewHolder9.compCtrl;
        if (!(compCtrl == null)) {
            compCtrl.layoutViews();
        }
        UCMenuView uCMenuView = menuView;
        if (!(uCMenuView == null)) {
            uCMenuView.onLayoutChanged();
        }
    }

    /**
     * A destroyed fragment sends nothing. Otherwise the overlay goes up before the request, and
     * comes down at once only when no request was sent; after a sent request, onEventDone hides
     * it.
     */
    @Override
    public final void onEnabled() {
        if (!destroyed) {
            setOverlayVisible(true);
            if (!requestPortfolioData()) {
                setOverlayVisible(false);
            }
        }
    }

    /**
     * Marks the fragment released and stops both records from calling back into it; the references
     * stay as they are.
     */
    @Override
    public final void onDestroy() {
        released = true;
        if (!(portfolioData == null)) {
            portfolioData.removeListener(this);
        }
        if (!(stockData == null)) {
            stockData.removeListener(this);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (positionView != null) {
            positionView = null;
        }
        if (orderbookView != null) {
            orderbookView = null;
        }

    }

    /**
     * Every menu screen opens with an empty-string tag.
     */
    @Override
    public final void onMenuItemSelected(ScreenId screenId) {
        final OrderRecord orderRecord = new OrderRecord();
        orderRecord.tag = "";
        navigateTo(screenId, orderRecord);
    }

    /**
     * The fragment is marked released as soon as it leaves its activity.
     */
    @Override
    public final void onDetach() {
        released = true;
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
     * The layout is inflated without attaching it to vg. The root is stored as the base holder's
     * container, from which onViewCreated detaches the panels, and the view fields of viewHolder9
     * are filled from it.
     */
    @Override
    public final View onCreateView(LayoutInflater inf, ViewGroup vg) {
        View view = inf.inflate(LayoutIds.portfolio_equity_view_ctrl, vg, false);
        viewHolder.container = (ViewGroup) view;
        ViewHolder9 viewHolder9 = this.viewHolder9;
        viewHolder9.container = view; // the root the page listener posts the tab change to
        viewHolder9.titleLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        viewHolder9.compCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        viewHolder9.currencySelect = (UCTextSelectView) view.findViewById(ViewIds.view_CurrencySel);
        viewHolder9.lastQueryTimeView = (TextView) view.findViewById(ViewIds.lblVal_LastQueryTime);
        viewHolder9.bottomPanel = (RelativeLayout) view.findViewById(ViewIds.viewBottomPanel);
        viewHolder9.refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefresh);
        viewHolder9.cashPanel = (RelativeLayout) view.findViewById(ViewIds.viewCashPanel);
        viewHolder9.clientIdView = (TextView) view.findViewById(ViewIds.lblVal_ClientID);
        viewHolder9.currencyView = (TextView) view.findViewById(ViewIds.lblVal_Currency);
        TextView lblCap_Asset = (TextView) view.findViewById(ViewIds.lblCap_Asset);
        viewHolder9.assetView = (TextView) view.findViewById(ViewIds.lblVal_Asset);
        TextView lblCap_Profit = (TextView) view.findViewById(ViewIds.lblCap_Profit);
        viewHolder9.netProfitView = (TextView) view.findViewById(ViewIds.lblVal_NetProfit);
        viewHolder9.pctProfitView = (TextView) view.findViewById(ViewIds.lblVal_PctProfit);
        TextView lblCap_StockMktVal = (TextView) view.findViewById(ViewIds.lblCap_StockMktVal);
        viewHolder9.stockValueView = (TextView) view.findViewById(ViewIds.lblVal_StockMktVal);
        viewHolder9.maxBpLabel = (TextView) view.findViewById(ViewIds.lblCap_MaxBP);
        viewHolder9.maxBpView = (TextView) view.findViewById(ViewIds.lblVal_MaxBP);
        TextView lblCap_Cash = (TextView) view.findViewById(ViewIds.lblCap_Cash);
        viewHolder9.cashView = (TextView) view.findViewById(ViewIds.lblVal_Cash);
        TextView lblCap_AvailCash = (TextView) view.findViewById(ViewIds.lblCap_AvailCash);
        viewHolder9.availCashView = (TextView) view.findViewById(ViewIds.lblVal_AvailCash);
        TextView lblCap_MaxWithdrawableAmt = (TextView) view.findViewById(ViewIds.lblCap_MaxWithdrawableAmt);
        viewHolder9.maxWithdrawView = (TextView) view.findViewById(ViewIds.lblVal_MaxWithdrawableAmt);
        TextView lblCap_AccruedInterest = (TextView) view.findViewById(ViewIds.lblCap_AccruedInterest);
        viewHolder9.accruedInterestView = (TextView) view.findViewById(ViewIds.lblVal_AccruedInterest);
        TextView lblCap_CashOnHold = (TextView) view.findViewById(ViewIds.lblCap_CashOnHold);
        viewHolder9.cashOnHoldView = (TextView) view.findViewById(ViewIds.lblVal_CashOnHold);
        viewHolder9.sep5 = view.findViewById(ViewIds.viewSep5);
        viewHolder9.sep6 = view.findViewById(ViewIds.viewSep6);
        viewHolder9.sep7 = view.findViewById(ViewIds.viewSep7);
        viewHolder9.menuButton = (CustImageButton) view.findViewById(ViewIds.btn_Menu);
        viewHolder9.searchButton = (CustImageButton) view.findViewById(ViewIds.btn_Search);
        viewHolder9.positionButton = (Button) view.findViewById(ViewIds.btnPosition);
        viewHolder9.orderbookButton = (Button) view.findViewById(ViewIds.btnOrderbook);
        viewHolder9.pager = (ViewPagerHolder) view.findViewById(ViewIds.pager);
        viewHolder9.pageIndicator = (CustPageIndicator) view.findViewById(ViewIds.indicator_floatPage);
        viewHolder9.drawerLayout = (RelativeLayout) view.findViewById(ViewIds.viewDrawer);
        TextView lbl_DrawerTitle = (TextView) view.findViewById(ViewIds.lbl_DrawerTitle);
        viewHolder9.drawerSelect = (UCTextSelectView) view.findViewById(ViewIds.viewDrawerSelect);
        return view;
    }

    /**
     * Both tab views receive the end-of-data flag; when more data is expected, both are also set
     * disabled.
     */
    @Override
    public final void onEndOfData(Boolean endOfData) {
        Log.i("LOG_TAG", "isEnd = " + (endOfData?"Y":"N"));
        OrderbookView orderbookView = this.orderbookView;
        if (!(orderbookView == null)) {
            orderbookView.onActiveChanged(endOfData);
        }

        PositionView positionView = this.positionView;
        if (!(positionView == null)) {
            positionView.onActiveChanged(endOfData);
        }

        if (!endOfData) {
            if (!(orderbookView == null)) {
                orderbookView.setEnabledState(false);
            }
            if (!(positionView == null)) {
                positionView.setEnabledState(false);
            }
        }
    }

    /**
     * A refresh request asks for fresh data the same way onEnabled does, overlay included.
     */
    @Override
    public final void onRefresh(Boolean arg) {
        onEnabled();
    }


    /**
     * Reapplies the current tab, which rebuilds its dropdown and redraws both tab views.
     */
    @Override
    public final void onSubAction() {
        setViewMode(viewMode);
    }

    /**
     * The index is read as a position in portfolioData.symbols, and an index past the end selects
     * nothing. The call is not forced, so picking the current symbol again changes nothing; the
     * current host is refreshed either way.
     */
    @Override
    public final void onSelectionChanged(UCTextSelectView ucTextSelectView, int index) {
        if (!(portfolioData == null) && (index < portfolioData.symbols.size())) {
            setSelectedSymbol((String) portfolioData.symbols.get(index), false);
        }
        if (!(appGlobals.currentHost == null)) {
            appGlobals.currentHost.refresh(null, false);
        }
    }

    /**
     * Handles only events for the shown client. One case sends a new request and keeps the overlay
     * up when that succeeds. Another writes the event's time into the last query label and sends a
     * second request, keeping the overlay when sent. A third only hides the overlay. Any other
     * event type returns without touching the overlay.
     */
    @Override
    public final void onEventDone(PushMessage pushMessage) {
        ResultEvent resultEvent = (ResultEvent) pushMessage;
        if (UiUtil.isSame(resultEvent.clientId, clientId)) {
            String dateText;
            // cases are ordinals of the event type
            switch (resultEvent.eventType.ordinal()) {
                case 32:
                    if (requestPortfolioData()) {
                        return;
                    }
                    break;
                case 35:
                    Date queryTime = resultEvent.tradeTime;
                    dateText = android.support.v4.media.g_2.isNullOrEmpty(queryTime) ? "--" : ValueFormatter.formatDate(FormatType.DateWithTimeNoSec, queryTime);
                    setTextLater(viewHolder9.lastQueryTimeView, dateText);
                    if ((!android.support.v4.media.f_2.isNullOrEmpty(clientId))) {
                        FixMessage req = FixFactory.create(clientId, langSettings.language, null, Market.None, null);
                        if (!(req == null)) {
                            dispatchFeedRequest(req, new OrderBase(clientId));
                            return;
                        }
                    }
                    break;
                case 37:
                    break;
                default:
                    return;
            }
            setOverlayVisible(false);
        }
    }

    /**
     * Returns true only when a request message was built and dispatched; it needs a non-empty
     * clientId, and callers use the result to decide whether the overlay stays up.
     */
    public final boolean requestPortfolioData() {
        if (!android.support.v4.media.f_2.isNullOrEmpty(clientId)) {
            FixMessage req = FixFactory.createBasic(clientId, langSettings.language);
            if (req != null) {
                dispatchFeedRequest(req, new OrderBase(clientId));
                return true;
            }
        }

        return false;
    }

    /**
     * Copies the account's symbol list and picks the selected symbol's index, or 0 when no symbol
     * is selected or the list lacks it. For symbols [A, B, C] with B selected the index is 1; an
     * empty list still gives index 0. The update is posted rather than applied at once.
     */
    public final void updateCurrencySelector() {
        final ArrayList list = new ArrayList();
        if (!(portfolioData == null) && (portfolioData.symbols.size() > 0)) {
            list.addAll(portfolioData.symbols);
        }
        final int i = ((selectedSymbol != null) && list.contains(selectedSymbol))
                ? list.indexOf(selectedSymbol)
                : 0;
        UiUtil.post(
                new ViewUpdateTask(this, list, i, 0));
    }

    /**
     * Binds one detail field to its label; QuoteField.None or a null record does nothing, as do
     * fields without a case. Some amount cases also rebind the total asset figure after writing
     * their own value.
     */
    public final void bindStockValue(QuoteField field, PositionData data) {
        if (!(field == QuoteField.None || data == null)) {
            final ViewHolder9 viewHolder9 = this.viewHolder9;
            // cases are QuoteField ordinals
            switch (field.ordinal()) {
                case 488:
                    setTextLater(viewHolder9.clientIdView, data.clientId);
                    return;

                case 555:
                    setTextLaterStyled(viewHolder9.netProfitView, ValueFormatter.format(
                            profitFormat, data.netProfit), TextStyle.StyleDownOnly, data.netProfit);
                    return;

                case 644:
                    setTextLaterStyled(viewHolder9.accruedInterestView, ValueFormatter.format(
                            cashFormat, data.accruedInterest), TextStyle.StyleDownOnly, data.accruedInterest);
                    return;

                case 646:
                    setTextLaterStyled(viewHolder9.cashView, ValueFormatter.format(
                            cashFormat, data.cash), TextStyle.StyleDownOnly, data.cash);
                    bindStockValue(QuoteField.AssetValue, data);
                    return;

                case 648:
                    setTextLaterStyled(viewHolder9.maxWithdrawView, ValueFormatter.format(
                            cashFormat, data.maxWithdrawable), TextStyle.StyleDownOnly, data.maxWithdrawable);
                    return;

                case 655:
                    setTextLaterStyled(viewHolder9.cashOnHoldView, ValueFormatter.format(
                            cashFormat, data.cashOnHold), TextStyle.StyleDownOnly, data.cashOnHold);
                    return;

                case 660:
                    setTextLaterStyled(viewHolder9.availCashView, ValueFormatter.format(
                            cashFormat, data.availCash), TextStyle.StyleDownOnly, data.availCash);
                    bindStockValue(QuoteField.AssetValue, data);
                    return;

                case 707:
                    // total asset: stock value plus available cash
                    setTextLaterStyled(viewHolder9.assetView, ValueFormatter.format(
                            cashFormat, (!Double.isNaN(data.stockValue) ? data.stockValue : 0.0d) + (!Double.isNaN(data.availCash) ? data.availCash : 0.0d)),
                            TextStyle.StyleDownOnly, (!Double.isNaN(data.stockValue) ? data.stockValue : 0.0d) + (!Double.isNaN(data.availCash) ? data.availCash : 0.0d));
                    return;

                case 725:
                    setTextLaterStyled(viewHolder9.stockValueView, ValueFormatter.format(
                            cashFormat, data.stockValue), TextStyle.StyleDownOnly, data.stockValue);
                    bindStockValue(QuoteField.AssetValue, data);
                    // The percent profit divides by stockData's stock value, so it is worked out
                    // again whenever that value changes.
                    updatePortfolioValue(QuoteField.PctChg, portfolioData);
                    return;

                case 734:
                    setTextLaterStyled(viewHolder9.maxBpView, ValueFormatter.format(
                            cashFormat, data.maxBuyingPower), TextStyle.StyleDownOnly, data.maxBuyingPower);
                    return;

                case 741:
                    setTextLater(viewHolder9.currencyView, data.currency);
                    return;

                default:
                    return;
            }
        }
    }

    /**
     * Collects the distinct formatted symbols of the holdings or the orders, but only for the list
     * that matches the current tab. Symbols are formatted with mode 3 when logged in and mode 2
     * otherwise. In any other case the list stays empty, and the list, empty or not, is handed to
     * the UI thread.
     */
    public final void updateDropdownItems(QuoteField field, final AlertStore store) {
        if (!(field == QuoteField.None || store == null)) {
            final ArrayList list = new ArrayList();
            ArrayList holdings;
            int size;
            int i;
            int i2;
            String symbol;
            // cases are QuoteField ordinals: holdings list and orders list
            switch (field.ordinal()) {
                case 160:
                    if (viewMode == 0) {
                        holdings = store.getAlertKeys(clientId);
                        if (!(holdings == null || holdings.size() <= 0)) {
                            size = holdings.size();
                            i = 0;
                            while (i < size) {
                                Holding holding = store.findHolding((OptionalTripleKey) holdings.get(i), false);
                                if (!(holding == null)) {
                                    i2 = isLoggedIn() ? 3 : 2;
                                    symbol = UiUtil.formatSymbol(holding.symbol, holding.market, i2);
                                    // The same symbol from several holdings is listed once, in
                                    // order of first appearance.
                                    if (!list.contains(symbol)) {
                                        list.add(symbol);
                                    }
                                }
                                i++;
                            }
                        }
                    }
                    break;

                case 157:
                    if (viewMode == 1) {
                        holdings = store.getAccountCodes(false, false);
                        if (holdings.size() > 0) {
                            size = holdings.size();
                            i = 0;
                            while (i < size) {
                                OrderData orderData = store.findOrder((String) holdings.get(i), false, false, false);
                                if (!(orderData == null)) {
                                    i2 = isLoggedIn() ? 3 : 2;
                                    symbol = UiUtil.formatSymbol(orderData.symbol, orderData.market, i2);
                                    if (!list.contains(symbol)) {
                                        list.add(symbol);
                                    }
                                }
                                i++;
                            }
                        }
                    }
                    break;
            }
            UiUtil.runOnUi(new androidx.fragment.app.i_2(this, list, 2));
        }
    }


    /**
     * With no account record yet, the summary fields are bound from an empty AccountData for this
     * client, so each summary label is still reached once.
     */
    public final void refreshPortfolio() {
        AccountData accountData = portfolioData == null ? new AccountData(clientId, 2) : portfolioData;
        final ArrayList arrayList = summaryFields;
        synchronized (arrayList) {
            for (Object next : summaryFields) {
                updatePortfolioValue((QuoteField) next, accountData);
            }
        }
    }

    /**
     * With no position record yet, the detail fields are bound from an empty PositionData for this
     * client and symbol.
     */
    public final void refreshStockDetail() {
        PositionData positionData = stockData == null ? new PositionData(clientId, selectedSymbol, 2) : stockData;
        final ArrayList arrayList = detailFields;
        synchronized (arrayList) {
            for (Object next : detailFields) {
                bindStockValue((QuoteField) next, positionData);
            }
        }
    }

    /**
     * Handles two summary cases; QuoteField.None, a null record or any other field does nothing.
     */
    public final void updatePortfolioValue(QuoteField field, AccountData data) {

        if (!(field == QuoteField.None || data == null)) {
            final ViewHolder9 viewHolder9 = this.viewHolder9;
            // cases are QuoteField ordinals
            switch (field.ordinal()) {
                case 227: {
                    double profit = data.netProfit;
                    double stockValue = Double.NaN;
                    if (stockData != null) {
                        stockValue = stockData.stockValue;
                    }
                    // The percent is net profit over cost, where cost is stock value less profit:
                    // a profit of 200 on a stock value of 1200 gives 200 / 1000 * 100 = 20. NaN
                    // inputs, a stock value of zero or below, or a stock value equal to the
                    // profit, where cost would be zero, give NaN.
                    double pct = !Double.isNaN(profit) && !Double.isNaN(stockValue) && stockValue > 0.0d && stockValue != profit
                            ? (profit / (stockValue - profit)) * 100
                            : Double.NaN;
                    setTextLater(viewHolder9.pctProfitView, ValueFormatter.format(
                            FormatType.PctChg, pct));
                    return;
                }

                case 742: {
                    // The selector is rebuilt, then the symbol is forcibly reselected: the current
                    // one if the list still holds it, else the first entry, else null, which
                    // setSelectedSymbol refuses.
                    updateCurrencySelector();
                    String first = data.symbols.size() > 0 ? (String) data.symbols.get(0) : null;
                    setSelectedSymbol(selectedSymbol != null && data.symbols.contains(selectedSymbol) ? selectedSymbol : first, true);
                    return;
                }

                default:
                    return;
            }
        }
    }

    /**
     * Keeps the same list object and only replaces its contents, under the same lock that
     * refreshPortfolio takes to iterate it.
     */
    public final void initSummaryFields() {
        final ArrayList arrayList = summaryFields;
        synchronized (arrayList) {
            if (summaryFields.size() > 0) {
                summaryFields.clear();
            }
            summaryFields.add(QuoteField.CurrencyList);
            summaryFields.add(QuoteField.MaxWithdrawableAmt);
        }
    }

    /**
     * Replaces the contents with the ten detail fields, under the lock refreshStockDetail takes,
     * so the list is never read half-built.
     */
    public final void initDetailFields() {
        final ArrayList arrayList = detailFields;
        synchronized (arrayList) {
            if (detailFields.size() > 0) {
                detailFields.clear();
            }
            detailFields.add(QuoteField.ClientID);
            detailFields.add(QuoteField.Currency);
            detailFields.add(QuoteField.AccruedInterest);
            detailFields.add(QuoteField.CashOnHold);
            detailFields.add(QuoteField.AvailCashBalance);
            detailFields.add(QuoteField.MaxWithdrawableAmt);
            detailFields.add(QuoteField.StockMarketValue);
            detailFields.add(QuoteField.PurchasingPower);
            detailFields.add(QuoteField.TotalPL);
            detailFields.add(QuoteField.AvailBalance);

        }
    }

    /**
     * Hiding the overlay also posts a task for the composite control to the UI.
     */
    @Override
    public final void setOverlayVisible(boolean visible) {
        super.setOverlayVisible(visible);
        if (!visible) {
            CompositeCtrl compCtrl = viewHolder9.compCtrl;
            UiUtil.post(new DispatchRunnable(8, compCtrl));
        }
    }

    static {
        defaultIndex = 0;
    }
}
