/*
 * Runs the screen for amending one existing order. It binds the quote, bid/ask, queue and
 * trade-log views, and places an AmendOrderFragment2 ticket panel in the trade frame.
 * onDataChanged looks up the chosen order and fills pendingKey, side, price and quantity; N1 then
 * pushes these into the ticket panel. setQuote swaps the Quote2 and ExchangeInfo subscriptions,
 * and onDataUpdated sends each changed field to updateField, which writes the views. Replies reach
 * onEventDone and are matched on pendingKey; a successful reply of ordinal 21 releases the OTP
 * page and calls submitAmend, which sends a FIX amend or, for futures, a FuturesRequest.
 */
package app.trade.amend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.dralatra.DralaTraStockDataView;

import app.actionbar.SwitchRunnable;
import app.adapter.FieldUpdateListener;
import app.alert.AlertHelper;
import app.batch.FuturesRequest;
import app.request.RequestType;
import app.callbacks.RoutedClickListener;
import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.MarketCode;
import app.data2.PanelSize;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.SortOrder;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.exchange.ExchangeInfo;
import app.forgotpassword.OtpFragment;
import app.forgotpassword.QuoteActionListener;
import app.forgotpassword.ResultCallback;
import app.lang.Language;
import app.listeners.QuoteEventListener;
import app.login.WorkspaceFragment;
import app.mapping.SelectAllLabelUpdate;
import app.mapping.UiUpdateTask;
import app.order.OrderBase;
import app.order.OrderDraft;
import app.account.AccountData;
import app.account.Holding;
import app.model.OrderData;
import app.quote.view.MarketType;
import app.quote.view.OnQueueItemListener;
import app.quote.view.TradeLogAdapter;
import app.quote.Quote2;
import app.quote.QueueEntry;
import app.model.SymbolList;
import app.dralatra.OnSuccessListener;
import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.settings3.ClickDispatcher;
import app.tasks.LoginStateUpdate;
import app.text.FixMessages;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.StatusClickListener;
import app.ui6.BarColors;
import fix.message.FixMessage;
import fix.message.ItemType;

import java.util.ArrayList;
import java.util.Date;

/**
 * Sửa lệnh, huỷ lệnh
 */
