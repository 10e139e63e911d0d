/*
 * Hosts a derivatives order ticket: a header with the current symbol, a quote view, a tick chart,
 * an order queue, simple and detail order inputs, and a two-page pager of positions and orders,
 * all stacked inside one CompositeCtrl. A symbol arrives through onItemChanged or a selection, and
 * loadSymbol binds its Quote2 through applyQuoteData and sends a request. Replies in onEventDone
 * lead to further requests, whose symbols are kept in pendingValue and pendingSymbol until
 * applyQuoteData or onPause sends the matching requests through unsubscribeSymbol and
 * removeSymbolSubscription. The value set through setSymbol is kept in pendingKey and becomes the
 * account of each order and the key of each OrderBase sent. Orders come in through onOrderSubmit
 * and either go straight to sendOrder or are first shown in a TicketConfirmFragment overlay, after
 * which onTicketUpdated sends pendingOrder.
 */
package app.ticket.panel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.w_2;
import androidx.viewpager2.widget.ViewPager2;

import app.actionbar.ActionClickListener;
import app.alert.AlertHelper;
import app.res.ClickActionListener;
import app.callbacks.MultiClickListener;
import app.composite.CompositeListener;
import app.data2.ChartStyle;
import app.data2.ColorTheme;
import app.data2.MarketCode;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.velnebex.ChildListener;
import app.velnebex.TicketConfirmFragment;
import app.velnebex.TicketListener;
import app.header.IconUpdateTask;
import fix.message.ItemType;
import app.lang.Language;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.mapping.DayRange;
import app.mapping.SelectAllLabelUpdate;
import app.market.LookupItem;
import app.quote.Quote2;
import app.model.SymbolList;
import app.order.OrderBase;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.pager.PageChangeListener;
import app.panels.BrokerListFetcher;
import app.panels.PanelCallbacks;
import app.portfolio.OrderActionClickListener;
import app.portfolio3.DataListener;
import app.portfolio3.OrderListener;
import app.positions.PositionKey;
import app.profile.ProfileRegistry;
import app.account.Holding;
import app.model.OrderData;
import app.request.QuoteBatch;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.callbacks.RoutedClickListener;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.settings2.AlertStore;
import app.settings2.TradeSessionState;
import app.order.OrderRequest;
import app.tasks.ModeUpdateTask;
import app.text.UiUtil;
import app.event.Order;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.ui4.ClickDispatcher;
import app.ui4.ClickHandler;
import app.ui4.OrderAmendListener;
import app.ui6.ClickRelay;
import app.ui6.DataSource;
import app.values.ValueMap;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The one instance acts as listener or host for its child views, data sources and confirm sheet;
 * most of those links are set in onViewCreated or onResume, and several are cleared in
 * onDestroyView or onPause.
 */
