package app.quote3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;
import com.taltelin.mobilecore.mxuicomponent.UCFundFlowPieView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

import java.util.ArrayList;
import java.util.Timer;

import app.data2.ChartStyle;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.model.OrderQueueEntry;
import app.model.OrderData;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.order.OrderRequest;
import app.push.PushMessage;
import app.quote.Quote2;
import app.quote.QuoteScreen;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui6.DataSource;
import chartmini.ChartViewListener;
import quotedata.FormatKind;

/**
 * The MX quote page's first tab (QuoteL1): the quote header, the order queue, broker queues,
 * fund flow and mini chart stacked in a composite control, and a bottom bar of four panels
 * (ticket, position, order book, order history) that open one at a time under the header.
 * The host QuoteFragment subscribes the quote and hands it over with onItemChanged.
 */
public class HeaderScreen extends app.chartmini.ChartMiniFragment implements app.portfolio3.DataListener, ChartViewListener, QuoteScreen,
        ticket.EquityTicketHost, app.portfolio3.OrderListener, app.ui.login.LoginMiniListener {
    /** Position of the opened panel among the stacked sections: right under the quote header. */
    public static final int PANEL_INDEX = 1;

    public final QuoteViews views = new QuoteViews();
    /** The quote shown; null until the host gives one. */
    public Quote2 quote = null;
    /** The order drafted in the ticket panel, taken back when the host resumes. */
    public OrderDraft order = null;
    /** The panel now open (a view or a fragment), null when none. */
    public Object activePanel = null;
    /** The panel the header opens first (the ticket). */
    public Object quotePanel = null;
    /** The order history panel, a compact trade history screen. */
    public WorkspaceFragment historyPanel = null;
    /** Broker queues in one column instead of two. */
    public boolean singleColumn = false;
    /** The header is folded (arrow up) or unfolded. */
    public boolean arrowUp = false;
    /** Whether a quote with a symbol is shown; the 1-s timer watches it. */
    public boolean hasQuote = false;
    public Timer quoteTimer = null;
    /**
     * When the broker queues were last redrawn; the timer redraws them once it is older than a
     * minute (TimerActionTask kind 0). An empty date redraws at the next tick.
     */
    public java.util.Date lastUpdate = android.support.v4.media.g_2.newEmptyDate();

    public HeaderScreen() {
        this.mainType = ScreenType.Quote;
        this.subType = ViewMode.Compact;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.mx_quote_l1_view_ctrl, container, false);
        QuoteViews v = this.views;
        v.navBar = (RelativeLayout) root.findViewById(ViewIds.viewNavBar);
        v.headerButton = root.findViewById(ViewIds.btnHeader);
        v.titleLabel = (TextView) root.findViewById(ViewIds.lblTitle);
        v.subtitleLabel = (TextView) root.findViewById(ViewIds.lblSubtitle);
        v.summaryLabel = (TextView) root.findViewById(ViewIds.lblSummary);
        v.arrowButton = (ImageButton) root.findViewById(ViewIds.btnArrow);
        v.compositeControl = (CompositeCtrl) root.findViewById(ViewIds.compCtrl);
        v.contentView = root.findViewById(ViewIds.viewContent);
        v.fourthContainer = (RelativeLayout) v.contentView;
        v.quoteBasicView = (UCQuoteBasicView) root.findViewById(ViewIds.viewQuoteBasic);
        v.statusLabel = (TextView) root.findViewById(ViewIds.lblStatus);
        v.topDivider = root.findViewById(ViewIds.viewDividerTop);
        v.middleDivider = root.findViewById(ViewIds.viewDividerMid);
        v.bottomDivider = root.findViewById(ViewIds.viewDividerBottom);
        v.footerDivider = root.findViewById(ViewIds.viewDividerFooter);
        v.orderQueueView = (OrderQueueView) root.findViewById(ViewIds.viewOrderQueue);
        v.miniChartView = (UCChartMiniView) root.findViewById(ViewIds.viewChartMini);
        v.firstContainer = (RelativeLayout) root.findViewById(ViewIds.viewBrokerFirst);
        v.firstStatusLabel = (TextView) root.findViewById(ViewIds.lblBrokerFirst);
        v.firstBrokerCodeView = (UCBrokerCodeView) root.findViewById(ViewIds.viewBrokerCodeFirst);
        v.secondContainer = (RelativeLayout) root.findViewById(ViewIds.viewBrokerSecond);
        v.secondStatusLabel = (TextView) root.findViewById(ViewIds.lblBrokerSecond);
        v.secondBrokerCodeView = (UCBrokerCodeView) root.findViewById(ViewIds.viewBrokerCodeSecond);
        v.thirdContainer = (RelativeLayout) root.findViewById(ViewIds.viewFundFlow);
        v.ffPieLabel = (TextView) root.findViewById(ViewIds.lblFfPie);
        v.fundFlowPieView = (UCFundFlowPieView) root.findViewById(ViewIds.viewFfPie);
        v.firstFundFlowBarView = (UCFundFlowBarView) root.findViewById(ViewIds.viewFfBarFirst);
        v.secondFundFlowBarView = (UCFundFlowBarView) root.findViewById(ViewIds.viewFfBarSecond);
        v.fundFlowChartView = (FundFlowChartView) root.findViewById(ViewIds.viewFfChart);
        v.fifthContainer = (RelativeLayout) root.findViewById(ViewIds.viewPair);
        v.firstQuotePairView = (UCQuotePairView) root.findViewById(ViewIds.viewQuotePairFirst);
        v.secondQuotePairView = (UCQuotePairView) root.findViewById(ViewIds.viewQuotePairSecond);
        v.equityInputView = (UCTicketEquityInputView) root.findViewById(ViewIds.viewTicketInput);
        v.equityInput = v.equityInputView;
        v.positionView = (PositionView) root.findViewById(ViewIds.viewPosition);
        v.orderbookView = (OrderbookView) root.findViewById(ViewIds.viewOrderbook);
        v.loginMiniView = (UCLoginMiniView) root.findViewById(ViewIds.viewLoginMini);
        v.overlayView = root.findViewById(ViewIds.viewOverlay);
        // Bottom bar: ticket, position, order book, history (see ToolbarButtonStyler).
        v.leftContainer = (RelativeLayout) root.findViewById(ViewIds.viewTicketBtn);
        v.priceLabel = (TextView) root.findViewById(ViewIds.btnTicket);
        v.centerContainer = (RelativeLayout) root.findViewById(ViewIds.viewPositionBtn);
        v.changeLabel = (TextView) root.findViewById(ViewIds.btnPosition);
        v.rightContainer = (RelativeLayout) root.findViewById(ViewIds.viewOrderbookBtn);
        v.volumeLabel = (TextView) root.findViewById(ViewIds.btnOrderbook);
        v.historyContainer = (RelativeLayout) root.findViewById(ViewIds.viewHistoryBtn);
        v.turnoverLabel = (TextView) root.findViewById(ViewIds.btnHistory);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        QuoteViews v = this.views;
        ViewGroup root = (ViewGroup) view;
        // Sections and panels leave the root layout: the composite control stacks them.
        ViewGroup[] sections = {(ViewGroup) v.contentView, v.orderQueueView, v.miniChartView,
                v.firstContainer, v.secondContainer, v.thirdContainer, v.fifthContainer};
        View[] panels = {v.equityInputView, v.positionView, v.orderbookView, v.loginMiniView};
        for (ViewGroup g : sections) {
            if (g != null) {
                root.removeView(g);
            }
        }
        for (View p : panels) {
            if (p != null) {
                root.removeView(p);
            }
        }
        if (v.compositeControl != null) {
            v.compositeControl.setFragmentManager(getChildFragmentManager());
            for (ViewGroup g : sections) {
                if (g != null) {
                    v.compositeControl.addView2(g);
                }
            }
        }
        if (v.equityInputView != null) {
            v.equityInputView.orderListener = this;
        }
        if (v.positionView != null) {
            v.positionView.listener = this;
        }
        if (v.orderbookView != null) {
            v.orderbookView.listener = this;
        }
        if (v.loginMiniView != null) {
            v.loginMiniView.listener = this;
        }
        if (v.miniChartView != null) {
            ArrayList<ChartStyle> chartStyles = new ArrayList<>();
            chartStyles.add(ChartStyle.Tick);
            v.miniChartView.setPeriodList(ChartStyle.Tick, chartStyles);
            v.miniChartView.listener = this;
            // Its expand bar opens the chart page of the quote (ClickHandler 7).
            v.miniChartView.interactive = true;
        }
        if (v.orderQueueView != null) {
            // A tap on the queue hands its first entry here (ClickHandler 14): the ticket opens at its price.
            v.orderQueueView.listener = this;
        }
        for (UCQuotePairView pair : new UCQuotePairView[] {v.firstQuotePairView, v.secondQuotePairView}) {
            if (pair != null) {
                pair.quoteSource = this;
            }
        }
        this.quotePanel = v.equityInputView;
        if (this.historyPanel == null && this.services != null && this.services.pageFactory != null) {
            this.historyPanel = (WorkspaceFragment) this.services.pageFactory.create(ScreenType.HistOrderbook, ViewMode.Compact, true);
            if (this.historyPanel != null) {
                this.historyPanel.navigator = this.navigator;
                this.historyPanel.parentHost = this.parentHost;
            }
        }
        // Header: fold/unfold; status labels: one or two broker columns.
        if (v.headerButton != null) {
            v.headerButton.setOnClickListener(new app.ui.click.ClickHandler(1, this));
        }
        if (v.arrowButton != null) {
            v.arrowButton.setOnClickListener(new app.order.ui2.ClickDispatcher(2, this));
        }
        if (v.firstStatusLabel != null) {
            v.firstStatusLabel.setOnClickListener(new app.ui.click.ViewClickListener(3, this));
        }
        if (v.secondStatusLabel != null) {
            v.secondStatusLabel.setOnClickListener(new app.ui.click.ViewClickListener(3, this));
        }
        if (v.priceLabel != null) {
            v.priceLabel.setOnClickListener(x -> togglePanel(this.views.equityInputView));
        }
        if (v.changeLabel != null) {
            v.changeLabel.setOnClickListener(x -> togglePanel(this.views.positionView));
        }
        if (v.volumeLabel != null) {
            v.volumeLabel.setOnClickListener(x -> togglePanel(this.views.orderbookView));
        }
        if (v.turnoverLabel != null) {
            v.turnoverLabel.setOnClickListener(new ActionClickListener(0, this));
        }
        if (v.compositeControl != null) {
            v.compositeControl.refreshViews();
        }
        UiUtil.post(new ToolbarButtonStyler(this, UiUtil.dp(20), UiUtil.dp(20)));
        UiUtil.post(new FfPieLabelUpdater(this, UiUtil.dp(16), UiUtil.dp(16)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view's end (a tab's round trip) stopped listening to the quote: listen again.
        if (this.quote != null) {
            this.quote.addListener(this);
        }
        bindQuote();
        this.preferences.register(this, QuoteField.CurrClientID);
        if (this.quoteTimer == null) {
            this.quoteTimer = new Timer("QuoteL1", true);
            this.quoteTimer.schedule(new PeriodicTask(0, this), 1000L, 1000L);
            this.quoteTimer.schedule(new TimerActionTask(this, 0), 1000L, 1000L);
        }
    }

    @Override
    public void onStop() {
        this.preferences.unregister(this, QuoteField.CurrClientID);
        if (this.quoteTimer != null) {
            this.quoteTimer.cancel();
            this.quoteTimer = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (this.quote != null) {
            this.quote.removeListener(this);
        }
        super.onDestroyView();
    }

    // ---- data ---------------------------------------------------------------------------------

    /** The host's current quote; bound at once when the page is shown, else on start. */
    @Override
    public void onItemChanged(Object item, boolean active) {
        Quote2 next = item instanceof Quote2 ? (Quote2) item : null;
        if (next != this.quote) {
            if (this.quote != null) {
                this.quote.removeListener(this);
            }
            this.quote = next;
            if (next != null) {
                next.addListener(this);
            }
        }
        if (active && this.getView() != null) {
            bindQuote();
        }
    }

    /** The chart page opened from the mini chart shows the quote shown here. */
    @Override
    public Object chartItem() {
        return this.quote;
    }

    @Override
    public void onFieldChanged(DataSource source, QuoteField field) {
        if (source == this.quote && this.getView() != null) {
            UiUtil.post(() -> {
                refreshLabels();
                // The day panel (open, high, low, volume, turnover) and the order queue follow the quote as the price line does.
                if (this.views.quoteBasicView != null) {
                    this.views.quoteBasicView.setDataContext(this.quote);
                }
                bindQueue();
            });
        }
    }

    /**
     * A trade login brings the order types the ticket panel offers (the Local exchange's): the panel takes the quote again to list them;
     * the panel the login mini view stood for shows in its place.
     */
    @Override
    public void onConnectionChanged() {
        if (this.quote != null && this.views.equityInputView != null) {
            UiUtil.post(() -> this.views.equityInputView.setQuote(this.quote, this.quote.code));
        }
        UiUtil.post(() -> {
            if (this.views.loginMiniView != null && this.views.loginMiniView.getParent() != null && this.preferences.tradeConnStatus == app.data2.ConnectionState.Connected) {
                selectPanel(this.activePanel);
            }
        });
    }

    /** The login's account became the current client (once its login screens close): the open position or order book panel lists that account's. */
    @Override
    public void onDataReceived(DataSource source, QuoteField field) {
        if (field == QuoteField.CurrClientID) {
            UiUtil.post(() -> {
                if (this.activePanel == this.views.positionView || this.activePanel == this.views.orderbookView) {
                    selectPanel(this.activePanel);
                }
            });
        }
    }

    /** The mini chart's period button: its one period, Tick, the chart draws from the quote's own trade log, so the page has nothing to request. */
    @Override
    public void onPeriodChanged(FormatKind period) {
    }

    /** A tap on the order queue: the ticket panel opens at its first entry's price. */
    @Override
    public void onEntrySelected(OrderQueueEntry entry) {
        if (this.views.equityInputView != null) {
            this.views.equityInputView.setPrice(true, entry.price, -1L, false);
        }
        selectPanel(this.views.equityInputView);
    }

    /** Results of the host's requests: the open panel's lists are refreshed. */
    @Override
    public void onEventDone(PushMessage event) {
        QuoteViews v = this.views;
        if (this.activePanel == v.positionView && v.positionView != null) {
            UiUtil.post(() -> this.views.positionView.refreshContent());
        } else if (this.activePanel == v.orderbookView && v.orderbookView != null) {
            UiUtil.post(() -> this.views.orderbookView.refreshContent());
        } else if (this.activePanel == this.historyPanel && this.historyPanel != null) {
            this.historyPanel.onEventDone(event);
        }
    }

    /** Gives the quote to every view that shows it and refreshes the labels. */
    public final void bindQuote() {
        Quote2 q = this.quote;
        QuoteViews v = this.views;
        bindQueue();
        if (v.miniChartView != null) {
            v.miniChartView.setDataContext(q);
        }
        if (v.quoteBasicView != null) {
            v.quoteBasicView.setDataContext(q);
        }
        if (v.firstBrokerCodeView != null) {
            v.firstBrokerCodeView.setDataContext(q);
        }
        if (v.secondBrokerCodeView != null) {
            v.secondBrokerCodeView.setDataContext(q);
        }
        if (v.firstQuotePairView != null) {
            v.firstQuotePairView.setDataContext(q);
        }
        if (v.secondQuotePairView != null) {
            v.secondQuotePairView.setDataContext(q);
        }
        if (v.equityInputView != null && q != null) {
            v.equityInputView.setQuote(q, q.code);
        }
        refreshLabels();
    }

    /**
     * The order queue shows the quote's levels; the quote's entries are those levels (the bids, then the asks, best first),
     * whose first a tap on the queue hands to onEntrySelected.
     */
    public final void bindQueue() {
        Quote2 q = this.quote;
        if (q != null) {
            q.entries.clear();
            for (double[] side : new double[][] {q.bidPrices, q.askPrices}) {
                for (double level : side) {
                    if (!Double.isNaN(level)) {
                        OrderQueueEntry entry = new OrderQueueEntry(q.code);
                        entry.price = level;
                        q.entries.add(entry);
                    }
                }
            }
        }
        if (this.views.orderQueueView != null) {
            this.views.orderQueueView.setDataContext(q);
        }
    }

    /** Title, name, last price with its change, and status line from the quote. */
    public final void refreshLabels() {
        Quote2 q = this.quote;
        QuoteViews v = this.views;
        setLabelText(v.titleLabel, q == null ? "" : q.symbol);
        setLabelText(v.subtitleLabel, q == null ? "" : q.displayName);
        setLabelText(v.summaryLabel, q == null ? "" : q.getField(QuoteField.Nominal) + "  " + q.getField(QuoteField.NetChg) + " (" + q.getField(QuoteField.PctChg) + ")");
        setLabelText(v.statusLabel, q == null ? "" : q.code);
    }

    /** Broker queues are drawn again (posted by the broker list timer). */
    public final void refreshHeader() {
        QuoteViews v = this.views;
        if (v.firstBrokerCodeView != null) {
            v.firstBrokerCodeView.refreshContent();
        }
        if (v.secondBrokerCodeView != null) {
            v.secondBrokerCodeView.refreshContent();
        }
    }

    // ---- header fold ---------------------------------------------------------------------------

    public final void onHeaderClicked(View view) {
        onHeaderButtonClick(view);
    }

    /** Folds or unfolds the header: the arrow flips and the content section shows or hides. */
    public final void onHeaderButtonClick(View view) {
        this.arrowUp = !this.arrowUp;
        UiUtil.post(new app.dispatch.DispatchRunnable(4, this));
        UiUtil.post(new app.res.ViewRefreshTask(5, this));
    }

    /** Lays out the stacked sections again. */
    public final void updateLayout() {
        if (this.views.compositeControl != null) {
            this.views.compositeControl.refreshViews();
        }
    }

    /** Applies the fold state to the header's content section, then lays out again. */
    public final void updateLayout(View content) {
        if (content != null) {
            content.setVisibility(this.arrowUp ? View.GONE : View.VISIBLE);
        }
        updateLayout();
    }

    // ---- panels --------------------------------------------------------------------------------

    /** Opens the panel, or closes it when it is the one open. */
    public final void togglePanel(Object panel) {
        if (panel == null) {
            return;
        }
        if (panel == this.activePanel) {
            UiUtil.post(new PanelSwitchRunnable(this, PANEL_INDEX, true, null, false));
            UiUtil.post(new ToolbarButtonStyler(this, UiUtil.dp(20), UiUtil.dp(20)));
        } else {
            selectPanel(panel);
        }
    }

    /** Opens the panel in place of the one open; trade panels need a trade login first. */
    public final void selectPanel(Object panel) {
        if (panel == null) {
            return;
        }
        boolean tradeReady = panel == this.historyPanel || this.preferences.tradeConnStatus == app.data2.ConnectionState.Connected;
        String account = this.appConfig.accountId;
        if (tradeReady) {
            if (panel == this.views.positionView) {
                this.views.positionView.setDataContext(account);
                this.views.positionView.setEnabledState(true);
            } else if (panel == this.views.orderbookView) {
                this.views.orderbookView.setDataContext(account);
                this.views.orderbookView.setEnabledState(true);
            }
        }
        UiUtil.post(new PanelSwitchRunnable(this, PANEL_INDEX, false, panel, tradeReady));
        UiUtil.post(new ToolbarButtonStyler(this, UiUtil.dp(20), UiUtil.dp(20)));
    }

    /**
     * The ticket panel's order goes to the host as the equity ticket's does: for the logged-in
     * account and the quote shown; the host sends it, through its confirm sheet when orders are
     * confirmed (QuoteFragment.onAction, EquityConfirmOrder).
     */
    @Override
    public void onOrderSubmit(OrderRequest request) {
        trade.GroupAdapter order = new trade.GroupAdapter();
        order.id = order.account = order.accountNo = this.appConfig.accountId;
        order.symbol = order.remarks = this.quote != null ? UiUtil.formatCode(this.quote.code, 2) : null;
        order.isBuy = request.isBuy;
        order.orderType = request.orderType;
        order.price = order.openPrice = request.price;
        order.quantity = request.quantity;
        order.priceDetail = request.priceDetail;
        OrderRecord record = new OrderRecord();
        record.tag = order;
        navigateTo(ScreenId.EquityConfirmOrder, record);
    }

    /** An order book row opens that order's detail. */
    @Override
    public void onOrderUpdated(OrderData orderData) {
        OrderRecord record = new OrderRecord();
        record.tag = orderData.orderId; // the detail takes the order id
        UiUtil.post(new app.mapping.UiUpdateTask(this, record, 3));
    }

    /** The login mini view's button opens the equity login page. */
    @Override
    public void openLogin() {
        navigateTo(ScreenId.LoginEquity, null);
    }

    // ---- settings ------------------------------------------------------------------------------

    @Override
    public void onSettingsChanged(Language language) {
        super.onSettingsChanged(language);
        UiUtil.post(new ToolbarButtonStyler(this, UiUtil.dp(20), UiUtil.dp(20)));
        UiUtil.post(new FfPieLabelUpdater(this, UiUtil.dp(16), UiUtil.dp(16)));
        if (this.views.orderQueueView != null) {
            this.views.orderQueueView.applyLanguage(language);
        }
        // The broker labels (a tap switches one or two columns) name their queues.
        setTextFromResource(this.views.firstStatusLabel, StringIds.LBL_BROKER_QUEUE_BID);
        setTextFromResource(this.views.secondStatusLabel, StringIds.LBL_BROKER_QUEUE_ASK);
        if (this.views.equityInputView != null) {
            this.views.equityInputView.setLanguage(language);
        }
    }

    @Override
    public void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);
        QuoteViews v = this.views;
        if (v.contentView != null) {
            v.contentView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        if (v.orderQueueView != null) {
            v.orderQueueView.applyTheme(theme);
        }
        if (v.loginMiniView != null) {
            v.loginMiniView.applyColorTheme(theme);
        }
        if (v.equityInputView != null) {
            v.equityInputView.setTheme(theme);
        }
        UiUtil.post(new app.dispatch.DispatchRunnable(4, this));
        UiUtil.post(new ToolbarButtonStyler(this, UiUtil.dp(20), UiUtil.dp(20)));
    }
}