public class AmendOrderFragment extends WorkspaceFragment implements
        QuoteEventListener,
        OnQueueItemListener,
        FieldUpdateListener,
        OnSuccessListener,
        ResultCallback {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the views bound in F1; findViewById gives null for any id the chosen layout lacks, so
     * the code null-checks these views before use.
     */
    public final ScreenViews views = new ScreenViews(); // All Screen's Views
    /** Compact layout (layout mode 3 or a half-size panel), set when the view is made. */
    public boolean compactLayout = false;
    /** Whether the order summary is shown above the table. */
    public boolean showSummary = true;
    /** The status picker opened from views.selectButton: its popup, list, choices and choice. */
    public app.ui6.AnchoredDialog popup = null;
    public app.trade.order.OrderSelector listView = null;
    public final ArrayList items = new ArrayList();
    public app.data2.OrderStatus selectedItem = null;

    /**
     * Fields subscribed on the quote in setQuote and redrawn one by one in refreshAllFields;
     * updateField also reads them through its switch.
     */
    public final ArrayList<QuoteField> quoteFields = new ArrayList<>();

    /**
     * Child panel that holds the amend inputs; D1 creates it with a back-reference, P1 places it
     * in frame_trade, N1 feeds it the order and I1 drops it.
     */
    public AmendOrderFragment2 ticketPanel = null;
    /**
     * Order being amended, looked up by onDataChanged; the futures branch of submitAmend reads its
     * fields directly, so it must be set before that path runs.
     */
    public OrderData order = null;

    /**
     * Price and quantity that submitAmend sends, seeded from the order in onDataChanged; the
     * price-tag handlers also replace the price.
     */
    public double price = 0.0;
    public long quantity = 0L;
    /**
     * Side of the amend, true unless the order is a sell; it drives the buy/sell label and the
     * side passed to the ticket panel.
     */
    public boolean isBuy = true;
    public String orderTypeCode = "04";
    /**
     * onResult stores the OTP page's returned string here; submitAmend sends it as the OTP code in
     * local mode.
     */
    public String symbol = ""; // người dùng nhập

    /**
     * OTP page whose replies come to onResult; after a successful verify, onEventDone clears its
     * listener and drops it.
     */
    public OtpFragment amendDialog = null;
    /**
     * Exchange of the current quote, subscribed for MktStatus; setQuote unsubscribes and replaces
     * it together with the quote.
     */
    public ExchangeInfo exchangeInfo = null;
    public Quote2 quote = null;
    /**
     * Watch list from symbolWatchers, subscribed in N1 and onEnabled and released in O1 and
     * onBack; updateWatchState asks it whether the quote is watched.
     */
    public SymbolList symbolWatcher = null;

    /**
     * Account of the selected order; submitAmend sends no non-futures amend while this is empty.
     */
    public String accountCode = "";
    /** The amend's "changed" check compares against the outstanding, not the full, quantity. */
    public boolean usesOutstandingQty = false;
    /** Title of the amend confirmation ("" gives AlertHelper's default title). */
    public String orderTitle = "";
    /**
     * Copied onto the OrderDraft that goes with a non-futures amend.
     */
    public String subAccount = "";

    /**
     * Both flags pick the stock-data layouts in setQuote, and isFutures also switches submitAmend
     * and queryOrderDetail to the futures path. onDataChanged sets isFutures from the order's
     * market type, and setQuote sets both flags from the quote.
     */
    public boolean isSpecialLot = false;
    public boolean isFutures = false;

    /**
     * Fixes the screen type and builds the subscribed field list once: four fields always, six
     * more only when sIsLoading is already set at construction.
     */
    public AmendOrderFragment() {
        this.mainType = ScreenType.AmendOrder;
        quoteFields.clear();
        quoteFields.add(QuoteField.Symbol);
        quoteFields.add(QuoteField.LongName);
        quoteFields.add(QuoteField.BidPrice);
        quoteFields.add(QuoteField.AskPrice);

        // Changing sIsLoading later does not change this list, because the constructor is the only
        // place it is built.
        if (sIsLoading) {
            quoteFields.add(QuoteField.Exchange);
            quoteFields.add(QuoteField.IndexType);
            quoteFields.add(QuoteField.ATFlagBid);
            quoteFields.add(QuoteField.ATFlagAsk);
            quoteFields.add(QuoteField.PrevClose);
            quoteFields.add(QuoteField.BidRatio);
        }
    }

    @Override
    public final void onPriceSelected(double price) {
        // Prices of zero or less are ignored. Otherwise only the price goes to the ticket panel,
        // with the current side and the constant Integer.MIN_VALUE in the quantity argument.
        if (price <= 0.0) {
            return;
        }

        if (ticketPanel != null) {
            ticketPanel.setOrderValues(isBuy, price, -2147483648L, true);
        }
    }

    /**
     * Reloads every caption and the name and side labels from resources, so a language switch
     * shows at once.
     */
    @Override
    public final void onLanguageChanged(Language language) {
        updateTitle();

        ScreenViews v = views;
        setTextFromResource(v.lblCapQueryTime, StringIds.LBL_UPD);
        setTextFromResource(v.lblQueueBuy, StringIds.LBL_QUEUE_BUY);
        setTextFromResource(v.lblQueueSell, StringIds.LBL_QUEUE_SELL);
        setTextFromResource(v.lblCapQueryTime, StringIds.LBL_UPD);

        setTextFromResource(v.lblCapSell, StringIds.LBL_BID);
        setTextFromResource(v.lblCapBuy, StringIds.LBL_ASK);

        // The long name depends on the language, so it is redrawn from the quote rather than from
        // a resource.
        updateField(QuoteField.LongName, quote);
        updateBuySellLabel();

        DralaTraStockDataView stockView = v.stockData;

        if (stockView != null) {
            stockView.setLanguage(language);
        }

        stockView = v.stockDataRight;

        if (stockView != null) {
            stockView.setLanguage(language);
        }
    }

    /**
     * Creates the ticket panel only when none exists and links it back, so P1 has a panel to place
     * and N1 has one to feed.
     */
    @Override
    public final void D1(Context context) {
        super.D1(context);

        if (ticketPanel == null) {
            ticketPanel = new AmendOrderFragment2();
            ticketPanel.amendOrderFragment = this;
        }
    }

    @Override
    public final void E1(Bundle savedState) {
        super.E1(savedState);
    }

    /**
     * Resizes each queue view to its measured size once layout has run, then posts task 23 on the
     * trade log to run after the current message.
     */
    @Override
    public final void onReady() {
        ScreenViews v = views;

        if (v.bidQueue != null) {
            int w = v.bidQueue.getMeasuredWidth();
            int h = v.bidQueue.getMeasuredHeight();
            v.bidQueue.resize(w, h);
        }

        if (v.askQueue != null) {
            int w = v.askQueue.getMeasuredWidth();
            int h = v.askQueue.getMeasuredHeight();
            v.askQueue.resize(w, h);
        }

        if (v.tradeLog != null) {
            v.tradeLog.postDelayed(new SwitchRunnable(23, this), 0L);
        }
    }

    /**
     * Uses the compact layout for layout mode 3 or a half panel, else the full one, with an
     * sIsLoading variant of each. It records the choice in compactLayout, then binds every view
     * and its listener.
     */
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        int layoutId;

        if (appConfig.layoutMode == 3 || panelSize == PanelSize.Half) {
            layoutId = sIsLoading ? LayoutIds.amendorder_root_compact_vn_view_ctrl : LayoutIds.amendorder_root_compact_view_ctrl;
            compactLayout = true;
        } else {
            layoutId = sIsLoading ? LayoutIds.amendorder_root_vn_view_ctrl : LayoutIds.amendorder_root_view_ctrl;
            compactLayout = false;
        }

        // attachToRoot is false, so the container is used only for layout parameters and the
        // caller attaches the returned view.
        View vwRoot = inflater.inflate(layoutId, container, false);
        this.contentView = vwRoot;

        ScreenViews v = this.views;

        // The direct buy and sell areas get tags, a highlight border and a click listener;
        // onThemeChanged redraws the border.
        v.directBuy = (CustLinearLayout) vwRoot.findViewById(ViewIds.view_bg_directBuy);

        if (v.directBuy != null) {
            v.directBuy.setTag("B0");
            v.directBuy.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
            v.directBuy.setOnClickListener(new ClickActionListener(26, this));
        }

        v.directSell = (CustLinearLayout) vwRoot.findViewById(ViewIds.view_bg_directSell);

        if (v.directSell != null) {
            v.directSell.setTag("S0");
            v.directSell.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
            v.directSell.setOnClickListener(new RoutedClickListener(26, this));
        }

        FrameLayout frameTrade = (FrameLayout) vwRoot.findViewById(ViewIds.frame_trade);

        v.bidQueue = (UCOrderQueueView) vwRoot.findViewById(ViewIds.wsview_OrderBidQ);
        v.askQueue = (UCOrderQueueView) vwRoot.findViewById(ViewIds.wsview_OrderAskQ);

        // Taps on a queue row come back to onOrderQueueItem with the tapped view and row.
        if (v.bidQueue != null) {
            v.bidQueue.listener = this;
        }

        if (v.askQueue != null) {
            v.askQueue.listener = this;
        }

        v.txtSymbol = (TextView) vwRoot.findViewById(ViewIds.txt_Symbol);
        v.lblSymbol = (TextView) vwRoot.findViewById(ViewIds.lblVal_Symbol);
        v.lblSymbolName = (TextView) vwRoot.findViewById(ViewIds.lblVal_SymbolName);
        v.lblMarket = (TextView) vwRoot.findViewById(ViewIds.lblVal_Market);
        v.imgIndexType = (ImageView) vwRoot.findViewById(ViewIds.img_IndexType);

        v.btnRefresh = (CustImageButton) vwRoot.findViewById(ViewIds.btn_Refresh);

        if (v.btnRefresh != null) {
            v.btnRefresh.setOnClickListener(new ClickDispatcher(this, 4));
        }

        v.imgMyQuote = (ImageView) vwRoot.findViewById(ViewIds.img_myquote);
        v.btnAddToMyQuote = (ImageButton) vwRoot.findViewById(ViewIds.btn_AddToMyQuote);

        if (v.btnAddToMyQuote != null) {
            v.btnAddToMyQuote.setOnClickListener(new QuoteActionListener(this, 1));
        }

        v.lblBuySell = (CustTextView) vwRoot.findViewById(ViewIds.lblVal_BuySell);

        v.lblCapSell = (TextView) vwRoot.findViewById(ViewIds.lblCap_Sell);
        v.lblCapBuy = (TextView) vwRoot.findViewById(ViewIds.lblCap_Buy);

        v.lblBid0 = (TextView) vwRoot.findViewById(ViewIds.lblVal_Bid0);
        v.lblAsk0 = (TextView) vwRoot.findViewById(ViewIds.lblVal_Ask0);

        v.lblQueueBuy = (TextView) vwRoot.findViewById(ViewIds.lblCap_QueueBuy);
        v.lblQueueSell = (TextView) vwRoot.findViewById(ViewIds.lblCap_QueueSell);

        v.viewBidAsk = vwRoot.findViewById(ViewIds.view_BidAsk);

        v.swipeRefresh = (CustSwipeRefreshLayout) vwRoot.findViewById(ViewIds.swipeRefresh);

        // Pull-to-refresh calls onRefresh, which reloads the last symbol through onEnabled2.
        if (v.swipeRefresh != null) {
            v.swipeRefresh.setOnRefreshListener(this);
        }

        v.loadingView = (LoadingView) vwRoot.findViewById(ViewIds.view_Loading2);

        // Separator
        v.sep = vwRoot.findViewById(ViewIds.view_sep);
        v.sep5 = vwRoot.findViewById(ViewIds.view_sep5);
        v.sepBidAsk = vwRoot.findViewById(ViewIds.view_BidAsk_sep);
        v.sepBidQueue = vwRoot.findViewById(ViewIds.wsview_OrderBidQ_sep);
        v.sepAskQueue = vwRoot.findViewById(ViewIds.wsview_OrderAskQ_sep);

        v.panelSnap = vwRoot.findViewById(ViewIds.viewPanelSnap);
        v.lblCapQueryTime = (TextView) vwRoot.findViewById(ViewIds.lblCap_QueryTime);
        v.lblQueryTime = (TextView) vwRoot.findViewById(ViewIds.lblVal_QueryTime);

        v.tradeLog = (UCTLogTableView) vwRoot.findViewById(ViewIds.view_TLog);
        // orderTable and tradeLog refer to the same view.
        v.orderTable = v.tradeLog;
        v.bidOfferBar = vwRoot.findViewById(ViewIds.view_BidOfferBar);

        v.stockData = (DralaTraStockDataView) vwRoot.findViewById(ViewIds.pairView_StockData);
        v.stockDataRight = (DralaTraStockDataView) vwRoot.findViewById(ViewIds.pairView_StockData_R);

        v.bgBid = (CustLinearLayout) vwRoot.findViewById(ViewIds.view_bg_Bid);
        v.bgOffer = (CustLinearLayout) vwRoot.findViewById(ViewIds.view_bg_Offer);

        return vwRoot;
    }

    /**
     * Makes the trade log a 15-row table with scrolling off and this screen as its delegate, and
     * makes both stock-data views ticket style. It tags the bid background B and the offer
     * background S, then places the ticket panel.
     */
    @Override
    public final void P1(View view, Bundle savedInstanceState) {
        super.P1(view, savedInstanceState);

        ScreenViews v = this.views;

        if (v.tradeLog != null) {
            v.tradeLog.setAdapter(new TradeLogAdapter(this.activity, (CustListView) v.tradeLog.listHolder.listView));
            v.tradeLog.setMode(MarketType.VNNoChg);

            UCTLogTableView logView = v.tradeLog;
            logView.scrollEnabled = false;
            logView.applyScrollMode();

            v.tradeLog.setTotalRow(15);

            TableBaseView table = v.tradeLog;
            table.delegate = this;
            table.showLoading(false);
        }

        if (v.stockData != null) {
            v.stockData.listener = this;
            v.stockData.visibleDetail = true;
            v.stockData.setIsTicket(true);
        }

        if (v.stockDataRight != null) {
            v.stockDataRight.listener = this;
            v.stockDataRight.visibleDetail = true;
            v.stockDataRight.setIsTicket(true);
        }

        if (v.bgBid != null) {
            v.bgBid.setTag("B");
            v.bgBid.setOnClickListener(new ClickActionListener(26, this));
        }

        if (v.bgOffer != null) {
            v.bgOffer.setTag("S");
            v.bgOffer.setOnClickListener(new StatusClickListener(26, this));
        }

        // The ticket panel replaces frame_trade's content in a child transaction on the back
        // stack; D1 has already made sure ticketPanel is non-null.
        FragmentManager fm = getChildFragmentManager();
        BackStackRecord ft = new BackStackRecord(fm);
        ft.addToBackStack(null);
        ft.replace(ViewIds.frame_trade, ticketPanel);
        ft.commit();

        // Fills the queues from any quote already set; a null quote empties them.
        updateQueues(this.quote);
    }

    @Override
    public final void L1() {
        super.L1();
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    /**
     * Drops the ticket panel and host listener; on the next attach, D1 sees the null panel and
     * makes a new one.
     */
    @Override
    public final void I1() {
        E = true;
        ticketPanel = null;
        hostListener = null;
    }

    /**
     * Feeds the current order into the ticket panel in order: reset, rebind its order listener,
     * symbol, side, price and quantity, then the account key and a full refresh. Then it redraws
     * this screen and subscribes to the watch list.
     */
    @Override
    public final void N1() {
        super.N1();

        if (this.ticketPanel != null) {
            ticketPanel.resetState();

            AmendOrderFragment2 panel = ticketPanel;
            OrderData orderData = this.order;
            app.ui6.DataSource previous = panel.orderData;

            // The old data source's listener is removed first, so the panel listens to one order
            // at a time.
            if (previous != null) {
                previous.removeListener(panel);
                panel.orderData = null;
            }

            if (orderData != null) {
                panel.orderData = orderData;
                orderData.addListeners(panel, panel.orderFields);
            }

            panel.updateOrderViews();

            // With sIsLoading set and no quote yet, the panel gets stock data from the order's
            // symbol, formatted with format 2 when sAutoRefresh is set.
            if (sIsLoading && quote == null && order != null) {
                String symbol;

                if (sAutoRefresh) {
                    symbol = UiUtil.formatSymbol(order.displayCode, order.dataSource, 2);
                } else {
                    symbol = order.displayCode;
                }

                ticketPanel.setStockData(symbolUtils.normalize(symbol, true));
            }

            if (order != null) {
                // A futures order carries its size in futuresQty rather than quantity.
                long quantity = isFutures ? order.futuresQty : order.quantity;

                ticketPanel.setOrderValues(order.side != BSType.Sell, order.price, quantity, false);
            }

            ticketPanel.setAccount(pendingKey);
            ticketPanel.refreshAll();
        }

        refreshAllFields();

        updateBuySellLabel();
        updateTime();

        // Subscribed here and removed in O1 or onBack.
        symbolWatcher = symbolWatchers.get();
        symbolWatcher.addListener(this, QuoteField.SymbolList);
        updateWatchState();
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void X0() {
    }

    /**
     * Releases the watch list before the base call.
     */
    @Override
    public final void O1() {
        if (symbolWatcher != null) {
            symbolWatcher.removeListener(this);
            symbolWatcher = null;
        }

        super.O1();
    }

    /**
     * Reapplies every color, border and drawable from the theme. With sIsLoading the bid/ask
     * captions take bid and ask colors and the queues are transparent; otherwise the captions are
     * gray, the prices white and the queues use the default background.
     */
    @Override
    public final void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        updateBuySellLabel();

        ScreenViews v = views;
        setImageRes(v.imgMyQuote, ColorIds.DRAW_STAR);
        setViewTextColorRes(v.lblBuySell, ColorIds.FGCOLOR_TEXT_DEF);
        setViewTextColorRes(v.txtSymbol, ColorIds.FGCOLOR_TEXT_STOCK_INPUT);

        int white = ColorIds.FGCOLOR_TEXT_DEF_WHITE;
        setViewTextColorRes(v.lblSymbolName, white);
        setViewTextColorRes(v.lblSymbol, white);
        setBackgroundDrawableRes(v.viewBidAsk, ColorIds.DRAW_BG_BIDASK);

        if (v.lblCapSell != null) {
            v.lblCapSell.setTextColor(UiUtil.getColor(sIsLoading ? ColorIds.FGCOLOR_TEXT_BID : ColorIds.FGCOLOR_TEXT_DEF_GRAY));
        }

        if (v.lblBid0 != null && !sIsLoading) {
            v.lblBid0.setTextColor(UiUtil.getColor(white));
        }

        if (v.lblCapBuy != null) {
            v.lblCapBuy.setTextColor(UiUtil.getColor(sIsLoading ? ColorIds.FGCOLOR_TEXT_ASK : ColorIds.FGCOLOR_TEXT_DEF_GRAY));
        }

        if (v.lblAsk0 != null && !sIsLoading) {
            v.lblAsk0.setTextColor(UiUtil.getColor(white));
        }

        if (v.lblQueueBuy != null) {
            v.lblQueueBuy.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_ROW_BID));
            v.lblQueueBuy.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_BUY));
        }

        if (v.lblQueueSell != null) {
            v.lblQueueSell.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_ROW_ASK));
            v.lblQueueSell.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SELL));
        }

        setBackgroundColorRes(v.bidQueue, sIsLoading ? ColorIds.TRANSPARANT : ColorIds.BGCOLOR_VIEW_DEF);

        if (v.bidQueue != null) {
            v.bidQueue.applyTheme(theme);
        }

        setBackgroundColorRes(v.askQueue, sIsLoading ? ColorIds.TRANSPARANT : ColorIds.BGCOLOR_VIEW_DEF);

        if (v.askQueue != null) {
            v.askQueue.applyTheme(theme);
        }

        int sepColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);

        if (v.sep != null) {
            v.sep.setBackgroundColor(sepColor);
        }

        if (v.sep5 != null) {
            v.sep5.setBackgroundColor(sepColor);
        }

        if (v.sepBidAsk != null) {
            v.sepBidAsk.setBackgroundColor(sepColor);
        }

        if (v.sepBidQueue != null) {
            v.sepBidQueue.setBackgroundColor(sepColor);
        }

        if (v.sepAskQueue != null) {
            v.sepAskQueue.setBackgroundColor(sepColor);
        }

        if (v.panelSnap != null) {
            v.panelSnap.setBackgroundColor(sepColor);
        }

        setBackgroundColorRes(v.panelSnap, ColorIds.BGCOLOR_VIEW_TITLE);
        setViewTextColorRes(v.lblCapQueryTime, ColorIds.FGCOLOR_TEXT_CAP);
        setViewTextColorRes(v.lblQueryTime, ColorIds.FGCOLOR_TEXT_VAL);

        if (v.stockData != null) {
            v.stockData.setTheme(theme);
        }

        if (v.stockDataRight != null) {
            v.stockDataRight.setTheme(theme);
        }

        if (v.askQueue != null) {
            v.askQueue.applyTheme(theme);
        }

        if (v.bidQueue != null) {
            v.bidQueue.applyTheme(theme);
        }

        TableBaseView table = v.tradeLog;

        if (table != null) {
            table.applyTheme(theme);
        }

        setViewTextColorRes(v.lblMarket, white);

        if (v.lblMarket != null) {
            v.lblMarket.setBackgroundResource(DrawableIds.border_val_b);
        }

        if (v.directBuy != null) {
            v.directBuy.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }

        if (v.directSell != null) {
            v.directSell.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }

        if (v.bgBid != null) {
            v.bgBid.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }

        if (v.bgOffer != null) {
            v.bgOffer.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }
    }

    @Override
    public final void onEnabled() {
        // The quote is refreshed only when lastUpdate holds a value and a quote is bound.
        isDisabled = true;
        updateBuySellLabel();

        Date lastUpdate = this.lastUpdate;

        if (!g_2.isNullOrEmpty(lastUpdate) && this.quote != null) {
            this.setLastUpdate(lastUpdate);
        }

        boolean isChart = isLoggedIn();
        AppConfig config = appConfig;
        // Uses format 5 only when logged in and in layout mode 3, else format 2; the formatted
        // symbol replaces pendingText.
        int format = (isChart && config.layoutMode == 3) ? 5 : 2;
        String text = UiUtil.formatSymbol(pendingText, DataSource.None, format);
        pendingText = text;

        // An empty symbol clears the quote; with update false, only the symbol and name fields are
        // redrawn.
        if (f_2.isNullOrEmpty(text)) {
            setQuote(null, false);
        }
        else if (f_2.isNullOrEmpty(pendingValue) ||
                (!f_2.isNullOrEmpty(pendingValue) && !pendingValue.equals(text))) {

            pendingText = text;

            // When logged in and in layout mode 2, the quote comes from a local normalize lookup
            // and pendingValue is set at once. Otherwise requestItemWithType asks for the symbol,
            // and pendingText stays set so a later onEventDetail can match it.
            boolean isLookup = isLoggedIn() && config.layoutMode == 2;

            setQuote(symbolUtils.normalize(pendingText, isLookup), false);

            if (!isLookup) {
                requestItemWithType(pendingText, 2);
            }
            else {
                pendingValue = (this.quote != null) ? this.quote.code : null;

                // Shows the overlay only when an order-book query was sent and the quote has no
                // market code.
                if (placeRelatedOrder() && this.quote.marketCode == (short) MarketCode.None.value) {
                    setOverlayVisible(true);
                }

                pendingText = null;
            }
        }

        symbolWatcher = symbolWatchers.get();
        symbolWatcher.addListener(this, QuoteField.SymbolList);

        updateWatchState();
    }

    /**
     * Unbinds the quote and the watch list and empties lastUpdate. Because setQuote(null, …)
     * leaves quote null, pendingValue ends up null here.
     */
    @Override
    public final void onBack(boolean removed) {
        super.onBack(removed);
        setQuote(null, true);

        pendingValue = (quote != null) ? quote.code : null;

        if (symbolWatcher != null) {
            symbolWatcher.removeListener(this);
            symbolWatcher = null;
        }

        g_2.makeEmpty(lastUpdate);
    }

    /**
     * Turns a tapped queue row into a price. The bid view reads quote.bidQueue and any other view
     * reads quote.askQueue; negative rows, rows past the end and a null quote are ignored. For
     * example, row 2 on the bid view sends bidQueue.get(2).price to the panel.
     */
    @Override
    public final void onOrderQueueItem(UCOrderQueueView view, int rowIndex) {

        if (rowIndex < 0 || quote == null) {
            return;
        }

        ArrayList<QueueEntry> quoteLevels;

        if (view == this.views.bidQueue) {
            quoteLevels = quote.bidQueue;
        }
        else {
            quoteLevels = quote.askQueue;
        }

        if (rowIndex < quoteLevels.size()) {
            QueueEntry level = quoteLevels.get(rowIndex);
            double price = level.price;

            if (ticketPanel != null) {
                ticketPanel.setOrderValues(this.isBuy, price, -2147483648L, true);
            }

            updateBuySellLabel();
        }
    }

    /**
     * Handles only OrderData values. isFutures is reset first and becomes true only when the
     * market type equals "FUTURES" exactly.
     */
    @Override
    public final void onDataChanged(Object value) {

        if (!(value instanceof OrderData)) {
            return;
        }

        OrderData orderData = (OrderData) value;

        String accountCode = orderData.accountCode;
        String marketType = orderData.marketType;

        this.accountCode = accountCode;
        this.isFutures = false;

        if (!f_2.isNullOrEmpty(marketType)) {
            this.isFutures = marketType.equals("FUTURES");
        }

        if (!f_2.isNullOrEmpty(this.accountCode)) {
            // The order is looked up only when the account code is non-empty. If the lookup
            // returns null, order becomes null and pendingKey, side, price and quantity keep their
            // earlier values.
            this.order = alertStore.findOrder(orderData.orderId, false, isFutures, false);

            if (order != null) {
                pendingText = sAutoRefresh
                              ? UiUtil.formatSymbol(order.displayCode, order.dataSource, 2)
                              : order.displayCode;

                // pendingKey becomes the key that onEventDone matches replies against, and the key
                // passed to the ticket panel as the account; the amend is sent for it (its order
                // number).
                pendingKey = order.orderNo;

                if (this.ticketPanel != null) {
                    ticketPanel.setAccount(pendingKey);
                }

                subAccount = order.subAccount;
                this.isBuy = (order.side != BSType.Sell);
                this.price = order.price;
                this.quantity = order.quantity;
            }
        }
    }

    /**
     * Routes change notices. A quote field reaches updateField only for the bound quote; a change
     * on the quote's exchange redraws the exchange data and both AT flags; a change on the watch
     * list redraws the watch state.
     */
    @Override
    public final void onDataUpdated(app.ui6.DataSource source, QuoteField field) {
        super.onDataUpdated(source, field);

        if (source instanceof Quote2) {
            Quote2 q = (Quote2) source;

            if (q.equals(this.quote)) {
                updateField(field, q);
            }
        }
        else if (source instanceof ExchangeInfo) {
            ExchangeInfo info = (ExchangeInfo) source;
            Quote2 q = this.quote;

            if (q != null && q.exchangeCode == info.code) {
                ScreenViews v = this.views;

                if (v.stockData != null) {
                    v.stockData.updateExchange(this.exchangeInfo, q);
                }

                if (v.stockDataRight != null) {
                    v.stockDataRight.updateExchange(this.exchangeInfo, this.quote);
                }

                updateField(QuoteField.Exchange, this.quote);
                updateField(QuoteField.ATFlagBid, this.quote);
                updateField(QuoteField.ATFlagAsk, this.quote);
            }
        }
        else if (source instanceof SymbolList && ((SymbolList) source).equals(symbolWatcher)) {
            updateWatchState();
        }
    }

    @Override
    public final void onEventDetail(PushMessage event, Quote2 q) {
        // Acts only on a push of ordinal 1 whose symbol matches the one awaiting load in
        // pendingText.
        if (IntEnums.ordinal(event.pushType) == 1 && UiUtil.isSameCode(event.symbolCode, pendingText)) {
            // sameCode is read before setQuote changes pendingValue, so it tells whether the reply
            // is for the symbol already shown.
            boolean sameCode = UiUtil.isSameCode(pendingValue, pendingText);

            if (event.success) {
                setQuote(q, true);

                pendingValue = (quote != null) ? quote.code : null;
                setLastUpdate(null);

                // For futures, the ticket panel gets the holding and account found in alertStore
                // for the order's symbol, display code and market type.
                if (isFutures) {
                    if (order != null) {
                        String orderSymbol = order.symbol;
                        String displayCode = order.displayCode;
                        String marketType = order.marketType;
                        AlertStore store = alertStore;
                        Holding hold = store.findHolding(orderSymbol, displayCode, marketType, true);
                        AccountData acc = store.findAccount(1, order.symbol, true);

                        if (ticketPanel != null) {
                            ticketPanel.setPositionData(hold);
                            ticketPanel.setBuyPowerData(acc);
                        }
                    }
                }
                else if ((!isLoggedIn() || !sameCode) && placeRelatedOrder() && f_2.isNullOrEmpty(quote.orderNumber)) {
                    // Reached when not futures: the overlay shows when the user is logged out or
                    // the symbol is new, an order-book query was sent, and the quote has no order
                    // number.
                    setOverlayVisible(true);
                }
            }

            // pendingText is cleared after success or failure, so later pushes for the same symbol
            // are no longer matched.
            pendingText = null;
            scheduleRefresh(false);
        }
    }

    /**
     * Handles only replies whose code equals pendingKey. An AmendOrder request type is mapped to
     * ItemType.AmendOrder before the switch; other replies use their own item type.
     */
    @Override
    public final void onEventDone(PushMessage e) {
        ResultEvent event = (ResultEvent) e;
        String requestId = event.code;

        if (f_2.isNullOrEmpty(requestId) || !requestId.equals(pendingKey)) {
            return;
        }

        ItemType type = (event.requestType == RequestType.AmendOrder)
                        ? ItemType.AmendOrder
                        : event.itemType;

        // Dispatches on the item type ordinal: 4 hides the overlay, 36 and 38 go to the ticket
        // panel, 21 ends the OTP step, 23 follows success with a status query, and 20 alerts on
        // failure.
        switch (type.ordinal()) {
            case 4: {
                setOverlayVisible(false);
                break;
            }

            case 36:
            case 38: {
                if (ticketPanel != null) {
                    ticketPanel.onEventDone(event);
                }
                break;
            }

            // With an OTP page up, its input is cleared first. On success, busy state and popups
            // are cleared and the page released before submitAmend runs; on failure, an amend
            // alert shows the reply's title and message.
            case 21: {
                setOverlayVisible(false);

                if (amendDialog != null) {
                    amendDialog.clearInputCode();

                    if (event.success) {
                        appGlobals.setBusy(false);
                        loadingFlag = false;
                        dismissPopups();

                        if (amendDialog != null) {
                            amendDialog.listener = null;
                            amendDialog = null;
                        }

                        submitAmend();
                        break;
                    }

                    AlertHelper.show(UiUtil.getString(StringIds.TT_AMEND_ORDER), event.title, event.message, true);
                }

                break;
            }

            case 23: {
                setOverlayVisible(false);

                // On success, the panel is posted task 16. When both pendingKey and a quote code
                // exist, an order status request is sent for the quote's short code, data source
                // and order number.
                if (event.success) {
                    WorkspaceFragment panel = ticketPanel;

                    if (panel != null) {
                        UiUtil.postToActivity(new SwitchRunnable(16, panel), panel.activity);
                    }

                    if (!f_2.isNullOrEmpty(pendingKey)) {
                        if (quote != null && !f_2.isNullOrEmpty(quote.code)) {
                            String code2 = UiUtil.toShortCode(quote.code, 2);
                            DataSource source = UiUtil.getDataSource(quote.code);
                            FixMessage fixInput = FixMessages.buildOrderStatus(pendingKey, appConfig.connectionId, code2, source, quote.orderNumber);

                            if (fixInput != null) {
                                OrderBase order = new OrderBase(pendingKey);
                                order.setOrderRef(pendingValue);

                                dispatchFeedRequest(fixInput, order);
                            }
                        }
                    }
                }

                break;
            }

            case 20: {
                // A failure shows the reply in an amend alert; either way, any open OTP page has
                // its input cleared.
                if (!event.success) {
                    AlertHelper.show(
                        UiUtil.getString(StringIds.TT_AMEND_ORDER),
                        event.title,
                        event.message,
                        true
                    );
                }

                if (amendDialog != null) {
                    amendDialog.clearInputCode();
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Turns refresh on, then requests pendingValue again as the symbol; with no pendingValue,
     * refresh is turned back off.
     */
    @Override
    public final void onEnabled2() {
        scheduleRefresh(true);

        if (!f_2.isNullOrEmpty(pendingValue)) {
            pendingText = pendingValue;
            requestItem(pendingText);
        }
        else {
            scheduleRefresh(false);
        }
    }

    @Override
    public final void onRefresh() {
        onEnabled2();
    }

    /**
     * Reply from the OTP page. A null string clears busy state and closes popups. An empty string
     * calls queryOrderDetail and clears the input when nothing was sent. Any other string is
     * stored and sent with buildOtpVerify, tagged with pendingKey.
     */
    @Override
    public final void onResult(OtpFragment hostFragment, String symbol, Boolean success) {
        this.symbol = symbol;

        if (symbol == null) {
            appGlobals.setBusy(false);
            loadingFlag = false;
            dismissPopups();
        }
        else if (symbol.length() == 0) {
            if (!queryOrderDetail()) {
                if (amendDialog != null) {
                    amendDialog.clearInputCode();
                }
            }
        }
        else {
            FixMessage fix = FixMessages.buildOtpVerify(this.symbol, 2);

            if (fix != null) {
                dispatchFeedRequest(fix, new OrderBase(pendingKey));
            }
        }
    }

    @Override
    public final void onSort(QuoteField field, SortOrder sortOrder) {
    }

    @Override
    public final void onCellClick(View view, int row, QuoteField field) {
    }

    @Override
    public final void onScrolled(View view, int firstVisibleItem, int visibleItemCount) {
    }

    @Override
    public final void onTableReload() {
    }

    /**
     * When the value is empty, lastUpdate takes the server time; either way the time label is
     * redrawn.
     */
    @Override
    public final void setLastUpdate(Date value) {
        super.setLastUpdate(value);

        if (g_2.isNullOrEmpty(value)) {
            this.lastUpdate.setTime(connectionState.getServerTime().getTime());
        }

        this.updateTime();
    }

    /**
     * Writes one quote field into its views; the cases are QuoteField ordinals, and some cases
     * redraw other fields. A null quote or QuoteField.None does nothing.
     */
    public final void updateField(QuoteField field, Quote2 q) {

        if (q == null || field == QuoteField.None) {
            return;
        }

        ScreenViews v = this.views;

        switch (field.ordinal()) {
            case 188: {
                setTextAsyncSimple(v.lblSymbolName, q.getLongName(appConfig.language));
                return;
            }

            // This field redraws nominal, bid and ask together.
            case 224: {
                updateField(QuoteField.Nominal, q);
                updateField(QuoteField.BidPrice, q);
                updateField(QuoteField.AskPrice, q);
                return;
            }

            case 370: {
                setViewLater(v.imgIndexType, TextStyle.IndexType, q.indexType, false);
                return;
            }

            // A NaN ratio draws the bar in the default color for both sides at 0.5; otherwise it
            // uses the bid and ask colors at the quote's own ratio.
            case 382: {
                double rate = q.ratio;
                boolean noRate = Double.isNaN(rate);
                int bidColor = UiUtil.getColor(noRate ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_BID);
                int askColor = UiUtil.getColor(noRate ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_ASK);
                double ratio = noRate ? 0.5 : rate;

                runOnView(v.bidOfferBar, new BarColors(bidColor, askColor, (float) ratio));
                return;
            }

            case 254:
            case 395: {
                // When the bid side is empty, the label shows the formatted exchange code with the
                // plain style instead of a price.
                if (q.bidEmpty) {
                    setTextAsyncWithStyle(v.lblBid0, ValueFormatter.formatNumber(q.exchangeCode), TextStyle.StyleVal);
                    return;
                }

                String text = ValueFormatter.formatPrice(FormatType.BidAskPrice, q.bidPrice);
                TextStyle style = sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleVal;
                // Animates only for a direct BidPrice update while updateEnabled is set;
                // refreshAllFields and setQuote clear that flag, so their bulk redraws do not
                // animate.
                boolean animate = (field == QuoteField.BidPrice) && updateEnabled;

                setTextAsyncFull(v.lblBid0, text, style, q.bidFlag, animate);
                return;
            }

            case 255:
            case 396: {
                // Mirrors the bid case for the ask label, reading askEmpty, askPrice and askFlag.
                if (q.askEmpty) {
                    setTextAsyncWithStyle(v.lblAsk0, ValueFormatter.formatNumber(q.exchangeCode), TextStyle.StyleVal);
                    return;
                }

                String text = ValueFormatter.formatPrice(FormatType.BidAskPrice, q.askPrice);
                TextStyle style = sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleVal;
                boolean animate = (field == QuoteField.AskPrice) && updateEnabled;

                setTextAsyncFull(v.lblAsk0, text, style, q.askFlag, animate);
                return;
            }

            // Resolves the exchange only once per quote, since setQuote sets exchangeInfo first.
            // The first time, it subscribes, redraws both AT flags and the exchange views, and
            // gives the queues the exchange.
            case 205: {
                if (this.exchangeInfo == null) {
                    this.exchangeInfo = connectionState.getExchangeInfo(q.exchangeCode);

                    if (this.exchangeInfo != null) {
                        this.exchangeInfo.addListener(this, QuoteField.MktStatus);

                        updateField(QuoteField.ATFlagBid, q);

                        QuoteField f = QuoteField.ATFlagAsk;

                        try {
                            updateField(f, q);
                        }
                        catch (Throwable e) {
                            throw e;
                        }

                        if (v.stockData != null) {
                            v.stockData.updateExchange(this.exchangeInfo, q);
                        }

                        if (v.stockDataRight != null) {
                            v.stockDataRight.updateExchange(this.exchangeInfo, q);
                        }
                    }

                    if (v.bidQueue != null) {
                        v.bidQueue.setDataContextExchgInfo(this.exchangeInfo);
                    }

                    if (v.askQueue != null) {
                        v.askQueue.setDataContextExchgInfo(this.exchangeInfo);
                    }
                }
            }
            // the exchange update also refreshes the symbol labels
            case 184: {
                // Writes the formatted code into the input and label, redraws the watch state, and
                // posts the market name for the code's data source.
                String code = q.code;
                String text = ValueFormatter.formatSymbolText(FormatType.FormatSymbol, code);

                setTextAsyncSimple(v.txtSymbol, text);
                setTextAsyncSimple(v.lblSymbol, text);
                updateWatchState();

                String market = ValueFormatter.formatMarket(UiUtil.getDataSource(code), false);
                UiUtil.postToActivity(new SelectAllLabelUpdate(this, market, 12), this.activity);
                return;
            }

            default:
                return;
        }
    }

    /**
     * Replaces the bound quote. The old quote and exchange are unsubscribed and requestItemAlt is
     * sent for the old code; the new ones are subscribed and the lot and futures flags recomputed.
     * With update true, the queues and all fields are redrawn; with false, only symbol and name.
     */
    public final void setQuote(Quote2 value, boolean update) {

        this.updateEnabled = false;

        if (this.quote != null) {
            this.quote.removeListener(this);
            requestItemAlt(this.quote.code, 2);
            this.quote = null;

            if (exchangeInfo != null) {
                exchangeInfo.removeListener(this);
                exchangeInfo = null;
            }
        }

        ScreenViews v = this.views;

        if (value != null) {
            this.quote = value;
            this.exchangeInfo = connectionState.getExchangeInfo(value.exchangeCode);

            if (v.stockData != null) {
                v.stockData.updateExchange(this.exchangeInfo, this.quote);
            }

            if (v.stockDataRight != null) {
                v.stockDataRight.updateExchange(this.exchangeInfo, this.quote);
            }

            this.quote.addListeners(this, quoteFields);

            if (exchangeInfo != null) {
                exchangeInfo.addListener(this, QuoteField.MktStatus);
            }

            // isFutures here overrides the value onDataChanged took from the order's market type.
            isSpecialLot = this.quote.isSpecialLot();
            isFutures = UiUtil.isFuturesCode(this.quote.code);
        }

        if (update) {
            updateQueues(this.quote);
            refreshAllFields();
        }
        else {
            updateField(QuoteField.Symbol, this.quote);
            updateField(QuoteField.LongName, this.quote);
        }

        UiUtil.postToActivity(new ViewUpdateTask2(27, this), activity);

        Quote2 q = this.quote;

        if (v.tradeLog != null) {
            // The trade log gets task 23 posted 400 ms later, then the new quote as its data
            // context and a reload.
            if (v.tradeLog != null) {
                v.tradeLog.postDelayed(new SwitchRunnable(23, this), 400L);
            }

            v.tradeLog.setDataContext(q);
            v.tradeLog.reloadData(false);
        }

        final Quote2 wrapper = this.quote;

        if (v.stockData != null) {
            // Layout numbers: the left view uses 7 for special lots, else 11 for futures, else 5;
            // the right view uses 10 for futures, else 6. For example, a futures code that is not
            // a special lot gives 11 and 10.
            int structType = isSpecialLot ? 7 : (isFutures ? 11 : 5);
            v.stockData.bindQuote(wrapper, structType, this.exchangeInfo);
        }

        if (v.stockDataRight != null) {
            int structType = isFutures ? 10 : 6;
            v.stockDataRight.bindQuote(wrapper, structType, this.exchangeInfo);
        }

        // The ticket panel gets the new quote, or null when it was cleared.
        if (this.ticketPanel != null) {
            ticketPanel.setStockData(this.quote);
        }

        this.updateEnabled = true;
    }

    /**
     * With no quote, an empty Quote2("") is drawn, so each view is overwritten instead of being
     * skipped by updateField's null check; updateEnabled stays off during the loop.
     */
    public final void refreshAllFields() {

        Quote2 q = (this.quote == null) ? new Quote2("") : this.quote;
        this.updateEnabled = false;

        for (QuoteField f : this.quoteFields) {
            this.updateField(f, q);
        }

        this.updateEnabled = true;
    }

    /**
     * Posts the localized buy or sell text with the BuySell style and the side, so the label's
     * color can follow the side.
     */
    public final void updateBuySellLabel() {
        BSType side = (this.isBuy) ? BSType.Buy : BSType.Sell;
        String text = UiUtil.getString(isBuy ? StringIds.LBL_BUY : StringIds.LBL_SELL);

        setTextAsyncObj(views.lblBuySell, text, TextStyle.BuySell, side);
    }

    /**
     * Looks up the exchange from this.quote but takes the queue items from q; a null q empties
     * both queues.
     */
    public final void updateQueues(Quote2 q) {
        ExchangeInfo e = null;

        if (this.quote != null) {
            e = connectionState.getExchangeInfo(this.quote.exchangeCode);
        }

        ScreenViews v = this.views;

        if (v.bidQueue != null) {
            ArrayList<QueueEntry> items = (q == null) ? null : q.bidQueue;
            v.bidQueue.setQueue(items, e);
        }

        if (v.askQueue != null) {
            ArrayList<QueueEntry> items = (q == null) ? null : q.askQueue;
            v.askQueue.setQueue(items, e);
        }
    }

    /**
     * Shows the star only for a valid code, and marks it watched when the watch list holds the
     * code in format 4; a null quote gives a null symbol.
     */
    public final void updateWatchState() {

        Quote2 q = this.quote;
        String symbol = (q != null) ? UiUtil.formatSymbol(q.code, DataSource.None, 4) : null;
        SymbolList watcher = symbolWatcher;
        boolean watched = (watcher != null && watcher.containsSymbol(symbol));
        boolean visible = UiUtil.isValidCode(symbol);

        UiUtil.postToActivity(new CaldaLioDetailFragment(this, visible, watched), activity);
    }

    /**
     * Posts the login state, then the last update as hour and minute, or " - " when it is empty.
     */
    public final void updateTime() {

        boolean updated = isLoggedIn();
        UiUtil.postToActivity(new LoginStateUpdate(this, updated, 9), activity);

        String time = g_2.isNullOrEmpty(lastUpdate) ? " - " : ValueFormatter.formatDate(FormatType.HrMin, lastUpdate);
        UiUtil.postToActivity(new UiUpdateTask(this, time, 17), activity);
    }

    /**
     * Posts both the requested value and that value combined with the login state; a logged-out
     * user always gets false for the first.
     */
    public final void scheduleRefresh(boolean value) {
        boolean updateEnabled = isLoggedIn() && value;
        UiUtil.postToActivity(new DelayedUiUpdate(this, updateEnabled, value, 0), activity);
    }

    /**
     * Sends the amend. A non-futures amend needs pendingKey, accountCode, a non-NaN non-negative
     * price and a positive quantity, and carries the trade PIN settings and an OTP code. A futures
     * amend checks the stored order and goes out as a FuturesRequest. When nothing is sent,
     * refresh is turned off.
     */
    public final void submitAmend() {
        scheduleRefresh(true);

        boolean isFutures = this.isFutures;
        TradeSessionState state = this.connectionState;

        if (!isFutures) {
            boolean sent = false;

            if (!f_2.isNullOrEmpty(pendingKey) && !f_2.isNullOrEmpty(accountCode) && !Double.isNaN(price)) {
                double price = this.price;

                if (!(price < 0.0)) {
                    long quantity = this.quantity;

                    // Long.MIN_VALUE is excluded explicitly; a quantity of 0 also fails, so
                    // nothing is sent and refresh is turned off.
                    if (quantity != Long.MIN_VALUE && quantity > 0L) {
                        String orderNumber = pendingKey;
                        String accountCode = this.accountCode;
                        boolean isAmend = state.needTradePin;
                        String broker = state.tradePin;
                        // The OTP code is null when sAutoRefresh is set, otherwise the OTP page's
                        // string in local mode, otherwise the session's otpToken.
                        String otpCode = sAutoRefresh ? null : (UiUtil.isLocalMode() ? symbol : state.otpToken);

                        FixMessage fix = FixMessages.buildAmendOrder(orderNumber, accountCode, price, quantity, isAmend, broker, otpCode);

                        if (fix != null) {
                            OrderBase order = new OrderDraft(pendingKey);
                            order.accountNo = this.accountCode;
                            order.subAccount = this.subAccount;
                            dispatchFeedRequest(fix, order);
                            sent = true;
                        }
                    }
                }
            }

            if (!sent) {
                scheduleRefresh(false);
                return;
            }
        }

        // A non-futures amend that was sent ends here, since only the futures path continues.
        if (!this.isFutures) {
            return;
        }

        boolean sent = false;

        // The checks read the stored order, but the price and quantity sent are this screen's own
        // fields, tagged with the order's symbol and account.
        if (!f_2.isNullOrEmpty(order.symbol) && order.exchange != app.data2.DataSource.None && !Double.isNaN(order.price)
                && !(order.price < 0.0) && order.quantity != Long.MIN_VALUE && order.quantity > 0L) {
            FuturesRequest request = g_2.amendOrderRequest(order.symbol, order.exchange, this.price, this.quantity, false, state.routeL);

            if (request != null) {
                OrderBase orderBase = new OrderDraft(order.symbol);
                orderBase.accountNo = order.accountCode;
                dispatchRequest(request, orderBase);
                sent = true;
            }
        }

        if (!sent) {
            scheduleRefresh(false);
        }
    }

    /**
     * Builds an OTP request keyed by the session's first client group for futures, or by
     * pendingKey otherwise. It returns true only when the request was sent; a futures session with
     * no client groups sends nothing.
     */
    public final boolean queryOrderDetail() {

        boolean isFutures = this.isFutures;
        boolean sent = false;

        if (isFutures || !f_2.isNullOrEmpty(pendingKey)) {
            TradeSessionState state = this.connectionState;

            if (!this.isFutures || state == null || state.clientGroups.size() > 0) {
                String key = this.isFutures ? (String) state.clientGroups.get(0) : pendingKey;

                FixMessage fix = FixMessages.buildOtpRequest(key, 1, 2);

                if (fix != null) {
                    dispatchFeedRequest(fix, new OrderBase(pendingKey));
                    sent = true;
                }

                return sent;
            }
        }

        return false;
    }

    /**
     * Sends an order-book query for the quote's short code and data source, tagged with pendingKey
     * and pendingValue; it needs both a key and a quote. The returned flag decides the overlay in
     * onEnabled and onEventDetail.
     */
    public final boolean placeRelatedOrder() {

        if (!f_2.isNullOrEmpty(pendingKey)
            && this.quote != null) {
            Quote2 q = this.quote;
            String code = UiUtil.toShortCode(q.code, 2);
            DataSource source = UiUtil.getDataSource(this.quote.code);
            FixMessage fix = FixMessages.buildOrderBookQuery(code, source, appConfig.connectionId);

            if (fix != null) {
                OrderBase order = new OrderBase(pendingKey);
                order.setOrderRef(pendingValue);
                order.dataSource = source;
                dispatchFeedRequest(fix, order);

                return true;
            }
        }

        return false;
    }

    /**
     * Reads the tapped view's tag: a tag starting with B takes the quote's ask price, any other
     * tag the bid price, and no quote gives NaN. Unlike the long-click handler, this stores the
     * price and passes it to the ticket panel without checking its value.
     */
    public static void onPriceTagClicked(AmendOrderFragment fragment, View tag) {
        if (tag == null) {
            return;
        }

        String tagStr = (String) tag.getTag();

        if (f_2.isNullOrEmpty(tagStr)) {
            return;
        }

        boolean buy = tagStr.startsWith("B");
        Quote2 quote = fragment.quote;
        double price = (quote == null) ? Double.NaN : (buy ? quote.askPrice : quote.bidPrice);

        fragment.price = price;

        if (fragment.ticketPanel != null) {
            fragment.ticketPanel.setOrderValues(fragment.isBuy, price, -2147483648L, true);
        }

        fragment.updateBuySellLabel();
    }

    /**
     * Here a tag starting with B takes the bid price and any other tag the ask price; a NaN or
     * non-positive price leaves the price, label and panel unchanged.
     */
    public static void onPriceTagLongClicked(AmendOrderFragment fragment, View tag) {
        if (tag == null) {
            return;
        }

        String tagStr = (String) tag.getTag();

        if (f_2.isNullOrEmpty(tagStr)) {
            return;
        }

        boolean buy = tagStr.startsWith("B");
        Quote2 quote = fragment.quote;
        double price = (quote == null) ? Double.NaN : (buy ? quote.bidPrice : quote.askPrice);

        if (Double.isNaN(price) || price <= 0) {
            return;
        }

        fragment.price = price;
        fragment.updateBuySellLabel();

        if (fragment.ticketPanel != null) {
            fragment.ticketPanel.setOrderValues(fragment.isBuy, fragment.price, -2147483648L, true);
        }
    }

    /** The OTP page shown over the amend page when a trading password is set; made once. */
    public OtpFragment otpFragment = null;
    /** Set while the OTP page is up for this amend. */
    public boolean dialogShown = false;
    /** The amend page's root view, the target of its posted view tasks. */
    public View contentView = null;

    /** The confirm button without a trading password: the amend is sent at once. */
    public final void proceedWithoutPassword() {
        submitAmend();
    }
}
