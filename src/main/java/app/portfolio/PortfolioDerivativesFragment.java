/*
 * Drives a derivatives portfolio screen, in futures or stock-options mode chosen by subType, with
 * a cash and margin summary, an entry selector, a menu bar and a three-page pager of positions,
 * order book and trade book. onResume binds the mode's last client through setAccount, which finds
 * that client's account data and points all three pages at it. The account's CurrencyList changes
 * run through updateAccountSelection into loadSummary, which binds a position summary whose field
 * changes fill the labels in updateSummaryField. Tab changes go through selectTab and
 * refreshSymbolList, and onDestroyView undoes what onResume subscribed.
 */
package app.portfolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.account.AccountData;
import app.account.Holding;
import app.model.OrderData;
import app.account.PositionData;
import app.account.RightInfo;
import app.actionbar.ActionClickHandler;
import app.alert.AlertHelper;
import app.cachekey.OptionalTripleKeyAlt;
import app.callbacks.LoginStockOpts;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.home.SelectTabTask;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.mapping.UiUpdateTask;
import app.order.OrderBase;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.portfolio3.DataListener;
import app.portfolio3.OrderListener;
import app.request.QuoteBatch;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.settings2.AlertStore;
import app.settings2.TradeSessionState;
import app.panel.PanelListener;
import app.tabs.TabPagerAdapter;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import menu.TableSpec;
import app.ui.binding.ViewListener;
import app.ui.pager.ViewPagerHolder;
import app.ui4.ClickDispatcher;
import app.ui6.ClickRelay;
import app.ui6.DataSource;
import app.util.ByteUtils;

import java.util.ArrayList;

/**
 * The fragment is its own listener for its pages, selectors, composite control, menu bar and data
 * sources, so every callback from them lands in one of the methods below.
 */
public class PortfolioDerivativesFragment extends WorkspaceFragment implements TableSpec, ViewListener, PanelListener, DataListener, OrderListener
{
    /**
     * Index of the positions page: the adapter gets positions, order book and trade book in that
     * order, so 0, 1 and 2 are also the indexes selectTab accepts.
     */
    public static final int DEFAULT_TAB;

    static
    {
        DEFAULT_TAB = 0;
    }

    /**
     * Holds every view looked up in onCreateView; the fields stay null until that runs, which is
     * why onViewCreated checks most of them before use.
     */
    public final CaldaLioViewHolder views;

    public TabPagerAdapter pagerAdapter;

    public UCMenuView menuView;
    public PositionView positionView;
    public OrderbookView orderbookView;
    public TradebookView tradebookView;

    /**
     * Current pager page, 0 to 2. It lives on the fragment rather than the pager, so a rebuilt
     * view returns to the same tab through setCurrentItem.
     */
    public int selectedTab;

    /**
     * Fields bound on summaryData. Every read and write shown locks on the list itself, since the
     * list is filled and walked from different callbacks.
     */
    public final ArrayList summaryFields;
    /**
     * Fields bound on accountSelections. Every place that fills it leaves exactly one entry,
     * CurrencyList, and it is locked the same way as summaryFields.
     */
    public final ArrayList accountFields;

    /**
     * Set by setAccount to the rights found for the client, or null when none is found.
     */
    public RightInfo clientInfo;
    public PositionData summaryData;
    /**
     * Account data of pendingKey. Its symbols list feeds the entry selector and is where
     * loadSummary's id is picked from.
     */
    public AccountData accountSelections;

    /**
     * The entry of accountSelections.symbols whose summary is loaded, or null when there is none.
     * It decides which selector row refreshSelections marks.
     */
    public String selectedClientId;

    /**
     * Format for the cash figures in updateSummaryField; profitFormat below is used for TotalPL
     * alone.
     */
    public FormatType cashAmountFormat;
    public FormatType profitFormat;

    /**
     * Mode switch read all through the class: it picks type code 4 over 3, the client id field,
     * the ticket screen, the "(SO)" or "(F)" suffix and whether search shows.
     */
    public final boolean isStockOptions()
    {
        return subType.equals(ViewMode.StockOpts);
    }

    public PortfolioDerivativesFragment()
    {
        views = new CaldaLioViewHolder(0);

        pagerAdapter = null;

        menuView = null;
        positionView = null;
        orderbookView = null;
        tradebookView = null;

        selectedTab = DEFAULT_TAB;

        summaryFields = new ArrayList();
        accountFields = new ArrayList();

        clientInfo = null;
        summaryData = null;
        accountSelections = null;

        selectedClientId = null;

        cashAmountFormat = FormatType.FormatCashAmtKMBT;
        profitFormat = FormatType.FormatProfitKMBT;

        mainType = ScreenType.PortfolioDerivatives;

        // Same fill that setAccount does, so the field list is ready before any account is bound.
        synchronized (accountFields)
        {
            final ArrayList af = accountFields;
            final int count = af.size();
            if (count > 0)
            {
                af.clear();
            }
            af.add(QuoteField.CurrencyList);
        }
        // Filled here so that subscribeSummaryFields, called from onResume before any summary
        // exists, already has the eight fields to walk.
        resetSummaryFields();
    }