public class DerivativesTicketFragment
        extends WorkspaceFragment
        implements PanelCallbacks, ViewEventListener, ChildListener, TicketListener, OrderListener, DataListener, CompositeListener, ticket.EquityTicketHost {

    /**
     * Fixed to TRUE, so the constructor starts in view mode 0, the composite keeps 5 fixed views
     * instead of 4, and the footer layout is added to the composite; FALSE would start in mode 1
     * and leave the footer out.
     */
    public static final Boolean wideLayout = Boolean.TRUE;

    /**
     * Holds the header, buttons, panels and pager found in onCreateView; it is final and reused,
     * so its fields keep the last inflated views until onCreateView runs again.
     */
    public final TicketPanelViews views = new TicketPanelViews();
    public UCQuoteBasicView quoteView = null;
    public OrderQueueView orderQueueView = null;
    public UCChartMiniView chartView = null;
    public UCTicketDerivativesSimpleInputView simpleInputView = null;
    public UCTicketEquityInputView detailInputView = null;
    /**
     * Created lazily in onViewCreated and dropped in onDestroyView after its host links are
     * cleared, so a recreated view gets a fresh confirm sheet.
     */
    public TicketConfirmFragment sheetFragment = null;
    /**
     * Pager adapter over the position and order pages; built in onViewCreated and set to null in
     * onDestroyView, so the next onViewCreated builds it again around the kept positionView and
     * orderbookView.
     */
    public BrokerListFetcher pagerAdapter = null;

    /**
     * Quote fields this fragment listens to on currentSymbolData; rebuilt by initLookupKeys and
     * read under its own lock in applyQuoteData.
     */
    public final ArrayList<QuoteField> lookupKeys = new ArrayList<>();
    /**
     * Symbol list opened in onResume under a profile id chosen by isStockOptions and released in
     * onPause; updateWatchlistIcon reads it to pick the header icon.
     */
    public SymbolList watchlist = null;
    /**
     * The Quote2 currently shown; replaced only through applyQuoteData, which moves this
     * fragment's listener from the old instance to the new one.
     */
    public Quote2 currentSymbolData = null;
    /**
     * Holding found for pendingKey and the current symbol in refreshSimpleInput, or null when no
     * quote is bound or no holding is found.
     */
    public Holding quoteSubscription = null;
    /**
     * 0 is the simple view and 1 the detail view, as labelled in setViewMode; any other value is
     * rejected there.
     */
    public int viewMode = 0;
    /**
     * Selected pager page: positions are added first as page 0 and orders second as page 1.
     * updateLookupList collects position symbols only on page 0 and order symbols only on page 1.
     */
    public int pageIndex = 0;

    /**
     * Kept across view recreation: created only when null, so the same instances go into each new
     * pager adapter.
     */
    public PositionView positionView = null;
    public OrderbookView orderbookView = null;

    /**
     * Order waiting for confirmation or being sent; set in onOrderSubmit, sent by onTicketUpdated,
     * and cleared by the ending replies in onEventDone or when the child overlay closes.
     */
    public OrderRequest pendingOrder = null;
    /**
     * Symbol confirmed by a case 34 reply in onEventDone; while set, applyQuoteData and onPause
     * pass it to removeSymbolSubscription before clearing it.
     */
    public String pendingSymbol = null;
    /**
     * Last order input, either handed in as an OrderDraft or saved from the detail view in
     * onPause; loadSymbol restores it into the detail view, and onItemChanged drops it when a
     * different symbol arrives.
     */
    public OrderDraft lastOrderInput = null;

    /**
     * Marks the screen as a derivatives ticket and fills lookupKeys before any quote is bound;
     * isStockOptions compares subType with StockOpts, so it reports false until subType is
     * changed.
     */
    public DerivativesTicketFragment() {
        overlayMode = false;
        mainType = ScreenType.Ticket;
        subType = ViewMode.Derivatives;
        viewMode = (wideLayout) ? 0 : 1;
        initLookupKeys();
    }

    @Override
    public final void onOrderCompleted(ScreenId sourcePanel, OrderRecord data) {
    }

    @Override
    public final void onFlagChanged(Boolean flag) {
    }

    @Override
    public final void onVisibilityFlag(Boolean visible) {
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
    public final void onDestroy() {
        // Only sets the inherited retained flag.
        retained = true;
    }

    @Override
    public final void onDetach() {
        retained = true;
    }

    @Override
    public final void onDataChanged(Object data) {
        // Forwards as a non-dirty change, so the value is stored in pendingText or lastOrderInput
        // but no symbol is loaded.
        onItemChanged(data, false);
    }

    @Override
    public final void onDateChanged(Date target, boolean forward) {
    }

    @Override
    public final void onThemeChanged(ColorTheme colorTheme) {
        super.onThemeChanged(colorTheme);

        // Update background colors
        ViewGroup rootView = (ViewGroup) viewHolder.priceView;
        // Each view is null-checked, so this also works before onCreateView has bound them; the
        // frame is recoloured first, then the theme is passed to the quote, chart and detail
        // views.
        if (rootView != null) {
            rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        if (views.headerLayout != null) {
            views.headerLayout.setBackgroundResource(UiUtil.getDrawableId(ColorIds.IMG_BG_TITLE));
        }
        if (views.imageView != null) {
            views.imageView.setImageResource(UiUtil.getDrawableId(ColorIds.IMG_BG_TITLE_TOP));
        }
        if (views.buttonPrimary != null) {
            views.buttonPrimary.setImageResource(UiUtil.getDrawableId(ColorIds.IMG_BTN_BACK));
        }
        if (views.compositeCtrl != null) {
            views.compositeCtrl.applyBackground();
        }

        // Update contents
        if (quoteView != null) {
            quoteView.applyTheme(colorTheme);
        }
        if (chartView != null) {
            chartView.applyTheme(colorTheme);
        }
        if (detailInputView != null) {
            detailInputView.setTheme(colorTheme);
        }
    }

    @Override
    public final void onLanguageChanged(Language language) {

        // Update contents
        updateTitle();
        // Runs after updateTitle; the child views relabel themselves, then the four tab buttons
        // take their texts from string ids.
        if (quoteView != null) {
            quoteView.applyLanguage(language);
        }
        if (chartView != null) {
            chartView.updatePeriodLabels();
        }
        if (detailInputView != null) {
            detailInputView.setLanguage(language);
        }
        setTextFromResource(views.actionButtonA, StringIds.BTN_TAB_PAD);
        setTextFromResource(views.actionButtonB, StringIds.BTN_TAB_ADVANCE);
        setTextFromResource(views.nextButton, StringIds.BTN_POSITION);
        setTextFromResource(views.prevButton, StringIds.BTN_ORDERBOOK);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the root is returned unattached; an id missing from the layout leaves its field null,
        // which the null checks in later methods cover.
        View ctrltView = inflater.inflate(LayoutIds.ticket_derivatives_view_ctrl, container, false);

        // Root view
        viewHolder.priceView = (ViewGroup) ctrltView;

        // Panel header
        views.imageView = (ImageView) ctrltView.findViewById(ViewIds.imgTitleTop);
        views.headerLayout = (RelativeLayout) ctrltView.findViewById(ViewIds.viewTitle);
        views.buttonPrimary = (CustImageButton) ctrltView.findViewById(ViewIds.btnBack);
        views.buttonSecondary = (CustImageButton) ctrltView.findViewById(ViewIds.btnSearch);
        views.buttonTertiary = (CustImageButton) ctrltView.findViewById(ViewIds.btn_Watchlist);
        views.titleView = (TextView) ctrltView.findViewById(ViewIds.lbl_Name);
        views.subtitleView = (TextView) ctrltView.findViewById(ViewIds.lbl_Symbol);

        // Content
        views.actionButtonA = (Button) ctrltView.findViewById(ViewIds.btn_Simple);
        views.actionButtonB = (Button) ctrltView.findViewById(ViewIds.btn_Detail);
        views.compositeCtrl = (CompositeCtrl) ctrltView.findViewById(ViewIds.compCtrl);

        // footerLayout, leftPanel, rightPanel and pager are only found here; onViewCreated moves
        // them into the composite.
        views.footerLayout = (RelativeLayout) ctrltView.findViewById(ViewIds.viewChoice);
        views.leftPanel = (RelativeLayout) ctrltView.findViewById(ViewIds.viewChoiceBody);
        simpleInputView = (UCTicketDerivativesSimpleInputView) ctrltView.findViewById(ViewIds.simpleInputVC);
        detailInputView = (UCTicketEquityInputView) ctrltView.findViewById(ViewIds.detailInputVC);

        quoteView = (UCQuoteBasicView) ctrltView.findViewById(ViewIds.quoteBasicView);
        orderQueueView = (OrderQueueView) ctrltView.findViewById(ViewIds.orderqueueView);
        chartView = (UCChartMiniView) ctrltView.findViewById(ViewIds.viewChart);

        views.rightPanel = (RelativeLayout) ctrltView.findViewById(ViewIds.viewBottomPanel);
        views.nextButton = (Button) ctrltView.findViewById(ViewIds.btnPosition);
        views.prevButton = (Button) ctrltView.findViewById(ViewIds.btnOrderbook);
        views.pager = (ViewPager2) ctrltView.findViewById(ViewIds.viewPager);
        views.pageIndicator = (CustPageIndicator) ctrltView.findViewById(ViewIds.indicator_floatPage);

        return ctrltView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up header
        if (views.buttonPrimary != null) {
            views.buttonPrimary.setOnClickListener(new MultiClickListener(4, this));
        }
        if (views.buttonSecondary != null) {
            views.buttonSecondary.setOnClickListener(new ClickRelay(7, this));
        }
        if (views.buttonTertiary != null) {
            views.buttonTertiary.setOnClickListener(new ActionClickListener(5, this));
        }

        // Set up content
        if (views.actionButtonA != null) {
            views.actionButtonA.setOnClickListener(new ClickHandler(7, this));
        }
        if (views.actionButtonB != null) {
            views.actionButtonB.setOnClickListener(new ClickDispatcher(7, this));
        }
        if (views.prevButton != null) {
            views.prevButton.setOnClickListener(new ClickActionListener(6, this));
        }
        if (views.nextButton != null) {
            views.nextButton.setOnClickListener(new RoutedClickListener(6, this));
        }

        // Remove panels from view (initial)
        if (quoteView != null) {
            ((ViewGroup) viewHolder.priceView).removeView(quoteView);
        }
        // Each panel is taken out of the inflated root before being re-parented into compositeCtrl
        // below, because adding a view that still has a parent throws.
        if (orderQueueView != null) {
            ((ViewGroup) viewHolder.priceView).removeView(orderQueueView);
        }
        if (chartView != null) {
            ((ViewGroup) viewHolder.priceView).removeView(chartView);
        }
        if (views.footerLayout != null) {
            ((ViewGroup) viewHolder.priceView).removeView(views.footerLayout);
        }
        if (views.leftPanel != null) {
            ((ViewGroup) viewHolder.priceView).removeView(views.leftPanel);
        }
        if (views.rightPanel != null) {
            ((ViewGroup) viewHolder.priceView).removeView(views.rightPanel);
        }
        if (views.pager != null) {
            ((ViewGroup) viewHolder.priceView).removeView(views.pager);
        }

        // Add panels to composite
        if (views.compositeCtrl != null) {
            // The composite gets the child fragment manager, and fixedCount follows wideLayout (5
            // here); scrollListener makes this fragment receive the composite's callbacks.
            views.compositeCtrl.setFragmentManager(getChildFragmentManager());
            views.compositeCtrl.fixedCount = (wideLayout) ? 5 : 4;
            views.compositeCtrl.fillRemaining = true;
            views.compositeCtrl.scrollListener = this;
        }

        // Panels are added in display order: quote, chart, order queue, footer when wide, left
        // panel, right panel, then the pager.
        if (quoteView != null) {
            quoteView.embedded = true;
            views.compositeCtrl.addView2(quoteView);
        }

        if (chartView != null) {
            // Only the tick style is offered, and autoLoad is switched off before the chart is
            // added; its data context is set later in applyQuoteData.
            ArrayList<ChartStyle> chartStyles = new ArrayList<>();
            chartStyles.add(ChartStyle.Tick);

            chartView.setPeriodList(ChartStyle.Tick, chartStyles);
            chartView.autoLoad = false;
            UiUtil.runOnUiThread(new ViewUpdateTask(11, chartView));
            views.compositeCtrl.addView2(chartView);
        }

        if (orderQueueView != null) {
            orderQueueView.embedded = true;
            orderQueueView.configure(5, true, false);
            orderQueueView.setCompact(true);
            orderQueueView.listener = this;
            views.compositeCtrl.addView2(orderQueueView);
        }

        if (views.buttonSecondary != null) {
            views.buttonSecondary.setVisibility(isStockOptions() ? View.INVISIBLE : View.VISIBLE);
        }
        if (wideLayout) {
            if (views.footerLayout != null) {
                views.compositeCtrl.addView2(views.footerLayout);
            }
        }

        if (simpleInputView != null) {
            // The input views, the sheet and both pages get the same pair of flags: the first is
            // the negation of isStockOptions, so exactly one of each pair is true.
            boolean futures = !isStockOptions(), stockOptions = isStockOptions();
            simpleInputView.isFutures = futures;
            simpleInputView.isStockOptions = stockOptions;
            UiUtil.runOnUiThread(new PanelUpdateTask(simpleInputView, simpleInputView));
            simpleInputView.listener = this;
        }
        if (detailInputView != null) {
            boolean futures = !isStockOptions(), stockOptions = isStockOptions();
            detailInputView.isForeignExchange = futures;
            detailInputView.useSofMode = stockOptions;
            detailInputView.refreshLayout();
            detailInputView.orderListener = this;
        }
        // Only created when absent, so an existing sheet with its host links is kept until
        // onDestroyView clears it.
        if (sheetFragment == null) {
            sheetFragment = new TicketConfirmFragment();
            sheetFragment.isBuySide = !isStockOptions();
            sheetFragment.isSellSide = isStockOptions();
            sheetFragment.host = this;
            sheetFragment.parentFragment = this;
        }

        if (views.leftPanel != null) {
            views.compositeCtrl.addView2(views.leftPanel);
        }
        if (views.rightPanel != null) {
            views.compositeCtrl.addView2(views.rightPanel);
        }

        // Created once with the activity and reused after view recreation; the two flags are fixed
        // at creation, so a later change to isStockOptions would not reach these pages.
        if (positionView == null) {
            boolean futures = !isStockOptions(), stockOptions = isStockOptions();
            positionView = new PositionView(activity, futures, stockOptions);
            positionView.listener = this;
        }

        if (orderbookView == null) {
            boolean futures = !isStockOptions(), stockOptions = isStockOptions();
            orderbookView = new OrderbookView(activity, futures, stockOptions);
            orderbookView.listener = this;
        }

        // prepareSupport runs only on the path that builds a new adapter; positions are added
        // before orders, which fixes their page indexes.
        if (pagerAdapter == null) {
            prepareSupport();
            pagerAdapter = new BrokerListFetcher();
            pagerAdapter.addPage(positionView);
            pagerAdapter.addPage(orderbookView);
        }

        // Page callback created once per view with code 2; it is registered through views.pager.a
        // below, and onDestroyView passes it to views.pager.e and clears it.
        if (views.pagerAdapter == null) {
            views.pagerAdapter = new PageChangeListener(2, this);
        }

        if (views.pager != null) {
            views.pager.setAdapter(pagerAdapter);
            // With two pages the limit is 1, so the hidden page also stays created.
            // setSaveEnabled(false) keeps the pager from restoring its own state, so the pager and
            // the indicator both start from pageIndex on each rebuild.
            views.pager.setOffscreenPageLimit(pagerAdapter.getItemCount() - 1);
            views.pager.setSaveEnabled(false);
            views.pager.setCurrentItem(pageIndex);
            views.pager.a(views.pagerAdapter);
            views.compositeCtrl.addView2(views.pager);
        }
        if (views.pageIndicator != null) {
            views.pageIndicator.setItemCount(pagerAdapter.getItemCount());
            views.pageIndicator.setOverlayMode(false);
            views.pageIndicator.setItemDrawable(UiUtil.getDrawableId(ColorIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            views.pageIndicator.setItemSelected(pageIndex);
        }
        if (views.compositeCtrl != null) {
            // Runs last, after every panel has been added to the composite.
            views.compositeCtrl.refreshViews();
        }
    }

    @Override
    public final void onDestroyView() {
        // Reverses onViewCreated: releases the composite, detaches the input listeners and the
        // sheet's links to this fragment, and drops the adapter so the next onViewCreated builds a
        // new one; positionView and orderbookView are kept.
        if (views.compositeCtrl != null) {
            views.compositeCtrl.release();
            views.compositeCtrl.scrollListener = null;
        }
        if (simpleInputView != null) {
            simpleInputView.listener = null;
        }
        if (detailInputView != null) {
            detailInputView.orderListener = null;
        }
        if (sheetFragment != null) {
            sheetFragment.host = null;
            sheetFragment.parentFragment = null;
            sheetFragment = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (views.pager != null) {
            // The page callback is removed before the adapter is detached, and super runs last,
            // after the child links are gone.
            if (views.pagerAdapter != null) {
                views.pager.e(views.pagerAdapter);
                views.pagerAdapter = null;
            }
            views.pager.removeAllViews();
            views.pager.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {

        // Undoes onResume: the symbol list, then the two pending symbols through their requests,
        // then saves the order input and unbinds the key before the session and data listeners are
        // removed.
        if (watchlist != null) {
            watchlist.removeListener(this);
            watchlist = null;
        }
        if (!f_2.isNullOrEmpty(pendingSymbol)) {
            removeSymbolSubscription(pendingSymbol);
            pendingSymbol = null;
        }
        if (!f_2.isNullOrEmpty(pendingValue)) {
            unsubscribeSymbol(pendingValue);
            pendingValue = null;
        }

        if (detailInputView != null) {
            // Saved before setSymbol(null) rebinds the detail view, so the input survives the
            // pause and loadSymbol can restore it.
            lastOrderInput = detailInputView.getOrder();
        }

        // Forced, so null is stored even when pendingKey is already null; it is then pushed to the
        // detail, position and order views, and the simple input is refreshed.
        setSymbol(null, true);
        connectionState.removeListener(this);
        quoteData.removeListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();

        if (watchlist == null) {
            // Futures and stock options keep separate symbol lists; this fragment listens for
            // SymbolList changes, which onDataUpdated answers with updateWatchlistIcon.
            String profileId = isStockOptions() ? "LocalStockOptsProfileID" : "LocalFuturesProfileID";
            watchlist = ProfileRegistry.openSymbolList(profileId, 4, true);
            watchlist.addListener(this, QuoteField.SymbolList);
        }
        updateWatchlistIcon();

        // Restore last client ID
        {
            String lastValue = isStockOptions() ? connectionState.lastStockOptsClientId : connectionState.lastFuturesClientId;
            QuoteField lastKey = isStockOptions() ? QuoteField.LastStockOptsClientID : QuoteField.LastFuturesClientID;
            // Forced, so the stored value is rebound even when unchanged; later changes arrive
            // through onDataUpdated and apply only when they differ.
            setSymbol(lastValue, true);
            connectionState.addListener(this, lastKey);
        }

        // Subscribe to user orders
        {
            QuoteField ordersKey = isStockOptions() ? QuoteField.StockOptionsOrders : QuoteField.FuturesOrders;
            // Order updates for the active market and the stock holdings reach onDataUpdated
            // through this listener.
            quoteData.addListener(this, ordersKey);
            quoteData.addListener(this, QuoteField.StockHoldings);
        }

        // Determine current mode
        {
            // Forced, so the mode's UI tasks run on every resume even when viewMode is unchanged.
            setViewMode(viewMode, true);
        }

        // Restore previous state
        {
            // Prefers the symbol waiting in pendingText, falls back to the shown quote's symbol,
            // else null; the task carrying it is posted on the main looper after 100 ms.
            String lastSymbol = f_2.isNullOrEmpty(pendingText) ? (currentSymbolData == null || f_2.isNullOrEmpty(currentSymbolData.symbol) ? null : currentSymbolData.symbol) : pendingText;
            new Handler(Looper.getMainLooper()).postDelayed(new DayRange(this, lastSymbol, 4), 100L);
        }
    }

    /**
     * Stores the value in pendingKey, the key later used as the account of orders and the key of
     * each OrderBase, then rebinds the detail, position and order views and the simple input.
     * Without force an equal value returns early, so repeated session updates do nothing.
     * positionView and orderbookView are used without null checks, so this must not run before
     * onViewCreated has created them.
     */
    public final void setSymbol(String symbol, boolean force) {

        // Check input parameters
        if (!force) {
            if (UiUtil.sameValue(pendingKey, symbol)) {
                return;
            }
        }

        // Store value
        pendingKey = symbol;

        if (detailInputView != null) {
            detailInputView.bindQuote(currentSymbolData, pendingKey);
        }

        positionView.setDataContext(pendingKey);
        orderbookView.setDataContext(pendingKey);

        refreshSimpleInput();
    }

    @Override
    public final void onSessionReady() {
    }

    @Override
    public final void onMainAction() {
        // Reloads the shown symbol with force, so the quote is rebound and the request sent again
        // even though the symbol is unchanged; with no quote the symbol is null.
        String stockCode = (currentSymbolData == null ? null : currentSymbolData.symbol);
        loadSymbol(stockCode, true);
    }

    /**
     * Rebuilds the simple input's bindings from currentSymbolData and pendingKey. The holding is
     * looked up only when a quote is bound. Listeners are moved off the old quote and holding
     * before the new ones attach, so the view listens to at most one of each.
     */
    public final void refreshSimpleInput() {

        // Unbind data holders
        if (quoteSubscription != null) {
            quoteSubscription = null;
        }

        // Attempt to update data holders
        {
            if (currentSymbolData != null) {
                quoteSubscription = quoteData.findHolding(pendingKey, currentSymbolData.symbol, "F-12", false);
            }
        }

        // Update subcomponent fields
        if (simpleInputView != null) {
            Quote2 symbolData = currentSymbolData;
            Holding holding = quoteSubscription;

            if (simpleInputView.quoteData != null) {
                simpleInputView.quoteData.removeListener(simpleInputView);
                simpleInputView.quoteData = null;
            }
            if (symbolData != null) {
                simpleInputView.quoteData = symbolData;
                simpleInputView.initQuoteFields();
                simpleInputView.quoteData.addListeners(simpleInputView, simpleInputView.quoteFields);
            }
            // With no quote an empty Quote2 is used, so each field is updated against blank data
            // instead of keeping old values; the loop locks quoteFields, the same list passed to
            // addListeners.
            Quote2 fieldSource = (simpleInputView.quoteData == null) ? new Quote2(null) : simpleInputView.quoteData;
            synchronized (simpleInputView.quoteFields) {
                for (QuoteField field : (ArrayList<QuoteField>) simpleInputView.quoteFields) {
                    simpleInputView.updateQuoteField(field, fieldSource);
                }
            }

            if (simpleInputView.holdingData != null) {
                simpleInputView.holdingData.removeListener(simpleInputView);
                simpleInputView.holdingData = null;
            }
            if (holding != null) {
                simpleInputView.holdingData = holding;
                simpleInputView.initHoldingFields();
                simpleInputView.holdingData.addListeners(simpleInputView, simpleInputView.holdingFields);
            }
            // Runs after both the quote and the holding have been rebound.
            simpleInputView.refreshInputs();
        }
    }

    @Override
    public final void onReady() {
        // compositeCtrl is used without a null check, so this relies on the composite being bound.
        views.compositeCtrl.layoutViews();
    }

    @Override
    public final void onBackgroundChanged(boolean rendering) {
    }

    @Override
    public final void onHeightChanged(View childView, int contentHeight) {
        // Applies to the detail input whatever childView reported; heights below 280 are raised,
        // so 200 becomes 280 while 350 stays 350.
        if (detailInputView != null) {
            // Keep a minimum height for the detail input panel
            contentHeight = Math.max(280, contentHeight);
            views.compositeCtrl.setViewHeight(contentHeight, detailInputView);
        }
    }

    @Override
    public final void onEventDone(PushMessage data) {
        // The cast assumes every message arriving here is a ResultEvent.
        ResultEvent result = (ResultEvent) data;

        // update based on event type
        switch (result.type.ordinal()) {
            case 2: // the order's reply (NewOrder), as the equity ticket reads it: the overlay goes
            // Cases 2 and 10 end the pending order: it is dropped and the overlay hidden and
            // closed, whether or not the result succeeded.
            case 10:
                pendingOrder = null;
                setOverlayVisible(false);
                closeOverlay();
                break;
            case 30:
                // Only a reply for the symbol still in pendingText counts, so a late reply for an
                // older symbol is ignored. On success the symbol moves to pendingValue and a
                // productQueryRequest with 1 is sent for it; on failure pendingValue becomes null
                // and no request follows. pendingText is cleared either way, ending the wait
                // started in loadSymbol.
                if (UiUtil.sameText(result.getSymbol(), pendingText)) {
                    pendingValue = result.success ? result.getSymbol() : null;
                    pendingText = null;
                    setOverlayVisible(false);

                    if (!f_2.isNullOrEmpty(pendingValue)) {
                        final String newValue = pendingValue;
                        if (!f_2.isNullOrEmpty(newValue)) {
                            QuoteBatch request = g_2.productQueryRequest(1, new ArrayList<>(Arrays.asList(new String[]{newValue})));

                            if (request != null) {
                                OrderBase baseItem = new OrderBase(pendingKey);
                                baseItem.addSymbol(newValue);
                                dispatchRequest(request, baseItem);
                            }
                        }
                    }
                }
                break;
            case 34:
                // A reply matching pendingValue moves the symbol into pendingSymbol on success or
                // clears pendingSymbol on failure; pendingValue is kept either way.
                if (UiUtil.sameText(result.getSymbol(), pendingValue)) {
                    pendingSymbol = result.success ? result.getSymbol() : null;
                }
                break;
        }
    }

    @Override
    public final void onItemChanged(Object value, boolean dirty) {
        // null is ignored, leaving pendingText and lastOrderInput as they were.
        if (value == null) {
            return;
        }

        // Investigate by type
        if (value instanceof String) {
            // A String is a symbol. The saved order input is kept only for the same symbol, and an
            // empty string clears both it and pendingText; for example, a draft for symbol A is
            // dropped when B arrives but kept when A arrives. The symbol loads only on a dirty
            // change while showing; otherwise it waits in pendingText for onResume.
            final String newValue = (String) value;
            if (!f_2.isNullOrEmpty(newValue)) {
                if ((lastOrderInput != null) && !UiUtil.sameText(lastOrderInput.symbol, newValue)) {
                    lastOrderInput = null;
                }
            } else {
                lastOrderInput = null;
            }

            pendingText = f_2.isNullOrEmpty(newValue) ? null : newValue;
            if (dirty && isShowing()) {
                loadSymbol(pendingText, false);
            }
        } else if (value instanceof OrderDraft) {
            final OrderDraft order = (OrderDraft) value;

            // An OrderDraft replaces the saved input outright, without comparing symbols.
            lastOrderInput = order;
            // The screens that open the ticket hand the symbol in remarks.
            pendingText = lastOrderInput.remarks;
            if (dirty && isShowing()) {
                loadSymbol(lastOrderInput.remarks, false);
            }
        }
    }

    @Override
    public final void onDataUpdated(DataSource dataSource, QuoteField fieldData) {
        // Dispatch by source type: quote fields update the header, a symbol-list change refreshes
        // the icon, session ordinals 10 and 11 feed setSymbol without force so unchanged values
        // are skipped, and AlertStore fields rebuild the symbol list; other session fields return
        // early.
        super.onDataUpdated(dataSource, fieldData);

        // Switch based on value
        if (dataSource instanceof Quote2) {
            updateField(fieldData, (Quote2) dataSource);
        } else if (dataSource instanceof SymbolList) {
            if (fieldData.equals(QuoteField.SymbolList)) {
                updateWatchlistIcon();
            }
        } else if (dataSource instanceof TradeSessionState) {
            TradeSessionState sessionState = (TradeSessionState) dataSource;
            String newValue;
            switch (fieldData.ordinal()) {
                case 10:
                    newValue = sessionState.lastFuturesClientId;
                    break;
                case 11:
                    newValue = sessionState.lastStockOptsClientId;
                    break;
                default:
                    return;
            }
            setSymbol(newValue, false);
        } else if (dataSource instanceof AlertStore) {
            updateLookupList(fieldData, (AlertStore) dataSource);
        }
    }

    @Override
    public final void onMainPressed() {
        // Clears both pending symbols without sending the requests that applyQuoteData and onPause
        // would otherwise send for them.
        pendingValue = null;
        pendingSymbol = null;
    }

    @Override
    public final void onRefreshRequested() {
    }

    @Override
    public final void onPanelReset() {
    }

    /**
     * The saved order input is restored into the detail view on every call. Further work happens
     * only when forced, when no quote is bound, or when text differs from the bound symbol; bound
     * A with text A and no force stops here. The request path runs only while connected or
     * feed-connected: pendingText holds text until onEventDone matches the reply, and is cleared
     * at once when text is empty or no request could be built.
     */
    public final void loadSymbol(String text, boolean forced) {
        UCTicketEquityInputView activeInputView = detailInputView;
        if (activeInputView != null) {
            activeInputView.restoreOrder(lastOrderInput);
        }

        boolean updated = forced || (currentSymbolData == null) || !UiUtil.sameText(currentSymbolData.symbol, text);
        if (updated) {
            // The quote comes from tradeData and is bound before any request is sent.
            Quote2 data = tradeData.getQuote(text, true);
            applyQuoteData(data);

            if (viewMode == 1) {
                setViewMode(1, false);
            }
            refreshSimpleInput();

            // Perform additional tasks
            if (isConnected() || isFeedConnected()) {
                pendingText = text;

                boolean validated = false;

                QuoteBatch request = null;
                if (!f_2.isNullOrEmpty(text)) {
                    ArrayList<String> newList = new ArrayList<String>();
                    newList.add(text);
                    request = g_2.E(newList);
                }

                if (request != null) {
                    OrderBase baseItem = new OrderBase(pendingKey);
                    baseItem.addSymbol(text);

                    dispatchRequest(request, baseItem);
                    validated = true;
                }

                if (!validated) {
                    pendingText = null;
                }
            }
        }
    }

    /**
     * Only modes 0 and 1 are accepted; other values return without change. The two UI tasks are
     * posted when the mode changes or force is set, and viewMode is stored before they are posted.
     */
    public final void setViewMode(int mode, boolean forced) {
        switch (mode) {
            case 0:  // Simple
            case 1:  // Details
                break;
            default:
                return;
        }

        if (forced || (viewMode != mode)) {
            viewMode = mode;
            UiUtil.runOnUiThread(new w_2(23, this));
            UiUtil.runOnUiThread(new ModeUpdateTask(21, this));
        }
    }

    /**
     * Moves the binding from the old quote to object, where null unbinds. Leaving an old quote
     * also sends the requests for any pendingSymbol and pendingValue and clears them. Each view
     * then gets the new context, and every lookup key is applied against the quote or an empty
     * Quote2, so a null quote still refreshes the header fields.
     */
    public final void applyQuoteData(Quote2 object) {
        Quote2 existing = currentSymbolData;

        // Unregister from prior instance
        if (existing != null) {
            existing.removeListener(this);
            currentSymbolData = null;

            if (!f_2.isNullOrEmpty(pendingSymbol)) {
                removeSymbolSubscription(pendingSymbol);
                pendingSymbol = null;
            }
            if (!f_2.isNullOrEmpty(pendingValue)) {
                unsubscribeSymbol(pendingValue);
                pendingValue = null;
            }
        }

        // Register with current instance
        if (object != null) {
            currentSymbolData = object;
            // Rebuilt before registering, so the listener list and the refresh loop below use the
            // same two keys.
            initLookupKeys();
            currentSymbolData.addListeners(this, lookupKeys);
        }

        // Update holder objects
        if (quoteView != null) {
            quoteView.setDataContext(currentSymbolData);
        }
        if (orderQueueView != null) {
            orderQueueView.setDataContext(currentSymbolData);
        }
        if (chartView != null) {
            chartView.setDataContext(currentSymbolData);
        }
        if (detailInputView != null) {
            detailInputView.bindQuote(currentSymbolData, pendingKey);
        }

        // Refresh the displayed fields
        dataReady = false;
        {
            Quote2 newData = (currentSymbolData == null) ? new Quote2(null) : currentSymbolData;
            synchronized (lookupKeys) {
                for (QuoteField newValue : lookupKeys) {
                    updateField(newValue, newData);
                }
            }
        }
        // Posted after the fields are updated, followed by the icon refresh for the new symbol.
        UiUtil.runOnUiThread(new ViewUpdateTask(23, this));
        updateWatchlistIcon();
    }

    /**
     * Shows the remove icon when the list holds the current symbol and the add icon otherwise,
     * including when no list or no quote is bound; the change is posted to the UI thread.
     */
    public final void updateWatchlistIcon() {

        // Fetch current status
        boolean status = false;
        {
            if (watchlist != null && currentSymbolData != null) {
                status = watchlist.contains(currentSymbolData.symbol);
            }
        }

        int resId = UiUtil.getDrawableId((status) ? ColorIds.IMG_BTN_SEARCH_REMOVE_TOP : ColorIds.IMG_BTN_SEARCH_ADD_TOP);
        UiUtil.runOnUiThread(new IconUpdateTask(this, resId, 1));
    }

    /**
     * Empty text returns early; otherwise one g_2.F request for that symbol is dispatched with an
     * OrderBase keyed by pendingKey.
     */
    public final void unsubscribeSymbol(String text) {
        if (f_2.isNullOrEmpty(text)) {
            return;
        }

        QuoteBatch request = null;
        if (!f_2.isNullOrEmpty(text)) {
            ArrayList<String> newList = new ArrayList<String>();
            newList.add(text);
            request = g_2.F(newList);
        }

        if (request != null) {
            OrderBase baseItem = new OrderBase(pendingKey);
            baseItem.addSymbol(text);
            dispatchRequest(request, baseItem);
        }
    }

    /**
     * Same productQueryRequest as the case 30 reply in onEventDone, but with 0, for one symbol,
     * dispatched with an OrderBase keyed by pendingKey.
     */
    public final void removeSymbolSubscription(String text) {
        if (f_2.isNullOrEmpty(text)) {
            return;
        }

        QuoteBatch request = g_2.productQueryRequest(0, new ArrayList<>(Arrays.asList(new String[]{text})));

        if (request != null) {
            OrderBase baseItem = new OrderBase(pendingKey);
            baseItem.addSymbol(text);
            dispatchRequest(request, baseItem);
        }
    }

    /**
     * True only when subType equals StockOpts; it picks the profile ids, client-id fields, order
     * fields, names and flags used throughout.
     */
    public final boolean isStockOptions() {
        return subType.equals(ViewMode.StockOpts);
    }

    /**
     * Clears and refills instead of appending, so repeated calls from applyQuoteData never
     * duplicate keys; the list always ends as Symbol then LongName.
     */
    public final void initLookupKeys() {
        synchronized (lookupKeys) {
            if (lookupKeys.size() > 0) {
                lookupKeys.clear();
            }

            // Mandatory keys
            lookupKeys.add(QuoteField.Symbol);
            lookupKeys.add(QuoteField.LongName);
        }
    }

    /**
     * Ignores None and null targets. Ordinal 184 puts the symbol code in the subtitle. Ordinal 188
     * fills the title from the quote's local name for the current language, then the session's
     * name for that code, then the code itself, so with no name at either source the title shows
     * the code. Other fields are ignored.
     */
    public final void updateField(QuoteField key, Quote2 target) {
        if (key.equals(QuoteField.None)) {
            return;
        }
        if (target == null) {
            return;
        }
        String code = target.symbol;
        switch (key.ordinal()) {
            case 184:
                setTextLater(views.subtitleView, code);
                break;
            case 188: {
                ValueMap data = target.localNames;
                String newValue = data.get(langSettings.language);
                if (f_2.isNullOrEmpty(newValue)) {
                    newValue = isStockOptions() ? connectionState.getStockOptsName(langSettings.language, code) : connectionState.getFuturesName(langSettings.language, code);
                }
                setTextLater(views.titleView, !f_2.isNullOrEmpty(newValue) ? newValue : code);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds distinct symbols in first-seen order for the visible page: holding symbols of
     * pendingKey's positions for ordinal 160 on page 0, or symbols of the orders picked by the
     * same futures and stock-options flag pair for ordinals 836 and 837 on page 1. Any other field
     * or page posts an empty list, which still reaches the UI task.
     */
    public final void updateLookupList(QuoteField key, AlertStore store) {
        if (key == QuoteField.None || store == null) {
            return;
        }
        ArrayList<String> symbols = new ArrayList<>();
        int ordinal = key.ordinal();
        if (ordinal == 160) {
            // Symbols of the current positions
            if (pageIndex == 0) {
                ArrayList<PositionKey> positions = store.getPositionKeys(pendingKey);
                if (positions != null && positions.size() > 0) {
                    for (PositionKey position : positions) {
                        Holding holding = store.getHolding(position, false);
                        if (holding != null) {
                            String symbol = holding.symbol;
                            if (!f_2.isNullOrEmpty(symbol) && !symbols.contains(symbol)) {
                                symbols.add(symbol);
                            }
                        }
                    }
                }
            }
        } else if ((ordinal == 836 || ordinal == 837) && pageIndex == 1) {
            // Symbols of the current orders
            ArrayList<String> orderIds = store.getOrderIds(!isStockOptions(), isStockOptions());
            if (orderIds.size() > 0) {
                for (String orderId : orderIds) {
                    OrderData order = store.findOrder(orderId, false, true, false);
                    if (order != null) {
                        String symbol = order.symbol;
                        if (!f_2.isNullOrEmpty(symbol) && !symbols.contains(symbol)) {
                            symbols.add(symbol);
                        }
                    }
                }
            }
        }
        UiUtil.postToUi(new SelectAllLabelUpdate(this, symbols, 5));
    }

    @Override
    public final void onConfigChanged(ScreenType parent, ViewMode placeholder, String extra) {
    }

    @Override
    public final void onHoldingSelected(Holding holding) {
        // Loads without force, so picking the holding already shown only restores the saved input.
        String newValue = holding.symbol;
        loadSymbol(newValue, false);
    }

    @Override
    public final void onChildClosed(WorkspaceFragment fragment) {
        // Dropping the pending order here means a later onTicketUpdated only closes the overlay.
        pendingOrder = null;
        closeOverlay();
    }

    @Override
    public final void onLookupItemSelected(LookupItem row) {
        // Switches to the detail view, then hands the row's symbol and price to it, with the
        // remaining arguments fixed at -1L and false.
        if (row == null) {
            return;
        }

        // Switch to detail view
        setViewMode(1, false);

        // Update detail view components
        if (detailInputView != null) {
            detailInputView.applyLookup(row.symbol, row.price, -1L, false);
        }
    }

    @Override
    public final void onOrderSubmit(OrderRequest data) {

        // The symbol from the bound quote, the account from pendingKey and the channel are filled
        // in before either path. With confirmation on, a missing sheet or quote returns with
        // pendingOrder still set and nothing shown. Otherwise the order is sent at once, with the
        // overlay shown during the send and hidden again if sendOrder returns false.
        pendingOrder = data;
        Quote2 stockData = currentSymbolData;
        data.symbol = stockData != null ? stockData.symbol : null;

        data.account = pendingKey;
        data.channel = langSettings.channel;

        // Determine action type
        if (langSettings.confirmOrders) {
            if (sheetFragment == null || stockData == null) {
                return;
            }

            // Create confirmation object
            {
                // The shown price is the order's price, and the amount is quantity times that
                // price: 3 contracts at 21500 gives 64500.
                double orderPrice = pendingOrder.price;
                // The sheet gets the quote first and then this confirm order, both as non-dirty
                // changes, before the overlay opens; the market code and currency are fixed values
                // here.
                Order itemData = new Order();
                itemData.itemType = ItemType.ConfirmOrder;
                itemData.market = (short) MarketCode.FUTURES.code;
                itemData.account = pendingOrder.account;
                itemData.symbol = pendingOrder.symbol;
                itemData.setPrice(orderPrice);
                itemData.setAmount(pendingOrder.quantity * orderPrice);
                itemData.quantity = pendingOrder.quantity;
                itemData.isBuy = pendingOrder.isBuy;
                itemData.condition = pendingOrder.condition;
                itemData.orderType = pendingOrder.orderType;
                itemData.expiry = pendingOrder.expiry;
                itemData.currency = "HKD";
                itemData.channel = pendingOrder.channel;
                sheetFragment.onItemChanged(currentSymbolData, false);
                sheetFragment.onItemChanged(itemData, false);
                showOverlay(sheetFragment);
            }
        } else {
            setOverlayVisible(true);
            boolean ok = sendOrder(pendingOrder);
            if (!ok) {
                setOverlayVisible(false);
            }
        }
    }

    @Override
    public final void onOrderUpdated(OrderData data) {
        // Amendable orders get a confirm dialog with the order's message in the current language
        // and two listeners sharing an OrderRecord that carries only the order id; others get a
        // not-allowed message with the id.
        String orderCode = data.orderId;

        if (data.amendable) {
            OrderRecord lastOrder = new OrderRecord();
            lastOrder.orderId = orderCode;
            AlertHelper.showConfirm(data.message.getText(langSettings.language), new OrderActionClickListener(this, lastOrder, 1), new OrderAmendListener(this, lastOrder), null);
        } else {
            AlertHelper.showMessage(UiUtil.getString(StringIds.LBL_NOT_ALLOW_AMEND), orderCode, null);
        }
    }

    @Override
    public final void onTicketUpdated() {
        // Sends the order kept by onOrderSubmit with the overlay shown, hiding it again on
        // failure; with nothing pending it only closes the overlay. pendingOrder is not cleared
        // here, so it stays until an ending reply in onEventDone or onChildClosed.
        if (pendingOrder != null) {
            setOverlayVisible(true);
            boolean ok = sendOrder(pendingOrder);
            if (!ok) {
                setOverlayVisible(false);
            }
        } else {
            closeOverlay();
        }
    }

    /**
     * Sends the order (its own name: the input view's submitOrder is the host's call that leads to
     * onOrderSubmit and the confirm sheet).
     */
    public final boolean sendOrder(OrderRequest data) {
        // Returns false without sending when the order is null, lacks an account or symbol, or
        // yields no request; it returns true only after dispatch. price and reference are changed
        // on the caller's object, since data is modified in place.
        if (data == null) {
            return false;
        }
        if (f_2.isNullOrEmpty(data.account) || f_2.isNullOrEmpty(data.symbol)) {
            return false;
        }

        // Unless UiUtil.isLimited accepts the order type, the price is replaced by
        // Double.MAX_VALUE, which the request leaves out (an order without a price).
        data.price = UiUtil.isLimited(data.orderType) ? data.price : Double.MAX_VALUE;
        data.reference = null;
        QuoteBatch request = g_2.newOrderRequest(data);

        if (request != null) {
            // The draft dispatched with the request copies symbol, expiry, quantity, condition and
            // order type, and is keyed by pendingKey.
            OrderDraft baseItem = new OrderDraft(pendingKey);
            baseItem.symbol = data.symbol;
            baseItem.expiry = data.expiry;
            baseItem.quantity = data.quantity;
            baseItem.condition = data.condition;
            baseItem.orderType = data.orderType;
            dispatchRequest(request, baseItem);

            return true;
        }

        return false;
    }
}