    @Override
    public final void finalize() throws Throwable
    {
        // Clears the listener back-references on the position and order book pages before dropping
        // them; the trade book page gets no listener, so it is only dropped.
        super.finalize();

        if (positionView != null)
        {
            positionView.listener = null;
            positionView = null;
        }

        if (orderbookView != null)
        {
            orderbookView.listener = null;
            orderbookView = null;
        }

        if (tradebookView != null)
        {
            tradebookView = null;
        }
    }

    @Override
    public final void onCreate2(Bundle state)
    {
        super.onCreate2(state);
    }

    @Override
    public final void onAttach2(Context ctx)
    {
        super.onAttach2(ctx);

        // activity is set only for an Activity context, and onViewCreated builds the menu bar and
        // the three pages with it.
        if (ctx instanceof Activity)
        {
            activity = (Activity) ctx;
        }
    }

    @Override
    public final void onLanguageChanged(ColorTheme colorTheme)
    {
        super.onLanguageChanged(colorTheme);

        CaldaLioViewHolder vh = views;
        if (vh.compCtrl != null)
        {
            // The composite control repaints its background for the new theme; menuView is created
            // in onViewCreated and is refreshed here as well.
            vh.compCtrl.applyBackground();
        }
        menuView.refreshContent();
    }

    @Override
    public final void onSettingsChanged(Language language)
    {
        // Re-reads the title and the three tab captions from the string resources, so they follow
        // the new language.
        updateTitle();
        setTextFromResource(views.btnPosition, StringIds.BTN_POSITION);
        setTextFromResource(views.btnOrderbook, StringIds.BTN_ORDERBOOK);
        setTextFromResource(views.btnTradebook, StringIds.BTN_TRADEBOOK);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // Inflated without attaching. The root is kept as viewHolder.priceView because
        // onViewCreated detaches panels from it and onResume posts work on it.
        final View v = inflater.inflate(LayoutIds.portfolio_derivatives_view_ctrl, container, false);
        viewHolder.priceView = (ViewGroup) v;

        CaldaLioViewHolder vh = views;
        vh.compCtrl = (CompositeCtrl) v.findViewById(ViewIds.compCtrl);

        vh.currencySel = (UCTextSelectView) v.findViewById(ViewIds.view_CurrencySel);

        vh.viewTitle = (RelativeLayout) v.findViewById(ViewIds.viewTitle);

        vh.viewBottomPanel = (RelativeLayout) v.findViewById(ViewIds.viewBottomPanel);
        vh.viewCashPanel = (RelativeLayout) v.findViewById(ViewIds.viewCashPanel);

        vh.lblVal_ClientID = (TextView) v.findViewById(ViewIds.lblVal_ClientID);
        vh.lblVal_Currency = (TextView) v.findViewById(ViewIds.lblVal_Currency);

        vh.lblCap_PurchasePower = (TextView) v.findViewById(ViewIds.lblCap_PurchasePower);
        vh.lblCap_Profit = (TextView) v.findViewById(ViewIds.lblCap_Profit);
        vh.lblCap_InitialMargin = (TextView) v.findViewById(ViewIds.lblCap_InitialMargin);
        vh.lblCap_MaintenanceMargin = (TextView) v.findViewById(ViewIds.lblCap_MaintenanceMargin);
        vh.lblCap_Balance = (TextView) v.findViewById(ViewIds.lblCap_Balance);
        vh.lblCap_Equity = (TextView) v.findViewById(ViewIds.lblCap_Equity);

        vh.lblVal_NetProfit = (TextView) v.findViewById(ViewIds.lblVal_NetProfit);
        vh.lblVal_PctProfit = (TextView) v.findViewById(ViewIds.lblVal_PctProfit);
        vh.lblVal_PurchasePower = (TextView) v.findViewById(ViewIds.lblVal_PurchasePower);
        vh.lblVal_InitialMargin = (TextView) v.findViewById(ViewIds.lblVal_InitialMargin);
        vh.lblVal_MaintenanceMargin = (TextView) v.findViewById(ViewIds.lblVal_MaintenanceMargin);
        vh.lblVal_Balance = (TextView) v.findViewById(ViewIds.lblVal_Balance);
        vh.lblVal_Equity = (TextView) v.findViewById(ViewIds.lblVal_Equity);

        vh.btnPosition = (Button) v.findViewById(ViewIds.btnPosition);
        vh.btnOrderbook = (Button) v.findViewById(ViewIds.btnOrderbook);
        vh.btnTradebook = (Button) v.findViewById(ViewIds.btnTradebook);

        vh.btn_Menu = (CustImageButton) v.findViewById(ViewIds.btn_Menu);
        vh.btn_Search = (CustImageButton) v.findViewById(ViewIds.btn_Search);

        vh.pager = (ViewPagerHolder) v.findViewById(ViewIds.pager);
        vh.indicator_floatPage = (CustPageIndicator) v.findViewById(ViewIds.indicator_floatPage);

        vh.viewDrawer = (RelativeLayout) v.findViewById(ViewIds.viewDrawer);

        vh.lbl_DrawerTitle = (TextView) v.findViewById(ViewIds.lbl_DrawerTitle);
        vh.drawerSelect = (UCTextSelectView) v.findViewById(ViewIds.viewDrawerSelect);

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle state)
    {
        super.onViewCreated(view, state);

        CaldaLioViewHolder vh = views;

        // Each listener gets a small code and this fragment. The two ClickDispatcher objects
        // differ only by their code, 4 for search and 6 for the cash panel.
        if (vh.btn_Menu != null)
        {
            vh.btn_Menu.setOnClickListener(new RoutedClickListener(5, this));
        }
        if (vh.btnPosition != null)
        {
            vh.btnPosition.setOnClickListener(new MultiClickListener(3, this));
        }
        if (vh.btnOrderbook != null)
        {
            vh.btnOrderbook.setOnClickListener(new ClickRelay(6, this));
        }
        if (vh.btnTradebook != null)
        {
            vh.btnTradebook.setOnClickListener(new ActionClickHandler(4, this));
        }
        if (vh.btn_Search != null)
        {
            vh.btn_Search.setOnClickListener(new ClickDispatcher(4, this));
        }
        if (vh.viewCashPanel != null)
        {
            vh.viewCashPanel.setOnClickListener(new ClickDispatcher(6, this));
        }

        // Panels are detached from the root layout and handed to the composite control
        if (vh.viewBottomPanel != null)
        {
            ((ViewGroup) viewHolder.priceView).removeView(vh.viewBottomPanel);
        }
        if (vh.viewCashPanel != null)
        {
            ((ViewGroup) viewHolder.priceView).removeView(vh.viewCashPanel);
        }
        if (vh.pager != null)
        {
            ((ViewGroup) viewHolder.priceView).removeView(vh.pager);
        }
        if (vh.viewDrawer != null)
        {
            ((ViewGroup) viewHolder.priceView).removeView(vh.viewDrawer);
        }

        if (vh.compCtrl != null)
        {
            // The control hosts child content, so it gets the child fragment manager; its scroll
            // events come back to this fragment.
            vh.compCtrl.setFragmentManager(getChildManager());
            vh.compCtrl.pageMode = 2;
            vh.compCtrl.scrollListener = this;
        }

        if (vh.currencySel != null)
        {
            // Both selectors report picks to onSelected. The drawer selector also sets flag and a
            // different display mode, 2 instead of 3.
            vh.currencySel.displayMode = 3;
            vh.currencySel.listener = this;
        }

        if (vh.drawerSelect != null)
        {
            vh.drawerSelect.flag = true;
            vh.drawerSelect.displayMode = 2;
            vh.drawerSelect.listener = this;
        }

        if (vh.viewCashPanel != null)
        {
            // Content goes to the composite control in this order: cash panel, menu bar, bottom
            // panel, pager. Moving the calls changes the order the control receives them in.
            vh.compCtrl.addContentView(vh.viewCashPanel);
        }

        if (menuView == null)
        {
            menuView = new UCMenuView(activity);
            // The width is MATCH_PARENT; the height is a fixed 100dp.
            final int height = UiUtil.dpToPx(100);
            menuView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

            final ArrayList items = new ArrayList();
            // Two entries: the ticket screen of the current mode and e-service. Passing
            // ScreenId.None with highlighting off leaves neither entry marked as picked.
            items.add(isStockOptions() ? ScreenId.StockOptionsTicket : ScreenId.DerivativesTicket);
            items.add(ScreenId.EService);
            menuView.setItems(items, ScreenId.None);
            menuView.highlightSelection = false;
            menuView.listener = this;
            vh.compCtrl.addContentView(menuView);
        }

        if (vh.viewBottomPanel != null)
        {
            vh.compCtrl.addContentView(vh.viewBottomPanel);
        }

        if (vh.btn_Search != null)
        {
            // INVISIBLE rather than GONE, so in stock-options mode the button keeps its space in
            // the title bar.
            vh.btn_Search.setVisibility(!isStockOptions() ? View.VISIBLE : View.INVISIBLE);
        }

        // Pages are built once and reused across view rebuilds. The two booleans are opposite mode
        // flags; the trade book page gets the mode through its stockOptions field instead.
        if (positionView == null)
        {
            positionView = new PositionView(activity, !isStockOptions(), isStockOptions());
            positionView.listener = this;
        }
        if (orderbookView == null)
        {
            orderbookView = new OrderbookView(activity, !isStockOptions(), isStockOptions());
            orderbookView.listener = this;
        }
        if (tradebookView == null)
        {
            tradebookView = new TradebookView(activity);
            tradebookView.stockOptions = isStockOptions();
        }

        // Page order here fixes the tab indexes that selectTab, refreshSymbolList and the
        // indicator rely on.
        if (pagerAdapter == null)
        {
            pagerAdapter = new TabPagerAdapter();
            pagerAdapter.addPage(positionView);
            pagerAdapter.addPage(orderbookView);
            pagerAdapter.addPage(tradebookView);
        }

        if (vh.pager != null)
        {
            vh.pager.setAdapter(pagerAdapter);
            // With three pages the limit is 2, so every page stays alive off screen. Saving is
            // off, so the tab comes from selectedTab rather than from saved pager state.
            vh.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
            vh.pager.setSaveEnabled(false);
            vh.pager.addPageListener(new TabPageChangeListener(this));
            vh.pager.setCurrentItem(selectedTab);
            vh.compCtrl.addContentView(vh.pager);
        }

        if (vh.indicator_floatPage != null)
        {
            // One indicator dot per page, three in all, kept on screen, with the current tab
            // marked.
            vh.indicator_floatPage.setItemCount(pagerAdapter.getCount());
            vh.indicator_floatPage.setAutoHide(false);
            vh.indicator_floatPage.setItemDrawable(UiUtil.getDrawable(DrawableIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            vh.indicator_floatPage.setItemSelected(selectedTab);
        }

        if (vh.compCtrl != null)
        {
            // Runs after all content views have been added, so the control lays out the full set.
            vh.compCtrl.initLayout();
        }
    }

    // ========== Life Cycle ==========

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStart8()
    {
        // Only sets the called flag; nothing else starts here.
        called = true;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Binds the mode's last client and watches it and the account's holdings, orders and
        // trades (what onDestroyView lets go).
        final QuoteField field = isStockOptions() ? QuoteField.LastStockOptsClientID : QuoteField.LastFuturesClientID;
        setAccount(isStockOptions() ? userSettings.lastStockOptsClientId : userSettings.lastFuturesClientId, false);
        userSettings.subscribe(this, field);
        quoteData.subscribe(this, QuoteField.StockHoldings);
        quoteData.subscribe(this, QuoteField.FuturesOrders);
        quoteData.subscribe(this, QuoteField.TradeBooks);

        // Pushes the current values, or those of fresh data objects when none are bound, into the
        // labels and the selector straight away, without waiting for a change event.
        subscribeAccountFields();
        subscribeSummaryFields();

        final ViewGroup pv = (ViewGroup) viewHolder.priceView;
        // Queued on the root view's message queue, so it runs after the current resume work has
        // finished.
        pv.post(new androidx.emoji2.text.w_2(22, this));
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onReady()
    {
        CaldaLioViewHolder vh = views;

        // Sizes the order book button from the measured title width, so a layout pass must already
        // have run. With a 1080 px title and 2 dp at 3 px per dp, that is (1080 - 6) / 3 = 358 px.
        final int titleWidth = vh.viewTitle.getMeasuredWidth();
        final int gap = UiUtil.dpToPx(2);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.btnOrderbook.getLayoutParams();
        lp.width = (titleWidth - gap) / 3;
        vh.btnOrderbook.setLayoutParams(lp);

        // Lays out the control's content again and lets the menu bar react to the new layout.
        vh.compCtrl.layoutViews();
        if (menuView != null)
        {
            menuView.onLayoutChanged();
        }
    }

    @Override
    public final void onResume3()
    {
        // Only sets the called flag.
        called = true;
    }

    @Override
    public final void onDestroyView()
    {
        final QuoteField field = isStockOptions() ? QuoteField.LastStockOptsClientID : QuoteField.LastFuturesClientID;
        // The last-client field is dropped first, then all quoteData subscriptions, then
        // refreshSubscriptions runs with an empty list so clearItems empties the tracked symbols.
        userSettings.unsubscribeField(this, field);

        quoteData.unsubscribe(this);
        refreshSubscriptions(null);

        CaldaLioViewHolder vh = views;

        // Listeners are cleared before the selections are reset. Integer.MAX_VALUE is passed to
        // setSelected together with the null selection list.
        if (vh.currencySel != null)
        {
            vh.currencySel.listener = null;
            vh.currencySel.setSelections(null);
            vh.currencySel.setSelected(Integer.MAX_VALUE);
        }

        if (vh.drawerSelect != null)
        {
            vh.drawerSelect.listener = null;
            vh.drawerSelect.setSelections(null);
            vh.drawerSelect.setSelected(Integer.MAX_VALUE);
        }

        if (vh.compCtrl != null)
        {
            // attachFragments is called and the scroll listener dropped before menuView and
            // pagerAdapter are released, so nothing still points at this fragment through them.
            vh.compCtrl.attachFragments();
            vh.compCtrl.scrollListener = null;
        }

        if (menuView != null)
        {
            menuView.listener = null;
            menuView = null;
        }

        if (pagerAdapter != null)
        {
            pagerAdapter = null;
        }

        if (vh.pager != null)
        {
            // The adapter is dropped from the pager; onViewCreated builds a fresh one next time,
            // because pagerAdapter is now null.
            vh.pager.setAdapter(null);
        }

        // The parent's teardown comes last, after this fragment's own links to the views are gone.
        super.onDestroyView();
    }

    // ========== Overriding Methods ==========

    @Override
    public final void onDataChanged(DataSource source, QuoteField field)
    {
        // Routes by source type: position summaries to the labels, account data to the selector,
        // session state to the client binding, and the quote store to the tab's symbol list.
        super.onDataChanged(source, field);

        if (source instanceof PositionData)
        {
            updateSummaryField(field, (PositionData) source);
        }
        else if (source instanceof AccountData)
        {
            updateAccountSelection(field, (AccountData) source);
        }
        else if (source instanceof TradeSessionState)
        {
            final TradeSessionState state = (TradeSessionState) source;
            String clientId;
            switch (field)
            {
                case LastFuturesClientID:
                    clientId = state.lastFuturesClientId;
                    break;
                case LastStockOptsClientID:
                    clientId = state.lastStockOptsClientId;
                    break;
                default:
                    // Session fields other than the two last-client ids change nothing here.
                    return;
            }
            // These come on the G2FF connection's thread: the account is set on the UI thread.
            final String account = clientId;
            UiUtil.runOnUi(new Runnable()
            {
                @Override
                public void run()
                {
                    setAccount(account, false);
                }
            });
        }
        else if (source instanceof AlertStore)
        {
            refreshSymbolList(field, (AlertStore) source);
        }
    }

    @Override
    public final void onEnabledChanged(Boolean enabled)
    {
    }

    @Override
    public final void onSelectedChanged(Boolean selected)
    {
    }

    @Override
    public final void onMainPressed()
    {
        // Only empties the tracked symbols, without any request.
        clearItems();
    }

    @Override
    public final void onMainAction()
    {
        // The G2FF login's news comes on its connection's thread (a workspace cell shows this page
        // as the login goes through): the pages are refreshed on the UI thread.
        UiUtil.runOnUi(new Runnable()
        {
            @Override
            public void run()
            {
                selectTab(selectedTab);
            }
        });
    }

    // ========== Navigation ==========

    public final void setAccount(String clientId, boolean forceReset)
    {
        // Repeat calls for the bound client do nothing unless forceReset is set. For example, with
        // pendingKey "A", setAccount("A", false) returns while setAccount("A", true) rebinds.
        if ((forceReset == false) && UiUtil.isSame(pendingKey, clientId))
        {
            return;
        }
        pendingKey = clientId;

        final AlertStore data = quoteData;
        {
            // clientInfo is cleared first and set only when rights are found, so a client without
            // rights leaves it null and not the previous client's.
            final RightInfo info = data.findRightInfo(clientId, true);
            if (clientInfo != null)
            {
                clientInfo = null;
            }
            if (info != null)
            {
                clientInfo = info;
            }
        }

        // Type code 4 for stock options and 3 for futures; loadSummary and both subscribe methods
        // compute it the same way.
        final int type = isStockOptions() ? 4 : 3;
        final AccountData ad = data.findAccount(type, pendingKey, true);
        if (accountSelections != null)
        {
            // The old account is unsubscribed before the new one is bound, so its CurrencyList
            // changes no longer reach this fragment.
            accountSelections.unsubscribe(this);
            accountSelections = null;
        }

        if (ad != null)
        {
            accountSelections = ad;

            synchronized (accountFields)
            {
                final ArrayList af = accountFields;
                final int count = af.size();
                if (count > 0)
                {
                    af.clear();
                }
                af.add(QuoteField.CurrencyList);
            }
            accountSelections.subscribe(this, accountFields);
        }
        // Runs even when no account was found: the loop then uses a new AccountData for pendingKey
        // and the mode's type, so the selector and summary still refresh.
        subscribeAccountFields();

        // All three pages switch to the new client together, whether or not account data was
        // found.
        if (positionView != null)
        {
            positionView.setDataContext(pendingKey);
        }
        if (orderbookView != null)
        {
            orderbookView.setDataContext(pendingKey);
        }
        if (tradebookView != null)
        {
            tradebookView.setDataContext(pendingKey);
        }
    }

    // ========================= Selections and Summary =========================

    public final void updateSummaryField(QuoteField field, PositionData dat)
    {
        // Each field updates exactly one label; any field not listed, including CurrencyList, is
        // ignored. Styled labels get the raw number as well as the formatted text.
        if ((field == QuoteField.None) || (dat == null))
        {
            return;
        }

        CaldaLioViewHolder vh = views;
        switch (field)
        {
            case PurchasingPower:
                setTextLaterStyled(vh.lblVal_PurchasePower, ValueFormatter.format(cashAmountFormat, dat.purchasingPower), TextStyle.StyleDownOnly, dat.purchasingPower);
                break;
            case TotalPL:
                setTextLaterStyled(vh.lblVal_NetProfit, ValueFormatter.format(profitFormat, dat.totalPL), TextStyle.StyleDownOnly, dat.totalPL);
                break;
            case RealizedPL:
                setTextLaterStyled(vh.lblVal_Balance, ValueFormatter.format(cashAmountFormat, dat.realizedPL), TextStyle.StyleRealizedPL, dat.realizedPL);
                break;
            case UnrealizedPL:
                setTextLaterStyled(vh.lblVal_MaintenanceMargin, ValueFormatter.format(cashAmountFormat, dat.unrealizedPL), TextStyle.StyleUnrealizedPL, dat.unrealizedPL);
                break;
            case InitialMargin:
                setTextLaterStyled(vh.lblVal_InitialMargin, ValueFormatter.format(cashAmountFormat, dat.initialMargin), TextStyle.StyleDownOnly, dat.initialMargin);
                break;
            case Equity:
                setTextLaterStyled(vh.lblVal_Equity, ValueFormatter.format(cashAmountFormat, dat.equity), TextStyle.StyleDownOnly, dat.equity);
                break;
            case Currency:
                setTextLater(vh.lblVal_Currency, dat.currency);
                break;
            case ClientID:
            {
                final TextView tv = vh.lblVal_ClientID;
                // With clientId "123" in futures mode the label reads "123(F)", and in
                // stock-options mode "123(SO)".
                final String suffix = isStockOptions() ? "(SO)" : "(F)";
                setTextLater(tv, ByteUtils.concat(dat.clientId, suffix));
                break;
            }
            default:
                ;
        }
    }

    public final void updateAccountSelection(QuoteField field, AccountData dat)
    {
        if ((field == QuoteField.None) || (dat == null))
        {
            return;
        }

        switch (field)
        {
            // Keeps the current entry if the new list still has it, else falls back to the first.
            // With [HKD, USD]: USD stays USD, EUR becomes HKD, and an empty list gives null, so
            // loadSummary clears the summary.
            case CurrencyList:
                refreshSelections();
                final int size = dat.symbols.size();
                final String firstId = (size > 0) ? ((String) dat.symbols.get(0)) : null;
                String id = firstId;
                if (selectedClientId != null)
                {
                    id = dat.symbols.contains(selectedClientId) ? selectedClientId : firstId;
                }
                // forceReset is true so the summary is bound again even when the picked id has not
                // changed.
                loadSummary(id, true);
                break;
            default:
                ;
        }
    }

    // ========== Navigation and market selections ==========

    @Override
    public final void onSelected(UCTextSelectView sender, int position)
    {
        // The bounds check drops picks past the end of the current list. forceReset is false, so
        // picking the row already shown does nothing.
        if ((accountSelections != null) && (position < accountSelections.symbols.size()))
        {
            loadSummary((String) (accountSelections.symbols.get(position)), false);
        }

        final LoginStockOpts stockOpts = appGlobals.currentHost;
        if (stockOpts != null)
        {
            stockOpts.select(null, false);
        }
    }

    // ========== Data Source Selection ==========

    public final void loadSummary(String clientId, boolean forceReset)
    {
        if (android.support.v4.media.f_2.isNullOrEmpty(clientId))
        {
            // No account (the derivatives login ended): the old summary is let go, so the labels
            // and the selector read as on a page opened without one.
            if (summaryData != null)
            {
                summaryData.unsubscribe(this);
                summaryData = null;
            }
            selectedClientId = null;
            subscribeSummaryFields();
            refreshSelections();
            return;
        }

        // Without forceReset, the same id twice keeps the summary that is already bound.
        if ((forceReset == false) && (selectedClientId != null) && (selectedClientId.equals(clientId)))
        {
            return;
        }
        selectedClientId = clientId;

        final AlertStore data = quoteData;
        final int type = isStockOptions() ? 4 : 3;
        // The summary is keyed by the bound client (pendingKey), the picked entry and the mode's
        // type code.
        final PositionData dat = data.findPositionSummary(pendingKey, selectedClientId, type, true);
        if (summaryData != null)
        {
            summaryData.unsubscribe(this);
            summaryData = null;
        }

        if (dat != null)
        {
            summaryData = dat;
            // The field list is refilled before subscribing, so the new summary is bound to all
            // eight fields.
            resetSummaryFields();
            summaryData.subscribe(this, summaryFields);
        }
        // Labels are refilled at once and the selector marks the new entry, even when no summary
        // was found.
        subscribeSummaryFields();
        refreshSelections();
    }

    public final void refreshSelections()
    {
        final ArrayList items = new ArrayList();
        if ((accountSelections != null) && (accountSelections.symbols.size() > 0))
        {
            items.addAll(accountSelections.symbols);
        }

        // Marks the row of selectedClientId and falls back to row 0. With [HKD, USD] and USD
        // picked, the index is 1; with nothing picked, it is 0. The update runs on the UI thread.
        int index = 0;
        if ((selectedClientId != null) && (items.contains(selectedClientId)))
        {
            index = items.indexOf(selectedClientId);
        }
        UiUtil.runOnUiThread(new SelectTabTask(this, items, index, 1));
    }

    public final void resetSummaryFields()
    {
        synchronized (summaryFields)
        {
            final ArrayList sf = summaryFields;
            final int count = sf.size();
            if (count > 0)
            {
                sf.clear();
            }

            // These eight fields are the ones updateSummaryField handles, and
            // subscribeSummaryFields pushes them in this order.
            sf.add(QuoteField.PurchasingPower);
            sf.add(QuoteField.Equity);
            sf.add(QuoteField.TotalPL);
            sf.add(QuoteField.RealizedPL);
            sf.add(QuoteField.UnrealizedPL);
            sf.add(QuoteField.InitialMargin);
            sf.add(QuoteField.ClientID);
            sf.add(QuoteField.Currency);
        }
    }

    public final void subscribeSummaryFields()
    {
        PositionData sd = summaryData;
        // With no summary bound, a new PositionData for the current client, entry and type is
        // passed through the same loop so the labels show its values.
        if (sd == null)
        {
            final int type = isStockOptions() ? 4 : 3;
            sd = new PositionData(pendingKey, selectedClientId, type);
        }

        synchronized (summaryFields)
        {
            final ArrayList fields = summaryFields;
            final int count = fields.size();
            for (int i = 0; i < count; i++)
            {
                final QuoteField field = (QuoteField) (fields.get(i));
                updateSummaryField(field, sd);
            }
        }
    }

    public final void subscribeAccountFields()
    {
        AccountData ad = accountSelections;
        // With no account bound, a new AccountData for pendingKey is used. Through
        // updateAccountSelection this also reaches loadSummary and so subscribeSummaryFields.
        if (ad == null)
        {
            final int type = isStockOptions() ? 4 : 3;
            ad = new AccountData(pendingKey, type);
        }

        synchronized (accountFields)
        {
            final ArrayList af = accountFields;
            final int count = af.size();
            for (int i = 0; i < count; i++)
            {
                final QuoteField field = (QuoteField) (af.get(i));
                updateAccountSelection(field, ad);
            }
        }
    }

    // ========== Data streaming ==========

    @Override
    public final void onDataUpdated(Holding data)
    {
        final String symbol = data.symbol;
        // An empty or missing symbol opens nothing. Otherwise the mode's ticket opens with a draft
        // that carries the symbol in remarks, a NaN open price and enabled set to false.
        if (android.support.v4.media.f_2.isNullOrEmpty(symbol) == false)
        {
            final OrderDraft draft = new OrderDraft();
            draft.remarks = symbol;
            draft.openPrice = Double.NaN;
            draft.enabled = false;

            final OrderRecord rec = new OrderRecord();
            rec.tag = draft;

            final ScreenId destPageId = isStockOptions() ? ScreenId.StockOptionsTicket : ScreenId.DerivativesTicket;
            navigateTo(destPageId, rec);
        }
    }

    public final void refreshSubscriptions(final ArrayList inSymbols)
    {
        ArrayList selectedItems = (inSymbols != null) ? inSymbols : (new ArrayList());
        // Both filtered lists are taken from the incoming list before clearItems empties the
        // tracked items.
        final ArrayList rem = filterNewItems(selectedItems);
        final ArrayList add = filterItems(selectedItems);

        clearItems();

        // With neither connection up, the items stay cleared: no request goes out and the new list
        // is not recorded.
        if ((isConnected() || isFeedConnected()) == false)
        {
            return;
        }

        // Requests for the add list go out first, then the new list is recorded, then requests for
        // the removed list. Each request carries pendingKey, and an empty list sends nothing.
        if (add.size() != 0)
        {
            final QuoteBatch qb = android.support.v4.media.g_2.F(add);
            if (qb != null)
            {
                final OrderBase req = new OrderBase(pendingKey);
                req.setSymbols(add);
                dispatchRequest(qb, req);
            }
        }

        addItems(selectedItems, true);

        if (rem.size() != 0)
        {
            final QuoteBatch qb = android.support.v4.media.g_2.E(rem);
            if (qb != null)
            {
                final OrderBase req = new OrderBase(pendingKey);
                req.setSymbols(rem);
                dispatchRequest(qb, req);
            }
        }
    }

    public final void refreshSymbolList(QuoteField field, AlertStore data)
    {
        if ((field == QuoteField.None) || (data == null))
        {
            return;
        }

        // Symbols are collected only while the matching tab is shown: holdings on tab 0 and orders
        // on tab 1. Any other case posts an empty list, and duplicates and empty symbols are
        // skipped.
        final ArrayList symbols = new ArrayList();
        switch (field)
        {
            case StockHoldings:
                if (selectedTab == 0)
                {
                    // Holdings are found through the keys listed for pendingKey; keys without a
                    // holding are skipped.
                    final ArrayList revisions = data.listOrders(pendingKey);
                    if ((revisions != null) && (revisions.size() > 0))
                    {
                        for (int i = 0, count = revisions.size(); i < count; i++)
                        {
                            final OptionalTripleKeyAlt ok = (OptionalTripleKeyAlt) (revisions.get(i));
                            final Holding item = data.findHolding(ok, false);
                            if (item != null)
                            {
                                final String symbol = item.symbol;
                                if ((android.support.v4.media.f_2.isNullOrEmpty(symbol) == false) && (symbols.contains(symbol) == false))
                                {
                                    symbols.add(symbol);
                                }
                            }
                        }
                    }
                }
                break;

            case TradeBooks:
            case FuturesOrders:
                if (selectedTab == 1)
                {
                    // Order ids are listed by the two opposite mode flags, the same pair the pages
                    // are built with.
                    final ArrayList revisions = data.listOrderIds(!isStockOptions(), isStockOptions());
                    if (revisions.size() > 0)
                    {
                        for (String key : (ArrayList<String>)revisions)
                        {
                            OrderData obj = data.findOrder(key, false, true, false);
                            if (obj != null)
                            {
                                final String symbol = obj.symbol;
                                if ((android.support.v4.media.f_2.isNullOrEmpty(symbol) == false) && (symbols.contains(symbol) == false))
                                {
                                    symbols.add(symbol);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                ;
        }

        // The list is posted even when empty, so whatever it replaces is cleared too.
        UiUtil.postRunnable(new UiUpdateTask(this, symbols, 10));
    }

    // ========== Page navigation ==========

    public final void selectTab(int index)
    {
        // Indexes outside 0 to 2 change nothing. Otherwise the tab is stored before anything is
        // refreshed.
        switch (index)
        {
            case 0:
            case 1:
            case 2:
                selectedTab = index;
                break;
            default:
                return;
        }
        final int sel = selectedTab;
        QuoteField field = QuoteField.None;
        // Tab 1 maps to FuturesOrders and tab 2 to TradeBooks. For tab 2, refreshSymbolList sees
        // TradeBooks with selectedTab 2 and posts an empty list.
        switch (sel)
        {
            case 1:
                field = QuoteField.FuturesOrders;
                break;
            case 2:
                field = QuoteField.TradeBooks;
                break;
            default:
                field = QuoteField.StockHoldings;
                break;
        }
        UiUtil.runOnUiThread(new ViewUpdateTask(22, this));

        // All three pages are refreshed, not only the selected one.
        TradebookView tradebookView = this.tradebookView;
        if (tradebookView != null)
        {
            tradebookView.refreshContent();
        }

        OrderbookView orderbookView = this.orderbookView;
        if (orderbookView != null)
        {
            orderbookView.refreshContent();
        }

        PositionView positionView = this.positionView;
        if (positionView != null)
        {
            positionView.refreshContent();
        }

        refreshSymbolList(field, quoteData);
    }

    // ========== Navigation Actions ==========

    /** The menu bar's pick (the ticket of the mode, e-service) is a new order's screen. */
    @Override
    public final void onMenuAction(ScreenId screenId)
    {
        onNewOrder(screenId);
    }

    @Override
    public final void onNewOrder(ScreenId destPageId)
    {
        final OrderRecord rec = new OrderRecord();
        // An empty tag opens the screen with no order data.
        rec.tag = "";
        navigateTo(destPageId, rec);
    }

    @Override
    public final void onOrderUpdated(OrderData rec)
    {
        // Only orders marked as amendable get the Yes/No dialog; the rest get a notice naming the
        // order number.
        final boolean enabled = rec.canAmend;
        final String orderNo = rec.orderNo;

        if (enabled)
        {
            final OrderRecord dat = new OrderRecord();
            // The order number goes in the tag, so both dialog listeners know which order they act
            // on.
            dat.tag = orderNo;
            // The question: the order, and what the dialog's Yes (amend) and No (cancel) do to it.
            rec.amendKey = String.format("%s: %s\n%s %s %s @ %s\nYes: %s\nNo: %s", UiUtil.getString(StringIds.LBL_ORN), orderNo,
                    rec.symbol, UiUtil.getString(rec.side.isBuy() ? StringIds.LBL_BUY : StringIds.LBL_SELL),
                    ValueFormatter.format(FormatType.FormatQty, rec.originalQty), ValueFormatter.formatDecimal(FormatType.FuturesNominal,
                    rec.price, TradeSessionState.getInstance().priceDecimals(rec.symbol)), UiUtil.getString(StringIds.TT_AMEND_ORDER),
                    UiUtil.getString(StringIds.TT_CANCEL_ORDER));
            // The text is also stored on the order as amendKey. No leads to
            // OrderActionClickListener with code 0, and the last argument is null.
            AlertHelper.confirm(rec.amendKey, new AmendOrderClickListener(this, dat), new OrderActionClickListener(this, dat, 0), null);
        }
        else
        {
            AlertHelper.showAlert(UiUtil.getString(StringIds.LBL_NOT_ALLOW_AMEND), orderNo, null);
        }
    }
}
