package app.quote.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.FragmentManager;

import app.account.AccountData;
import app.account.Holding;
import app.model.OrderData;
import app.account.RightInfo;

import app.actionbar.SwitchRunnable;
import app.ui4.ViewActionRunnable;

import app.alert.AlertHelper;

import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.DeviceType;
import app.data2.FieldUpdate;
import app.data2.Market;
import app.data2.MarketCode;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.data2.ScreenType;

import app.dialog.DelayedConfirmTask;

import app.event.Order;
import app.push.PushMessage;
import app.event.ResultEvent;

import app.forgotpassword.ClickDispatcher;
import app.forgotpassword.OtpFragment;
import app.forgotpassword.ResultCallback;

import app.lang.Language;

import app.login.WorkspaceFragment;
import app.login.ZoomButtonUpdater;

import app.exchange.ExchangeInfo;

import app.ui6.ColorBar;

import app.order.OrderAction;
import app.order.OrderBase;
import app.order.OrderDraft;
import app.order.QuoteDraft;
import app.order.instr.InstrActionListener;
import app.order.instr.ViewClickDispatcher;
import app.order.ui.ActionClickListener;
import app.order.ui.VisibilityUpdater;

import app.quote.view.MarketType;
import app.quote.view.OnQueueItemListener;
import app.quote.view.TradeLogAdapter;

import app.refresh.OnRefreshListener;

import app.request.QuoteBatch;
import app.request.RequestType;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.MultiUpdateRunnable;
import app.ticketing.TicketClickListener;
import app.res.StringIds;
import app.res.ViewIds;

import app.scroll.OnScrollListener;

import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import app.sheet.BottomSheet;

import app.quote.Quote2;
import app.quote.QuoteItem;
import app.model.SymbolList;

import app.table.OnCellListener;

import app.text.FormatType;
import app.text.MessageBuilder;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.trade.order.TradeClickListener;

import app.order.OrderRequest;

import app.ui4.SubmitStateTask;
import app.ui4.UiUpdateTask;

import app.widgets.PadCallback;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import fix.message.FixMessage;
import fix.message.ItemType;

import ui.clientinfo.BackClickListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

// Order Ticket Fragment
public class OrderTicketFragment extends WorkspaceFragment implements PadCallback, OnRefreshListener, OnQueueItemListener, OnCellListener, OnScrollListener, ResultCallback {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Child input panel holding the side, price, quantity and order type. D1 builds it once with
     * this as parentPanel, P1 places it into frame_trade and I1 drops it. The tap handlers,
     * onPriceChanged and onEnabled update it through applyQuote.
     */
    public TicketFragment depthFragment;
    /** The trade session the ticket's orders are placed in. */
    public final TradeSessionState tradeContext = connectionState;
    /** The ticket's input panel, collapsed while a popover is shown over the ticket. */
    public final TicketInputPanel inputPanel = new TicketInputPanel(this);
    /** The popover the ticket shows its dialogs (the OTP entry) in. */
    public popover.PopoverDialog popover = null;

    /**
     * Shows content in the ticket's popover (width x height by anchor). Nothing happens while the
     * popover is already shown or being removed.
     */
    public final void showInPopover(int width, int height, View anchor, androidx.fragment.app.Fragment content,
            popover.PopoverAnchor position, boolean animated) {
        if (content == null) {
            return;
        }
        // The dialog is created on first use and kept in popover, so later calls reuse the same
        // instance.
        popover.PopoverDialog dialog = this.popover;
        if (dialog == null) {
            dialog = new popover.PopoverDialog();
            this.popover = dialog;
        }
        if (dialog.isAdded() || dialog.isRemoving()) {
            return;
        }
        dialog.showPopover(width, height, anchor, content, position, animated);
        dialog.e2(getChildFragmentManager(), "orderTicketPopover");
    }
    /** The fragment whose view the ticket watches for layout (layoutListener); the watch ends once the trade pane is placed. */
    public androidx.fragment.app.Fragment hostFragment;
    public android.view.ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Confirm panel built in D1 with this as presenter. N1 clears its position, order and account
     * info, and beginSubmit and onEnabled hand it the side. onEventDone forwards it successful
     * ordinal-8 replies and "Confirm"-tagged ordinal-38 replies.
     */
    public TicketConfirmFragment confirmFragment;
    /**
     * Pad view built once in D1, with this fragment as its PadCallback listener.
     */
    public StockPadView stockPad;
    /**
     * Bottom sheet built in D1; onSubmit dismisses it whenever it is showing, whether or not a
     * code was submitted.
     */
    public BottomSheet sheet;
    /**
     * Holds the view references F1 looks up. The compact and full layouts do not contain every
     * view, so each use checks its field for null first.
     */
    public final BrokerListFetcher views = new BrokerListFetcher();
    /** Compact layout (mode 3 or a half-size page), set when the view is made. */
    public boolean compactLayout = false;
    /** Whether the order summary is shown above the table. */
    public boolean showSummary = true;
    /**
     * Quote fields observed on the bound quote and replayed in this order by refreshFields.
     * setStockData adds and removes observers with this same list, so it must not change while a
     * quote is bound.
     */
    public final ArrayList<QuoteField> quoteFields = new ArrayList<>();

    /**
     * Entered price before the quote's multiplier; the send paths multiply it at send time. For
     * example, 25.5 with multiplier 1000 goes out as 25500 for an ordinary type.
     */
    public double price = 0.0;
    /**
     * Bid and ask values that submitOrder scales by the multiplier into the conditional and
     * auction fields and into params; NaN until assigned.
     */
    public double bidPriceValue = Double.NaN;
    public double askPriceValue = Double.NaN;
    /**
     * Entered quantity; a failed lot check in advanceOrderFlow sets it back to 0.
     */
    public long quantity = 0L;
    public boolean isBuy = true;
    /**
     * Order type code. adjustPrice keeps the entered price only under "04", and the duplicate
     * check compares prices only under "04".
     */
    public String priceType = "04";
    /**
     * Code of the last successful load. While logged out, setStockData sends requestItemAlt for it
     * as the matching quote is released and then clears it, so this happens at most once per load.
     */
    public String pendingSymbol = null;
    /**
     * Last string from the OTP result; submitOrder's send pass uses it as the PIN when biometric
     * entry is on.
     */
    public String symbolCode = "";
    /**
     * OTP dialog, closed on ordinal-20 and ordinal-21 replies; onEventDone drops the reference
     * only after a successful ordinal-21 reply.
     */
    public OtpFragment progressDialog = null;
    /**
     * Exchange of the bound quote, observed for MktStatus while set; setStockData swaps it
     * together with the quote.
     */
    public ExchangeInfo exchange = null;
    public Quote2 stockData = null;
    /**
     * Symbol list observed while the ticket is shown. updateBottomState checks whether the bound
     * code is in it, and onDataChanged reacts only to this instance.
     */
    public SymbolList quoteSource = null;
    /**
     * Step of the submit flow. advanceOrderFlow acts from 2 and ends at 6 once the order is sent.
     * resetOrderState and a failed lot check return it to 1, and the tap handlers ignore input at
     * 6.
     */
    public int orderStep = 1;
    /**
     * Set by beginSubmit and cleared by resetOrderState. While it is true, queue taps are ignored,
     * and updateButtons and updateBottomState pass it on to their UI tasks.
     */
    public boolean awaitingConfirm = false;
    /**
     * Request built by submitOrder(true) and sent again by submitOrder(false) from submitFutures;
     * cleared by resetOrderState and by an ordinal-2 reply.
     */
    public OrderRequest pendingOrder = null;
    public boolean isCoveredWarrant = false;
    public boolean isFutures = false;
    /**
     * Copy of setStockData's resetOffset flag. Direct and queue taps do nothing while it is false,
     * and depthFragment.canTrade follows it.
     */
    public boolean symbolUpdated = false;
    /**
     * A buy with this set carries confirmFlag true in submitOrder and submitOrderDirect; a sell
     * never does.
     */
    public boolean autoConfirm = false;
    /** The order is a day-trading order (the ticket's day-trading switch). */
    public boolean dayTrading = false;
    public int lastBidIndex = Integer.MIN_VALUE;
    public int lastAskIndex = Integer.MIN_VALUE;
    public LayoutSizeListener alertState = null;

    /**
     * Sets the screen type and the observed field list. Symbol, long name, bid and ask are always
     * included; six more are added when sIsLoading, and those then also take part in refreshFields
     * and in the quote's observers.
     */
    public OrderTicketFragment() {
        mainType = ScreenType.Ticket;

        quoteFields.clear();
        quoteFields.add(QuoteField.Symbol);
        quoteFields.add(QuoteField.LongName);
        quoteFields.add(QuoteField.BidPrice);
        quoteFields.add(QuoteField.AskPrice);
        if (sIsLoading) {
            quoteFields.add(QuoteField.Exchange);
            quoteFields.add(QuoteField.IndexType);
            quoteFields.add(QuoteField.ATFlagBid);
            quoteFields.add(QuoteField.ATFlagAsk);
            quoteFields.add(QuoteField.PrevClose);
            quoteFields.add(QuoteField.BidRatio);
        }
    }

    // Direct buy/sell rows ("B0"/"S0"): take the opposite side's best price
    public static void handleDirectClick(OrderTicketFragment fragment, View view) {
        // Taps count only after a quote was bound with resetOffset true and before the order is
        // sent (step 6); an empty or missing tag is ignored.
        if (fragment.symbolUpdated && view != null && fragment.orderStep != 6) {
            String tag = (String) view.getTag();
            if (!f_2.isNullOrEmpty(tag)) {
                // Worked case: "B0" gives isBid true and, because it ends in "0", buy true; "S0"
                // gives a sell. A tag not ending in "0" would flip the side.
                boolean isBid = tag.startsWith("B");
                boolean buy;
                if (tag.endsWith("0")) {
                    buy = isBid;
                } else {
                    buy = !isBid;
                }
                fragment.isBuy = buy;
                Quote2 data = fragment.stockData;
                double value;
                // The direct row trades against the opposite side: buying takes the ask and
                // selling takes the bid. With no quote the price becomes NaN, and that NaN is
                // still written to price.
                if (data == null) {
                    value = Double.NaN;
                } else if (isBid) {
                    value = data.askPrice;
                } else {
                    value = data.bidPrice;
                }
                fragment.price = value;
                TicketFragment depth = fragment.depthFragment;
                if (depth != null) {
                    // Unlike the other tap handlers, this one passes Long.MIN_VALUE as the
                    // quantity and null as the type.
                    depth.applyQuote(buy, value, Long.MIN_VALUE, null);
                }
                fragment.updateBuySellButtons();
            }
        }
    }

    // Bid/offer rows ("B"/"S"): trade against the tapped price
    public static void handleBidAskClick(OrderTicketFragment fragment, View view) {
        // Tags "B" and "S" come from P1's bid and offer backgrounds; a tap while the order is at
        // step 6 is ignored.
        if (view != null) {
            if (fragment.orderStep != 6) {
                String tag = (String) view.getTag();
                if (!f_2.isNullOrEmpty(tag)) {
                    boolean isBid = tag.startsWith("B");
                    Quote2 data = fragment.stockData;
                    double value;
                    // The tapped side's own price is used, and the order takes the opposite side:
                    // tapping the bid sells at the bid, tapping the offer buys at the ask.
                    if (data == null) {
                        value = Double.NaN;
                    } else if (isBid) {
                        value = data.bidPrice;
                    } else {
                        value = data.askPrice;
                    }
                    // A NaN price (no quote, or an empty side) leaves side, price and type
                    // unchanged.
                    if (!Double.isNaN(value)) {
                        fragment.isBuy = !isBid;
                        fragment.price = value;
                        fragment.updateBuySellButtons();
                        // For an auction side the type comes from the exchange status ordinal: 3
                        // gives "01", 4 gives "06", and any other status keeps "04". A side not
                        // marked auction always keeps "04". The exchange info for the quote's code
                        // has to exist here, because its status is read directly.
                        boolean auction = isBid ? fragment.stockData.bidIsAuction : fragment.stockData.askIsAuction;
                        String type = "04";
                        if (auction) {
                            short code = fragment.stockData.exchangeCode;
                            int status = IntEnums.ordinal(fragment.connectionState.getExchangeInfoByCode(code).status);
                            if (status != 3) {
                                if (status == 4) {
                                    type = "06";
                                }
                            } else {
                                type = "01";
                            }
                        }
                        TicketFragment depth = fragment.depthFragment;
                        if (depth != null) {
                            // With sAutoRefresh set, the ticket's current priceType is used
                            // instead of the type just chosen.
                            depth.applyQuote(fragment.isBuy, value, fragment.quantity, sAutoRefresh ? fragment.priceType : type);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onResult(OtpFragment fragment, String symbol, Boolean okay) {
        // Stored before the branch, so a null result also clears symbolCode.
        symbolCode = symbol;
        // A null result ends the OTP flow: the loading flag and busy are cleared and the popup
        // closes.
        if (symbol == null) {
            globals.setLoadingFlag(false);
            busy = false;
            closePopup();
        } else if (symbol.length() == 0) {
            // An empty result asks for the query again; when submitSymbolQuery sends nothing, the
            // dialog is closed instead.
            if (!submitSymbolQuery()) {
                OtpFragment dialog = progressDialog;
                if (dialog != null) {
                    dialog.close();
                }
            }
        } else {
            // Any other text is parsed into a message and sent for the current client. A parse
            // that yields null sends nothing and leaves the dialog open.
            FixMessage msg = MessageBuilder.parseMessage(symbolCode, 2);
            if (msg != null) {
                dispatchFeedRequest(msg, new OrderBase(pendingKey));
            }
        }
    }

    @Override
    public final void onSettingsChanged(Language settings) {
        // Captions and both stock data panes take the new language first; then the long name and
        // the buy/sell colours are redrawn.
        updateTitle();
        setTextFromResource(views.buyText, StringIds.LBL_BUY);
        setTextFromResource(views.sellText, StringIds.LBL_SELL);
        setTextFromResource(views.queryTimeCaption, StringIds.LBL_UPD);
        setTextFromResource(views.queueBuyCaption, StringIds.LBL_QUEUE_BUY);
        setTextFromResource(views.queueSellCaption, StringIds.LBL_QUEUE_SELL);
        setTextFromResource(views.sellCaption, StringIds.LBL_BID);
        setTextFromResource(views.buyCaption, StringIds.LBL_ASK);

        if (views.stockDataView != null) {
            views.stockDataView.applyLanguage(settings);
        }
        if (views.stockDataViewRight != null) {
            views.stockDataViewRight.applyLanguage(settings);
        }
        // updateField returns on a null quote, so a blank Quote2 is passed when nothing is bound
        // and the long-name label is still rewritten.
        Quote2 data = stockData != null ? stockData : new Quote2(null);
        updateField(QuoteField.LongName, data);
        updateBuySellButtons();
    }

    @Override
    public final void D1(Context context) {
        // Each child panel is built only when its field is null, so repeated calls keep the
        // existing ones until I1 clears them. The depth panel receives the bound quote if one
        // already exists.
        super.D1(context);

        // Depth panel
        if (depthFragment == null) {
            TicketFragment fragment = new TicketFragment();
            depthFragment = fragment;
            fragment.parentPanel = this;
            if (stockData != null) {
                fragment.setStock(stockData);
            }
        }

        // Confirm panel
        if (confirmFragment == null) {
            (confirmFragment = new TicketConfirmFragment()).presenter = this;
        }

        if (stockPad == null) {
            (stockPad = new StockPadView(activity, null)).listener = this;
        }

        if (sheet == null) {
            sheet = new BottomSheet();
        }
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup group) {
        int resId;
        // Mode 3 or a half-size page picks the compact layout, and sIsLoading picks the alternate
        // variant of either one.
        if (langSettings.mode == 3 || pageType == DeviceType.Half) {
            resId = sIsLoading ? LayoutIds.ticket_root_compact_vn_view_ctrl : LayoutIds.ticket_root_compact_view_ctrl;
            compactLayout = true;
        } else {
            resId = sIsLoading ? LayoutIds.ticket_root_vn_view_ctrl : LayoutIds.ticket_root_view_ctrl;
            compactLayout = false;
        }
        // Views are looked up once per inflate and kept in views; on a given layout many lookups
        // can return null.
        View view = inflater.inflate(resId, group, false);

        views.swipeRefresh = view.findViewById(ViewIds.swipeRefresh);
        if (views.swipeRefresh != null) {
            views.swipeRefresh.setOnRefreshListener(this);
        }
        LoadingView loadingView = view.findViewById(ViewIds.view_Loading2);

        // Buy/sell
        views.bidAskView = view.findViewById(ViewIds.view_BidAsk);
        views.directBuyView = view.findViewById(ViewIds.view_bg_directBuy);
        // Direct rows carry the tags "B0" and "S0", which handleDirectClick reads, and a border in
        // the highlight colour.
        if (views.directBuyView != null) {
            views.directBuyView.setTag("B0");
            views.directBuyView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
            views.directBuyView.setOnClickListener(new TicketClickListener(this, 0));
        }
        views.directSellView = view.findViewById(ViewIds.view_bg_directSell);
        if (views.directSellView != null) {
            views.directSellView.setTag("S0");
            views.directSellView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
            views.directSellView.setOnClickListener(new TicketClickListener(this, 1));
        }
        FrameLayout frameTrade = view.findViewById(ViewIds.frame_trade);

        // Order Q
        views.bidQueueView = view.findViewById(ViewIds.wsview_OrderBidQ);
        views.askQueueView = view.findViewById(ViewIds.wsview_OrderAskQ);
        // Queue rows are made clickable only if the connection is up when the view is made.
        boolean clickable = isConnected();
        if (views.bidQueueView != null) {
            views.bidQueueView.listener = this;
            views.bidQueueView.setClickable(clickable);
        }
        if (views.askQueueView != null) {
            views.askQueueView.listener = this;
            views.askQueueView.setClickable(clickable);
        }
        views.symbolInput = view.findViewById(ViewIds.txt_Symbol);
        views.symbolLabel = view.findViewById(ViewIds.lblVal_Symbol);
        views.marketLabel = view.findViewById(ViewIds.lblVal_Market);
        views.indexTypeImage = view.findViewById(ViewIds.img_IndexType);
        views.symbolNameLabel = view.findViewById(ViewIds.lblVal_SymbolName);

        views.buyText = view.findViewById(ViewIds.btn_Text_Buy);
        views.sellText = view.findViewById(ViewIds.btn_Text_Sell);

        ImageButton imgStockSearch = view.findViewById(ViewIds.btn_StockSearch);
        views.refreshButton = view.findViewById(ViewIds.btn_Refresh);
        if (views.refreshButton != null) {
            views.refreshButton.setOnClickListener(new ClickDispatcher(this, 11));
        }
        views.addToMyQuoteButton = view.findViewById(ViewIds.btn_AddToMyQuote);
        if (views.addToMyQuoteButton != null) {
            views.addToMyQuoteButton.setOnClickListener(new ActionClickListener(this, 7));
        }
        views.backButton = view.findViewById(ViewIds.btn_Back);
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new BackClickListener(this, 9));
        }
        views.buySellButton = view.findViewById(ViewIds.btn_BuySell);
        if (views.buySellButton != null) {
            views.buySellButton.setOnClickListener(new ViewClickDispatcher(this, 5));
        }
        views.presetButton = view.findViewById(ViewIds.btn_Preset);
        views.myQuoteImage = view.findViewById(ViewIds.img_myquote);

        views.sellCaption = view.findViewById(ViewIds.lblCap_Sell);
        views.buyCaption = view.findViewById(ViewIds.lblCap_Buy);
        views.bid0Label = view.findViewById(ViewIds.lblVal_Bid0);
        views.ask0Label = view.findViewById(ViewIds.lblVal_Ask0);
        views.queueBuyCaption = view.findViewById(ViewIds.lblCap_QueueBuy);
        views.queueSellCaption = view.findViewById(ViewIds.lblCap_QueueSell);
        views.separator = view.findViewById(ViewIds.view_sep);
        views.separator5 = view.findViewById(ViewIds.view_sep5);
        views.bidAskSeparator = view.findViewById(ViewIds.view_BidAsk_sep);
        views.bidQueueSeparator = view.findViewById(ViewIds.wsview_OrderBidQ_sep);
        views.askQueueSeparator = view.findViewById(ViewIds.wsview_OrderAskQ_sep);

        // Log
        views.panelSnap = view.findViewById(ViewIds.viewPanelSnap);
        views.queryTimeCaption = view.findViewById(ViewIds.lblCap_QueryTime);
        views.queryTimeLabel = view.findViewById(ViewIds.lblVal_QueryTime);
        views.tradeLogView = view.findViewById(ViewIds.view_TLog);
        views.bidOfferBar = view.findViewById(ViewIds.view_BidOfferBar);
        views.stockDataView = view.findViewById(ViewIds.pairView_StockData);
        views.stockDataViewRight = view.findViewById(ViewIds.pairView_StockData_R);

        views.bidBackground = view.findViewById(ViewIds.view_bg_Bid);
        views.offerBackground = view.findViewById(ViewIds.view_bg_Offer);

        return view;
    }

    @Override
    public final void onSubmit(String code, DataSource source) {
        // An empty code sends nothing. A code is formatted with 3 when logged in or 2 otherwise,
        // and is requested only when it differs from the bound symbol, so resubmitting the shown
        // code does not reload it.
        if (code != null && code.length() > 0) {
            String symbol = UiUtil.formatCode(code, source, isLoggedIn() ? 3 : 2);
            if (!UiUtil.isSameText(symbol, pendingValue)) {
                pendingText = symbol;
                setSubmitting(true);
                requestItemWithType(pendingText, 2);
            }
        }
        // The sheet is dismissed in every case, including an empty or unchanged code.
        BottomSheet bottomSheet = sheet;
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss(false, false);
        }
    }

    @Override
    public final void I1() {
        // Drops the child panels and the bottom sheet so the next D1 builds fresh ones; E is set
        // here as G1 also does.
        E = true;
        depthFragment = null;
        confirmFragment = null;
        stockPad = null;
        sheet = null;
    }

    @Override
    public final void N1() {
        super.N1();

        // Panels start clean each time: the depth input is reset, and the confirm panel loses its
        // position, order and account data before the fields are replayed.
        if (depthFragment != null) {
            depthFragment.resetState();
        }
        TicketConfirmFragment confirm = confirmFragment;
        if (confirm != null) {
            confirm.positionInfo = null;
            confirm.order = null;
            confirm.accountInfo = null;
        }

        refreshFields();
        updateBuySellButtons();
        updateTimeLabel();
        // O1 removes these two registrations, so the pair brackets the period in which client-id
        // and symbol-list changes reach onDataChanged.
        connectionState.addObserver(this, QuoteField.CurrClientID);
        (quoteSource = symbolLists.getList()).addObserver(this, QuoteField.SymbolList);
        updateBottomState();
    }

    @Override
    public final void O1() {
        // Mirrors N1. quoteSource is cleared so onDataChanged no longer matches any symbol list.
        connectionState.removeFieldObserver(this, QuoteField.CurrClientID);
        if (quoteSource != null) {
            quoteSource.removeObserver(this);
            quoteSource = null;
        }
        super.O1();
    }

    @Override
    public final void P1(View view, Bundle bundle) {
        super.P1(view, bundle);

        // The trade log shows 15 rows, with auto-scroll and row clicks off, and has this fragment
        // as its listener.
        if (views.tradeLogView != null) {
            views.tradeLogView.setAdapter(new TradeLogAdapter(activity, (CustListView) views.tradeLogView.table.listView));
            views.tradeLogView.setMode(MarketType.VNNoChg);
            views.tradeLogView.autoScroll = false;
            views.tradeLogView.updateLayout();
            views.tradeLogView.setTotalRow(15);
            views.tradeLogView.listener = this;
            views.tradeLogView.setRowClickable(false);
        }

        if (views.stockDataView != null) {
            views.stockDataView.listener = this;
            views.stockDataView.embedded = true;
            views.stockDataView.setIsTicket(true);
        }
        if (views.stockDataViewRight != null) {
            views.stockDataViewRight.listener = this;
            views.stockDataViewRight.embedded = true;
            views.stockDataViewRight.setIsTicket(true);
        }

        // The tags "B" and "S" are the ones handleBidAskClick reads.
        if (views.bidBackground != null) {
            views.bidBackground.setTag("B");
            views.bidBackground.setOnClickListener(new TradeClickListener(this, 5));
        }
        if (views.offerBackground != null) {
            views.offerBackground.setTag("S");
            views.offerBackground.setOnClickListener(new InstrActionListener(this, 4));
        }

        // Order state is reset, keeping the depth input, before the panel is placed.
        if (depthFragment != null) {
            resetOrderState(false);
        }

        // depthFragment must already exist (D1 builds it). It replaces whatever is in frame_trade,
        // and the transaction joins the back stack.
        FragmentManager manager = getChildFragmentManager();
        androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(manager);
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.frame_trade, depthFragment);
        transaction.commit();

        updateQueues(stockData);
    }

    /**
     * Works in two passes. With confirm true, it builds a fresh OrderRequest from the ticket,
     * stores it in pendingOrder and sends it with a ConfirmOrder header and no PIN. With confirm
     * false, it resends pendingOrder with a PIN. Both passes need a client (pendingKey) and a
     * bound code (pendingValue), and the result is true only when a message was built and
     * dispatched.
     */
    public final boolean submitOrder(boolean confirm) {
        boolean okay = false;
        if (!f_2.isNullOrEmpty(pendingKey) && !f_2.isNullOrEmpty(pendingValue)) {
            // The multiplier falls back to 1.0 without a quote. For example, price 25.5 with
            // multiplier 1000 gives value 25500, while a NaN bid or ask stays NaN after scaling.
            final double multiplier = stockData != null ? stockData.multiplier : 1.0;
            final double value = price * multiplier;
            final double value2 = bidPriceValue * multiplier;
            final double value3 = askPriceValue * multiplier;
            final TradeSessionState ms = connectionState;
            OrderRequest key;
            if (!confirm) {
                key = pendingOrder;
            } else {
                // The trade date is the market date of the quote's market code, or of the futures
                // or default code when there is no quote. If that date is empty, the trade date of
                // the matching exchange info is used.
                short marketCode = (short) (isFutures() ? MarketCode.FUTURES : MarketCode.HOSE).value;
                Date marketDate = ms.getMarketDate(stockData != null ? stockData.marketCode : marketCode);
                if (g_2.isNullOrEmpty(marketDate)) {
                    ExchangeInfo info = ms.getExchangeInfo(isFutures() ? "SI_G2FF" : "SI_G2Trade");
                    if (info != null) {
                        marketDate = info.tradeDate;
                    }
                }
                key = new OrderRequest(pendingKey);
                Market market = langSettings.market;
                key.channel = langSettings.channel;
                // The code goes out in server form with format 2. Data source, market id, market
                // code and board come from the quote, or fall back to None, "", 0 and "".
                key.symbol = UiUtil.toServerCode(pendingValue, 2);
                key.dataSource = stockData != null ? stockData.dataSource : DataSource.None;
                key.marketId = stockData != null ? stockData.marketId : "";
                key.marketCode = stockData != null ? stockData.marketCode : (short) 0;
                key.traderId = ms.traderId;
                key.orderType = priceType;
                key.tradingBoard = stockData != null ? stockData.tradingBoard : "";
                key.isBuy = isBuy;
                double priceValue;
                // The ATO type uses the raw, unscaled price when logged in, and the reference
                // price otherwise. The auction type sends NaN. Every other type sends the adjusted
                // price scaled by the multiplier.
                if (isAtoType()) {
                    if (!isLoggedIn()) {
                        priceValue = stockData != null ? stockData.refPrice : price;
                    } else {
                        priceValue = price;
                    }
                } else if (!isAuctionType()) {
                    priceValue = adjustPrice(price, priceType, isBuy) * multiplier;
                } else {
                    priceValue = Double.NaN;
                }
                key.price = priceValue;
                // Conditional fields are set only for the ATO type and auction fields only for the
                // auction type; every other type sends NaN in all five.
                key.condPrice = isAtoType() ? value : Double.NaN;
                key.condBidPrice = isAtoType() ? value2 : Double.NaN;
                key.mpPrice = isAuctionType() ? value : Double.NaN;
                key.mpBidPrice = isAuctionType() ? value2 : Double.NaN;
                key.mpAskPrice = isAuctionType() ? value3 : Double.NaN;
                key.quantity = quantity;
                key.tradeDate = marketDate;
                key.orderSource = ms.orderSource;
                key.marginAccount = ms.marginAccount;
                key.margin = ms.stockMargin;
                // Only a buy can carry the confirm flag.
                key.confirmFlag = isBuy && autoConfirm;
                String params;
                // Params join three values with "^", each printed in Locale.US with at most six
                // decimals and no trailing zeros. For ATO with price 25.5, value 25500 and value2
                // 25400, this gives "25.5^25500^25400"; other types send an empty string.
                if (isAtoType()) {
                    NumberFormat fmt = new DecimalFormat("#.######");
                    params = String.format(Locale.US, "%s^%s^%s", fmt.format(key.price), fmt.format(value), fmt.format(value2));
                } else if (isAuctionType()) {
                    NumberFormat fmt = new DecimalFormat("#.######");
                    params = String.format(Locale.US, "%s^%s^%s", fmt.format(value), fmt.format(value2), fmt.format(value3));
                } else {
                    params = "";
                }
                key.params = params;
                // Kept for the second pass, which resends exactly this request.
                pendingOrder = key;
            }
            FixMessage msg;
            // First pass: the header is changed to ConfirmOrder after building. Second pass: the
            // PIN is symbolCode under biometric entry, otherwise the session's trade PIN, and null
            // when sAutoRefresh is set.
            if (confirm) {
                msg = MessageBuilder.buildOrderMessage(key, null);
                if (msg != null) {
                    msg.header = ItemType.ConfirmOrder;
                }
            } else {
                final String pin = !sAutoRefresh ? (UiUtil.isBiometric() ? symbolCode : ms.tradePin) : null;
                msg = MessageBuilder.buildOrderMessage(key, pin);
            }
            if (msg != null) {
                // The draft copies the request's key fields and is dispatched alongside the
                // message.
                OrderDraft hint = new OrderDraft(pendingKey);
                hint.marketCode = key.marketCode;
                hint.dataSource = key.dataSource;
                hint.symbol = key.symbol;
                hint.price = key.price;
                hint.condPrice = key.condPrice;
                hint.condBidPrice = key.condBidPrice;
                hint.mpBidPrice = key.mpBidPrice;
                hint.mpAskPrice = key.mpAskPrice;
                hint.quantity = key.quantity;
                hint.orderType = key.orderType;
                hint.isBuy = key.isBuy;
                dispatchFeedRequest(msg, hint);
                okay = true;
            }
        }
        return okay;
    }

    /**
     * Marks the ticket as waiting for confirmation, refreshes the buttons and bottom bar, resets
     * the confirm panel with the current side and posts a SubmitStateTask. confirmFragment must be
     * non-null here.
     */
    public final void beginSubmit() {
        awaitingConfirm = true;
        updateButtons();
        updateBottomState();
        TicketConfirmFragment confirm = confirmFragment;
        confirm.isBuy = isBuy;
        confirm.resetState();
        UiUtil.postToUi(new SubmitStateTask(20, this), activity);
    }

    /**
     * Routes one changed field of a quote to the labels it affects; a null quote or
     * QuoteField.None does nothing. Ordinals 184 and 205 end at the symbol labels below, the other
     * listed ordinals return after their own label, and any unlisted ordinal changes nothing.
     */
    public final void updateField(QuoteField field, Quote2 data) {
        if (data == null || field == QuoteField.None) {
            return;
        }
        // Dispatch on the field's ordinal
        int ordinal = field.ordinal();
        boolean flush = false;
        if (ordinal != 184) {
            if (ordinal == 188) {
                // The long name is taken in the current language setting.
                setTextAsyncSimple(views.symbolNameLabel, data.getLongName(langSettings.language));
                return;
            }
            if (ordinal != 205) {
                if (ordinal == 224) {
                    // This field replays three others through recursive calls.
                    updateField(QuoteField.Nominal, data);
                    updateField(QuoteField.BidPrice, data);
                    updateField(QuoteField.AskPrice, data);
                    return;
                }
                if (ordinal == 370) {
                    setViewLater(views.indexTypeImage, TextStyle.IndexType, data.indexType, false);
                    return;
                }
                if (ordinal == 382) {
                    // A NaN ratio draws both halves in the default colour at 0.5; a ratio of 0.7,
                    // for example, is passed as 0.7 with the bid and ask colours.
                    final double value = data.bidRatio;
                    final boolean isDefaultColor = Double.isNaN(value);
                    final int buyColor = UiUtil.getColor(isDefaultColor ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_BID);
                    final int sellColor = UiUtil.getColor(isDefaultColor ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_ASK);
                    final double ratio = isDefaultColor ? 0.5 : value;
                    runOnView(views.bidOfferBar, new ColorBar(buyColor, sellColor, (float) ratio));
                    return;
                }
                // sIsLoading selects the up/down flag style for prices; otherwise a plain white
                // style is used.
                TextStyle style = sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleDefWhite;
                if (ordinal == 254 || ordinal == 395) {
                    // An auction side shows the exchange's session label in place of a price.
                    if (data.bidIsAuction) {
                        setTextAsyncWithStyle(views.bid0Label, ValueFormatter.formatSessionLabel(data.exchangeCode), TextStyle.StyleVal);
                        return;
                    }
                    // Flush is requested only for the BidPrice field itself and only while
                    // updating is true. refreshFields and setStockData clear updating during their
                    // replays, so replays never flush.
                    flush = field == QuoteField.BidPrice && updating;
                    setTextAsyncFull(views.bid0Label, ValueFormatter.format(FormatType.BidAskPrice, data.bidPrice), style, data.bidPriceFlag, flush);
                    return;
                }
                if (ordinal == 255 || ordinal == 396) {
                    if (data.askIsAuction) {
                        setTextAsyncWithStyle(views.ask0Label, ValueFormatter.formatSessionLabel(data.exchangeCode), TextStyle.StyleVal);
                        return;
                    }
                    flush = field == QuoteField.AskPrice && updating;
                    setTextAsyncFull(views.ask0Label, ValueFormatter.format(FormatType.BidAskPrice, data.askPrice), style, data.askPriceFlag, flush);
                }
                return;
            }
            // Exchange: subscribe once, then refresh the symbol labels below
            if (exchange == null) {
                // setStockData normally assigns exchange when binding, so this branch runs only
                // while it is still null. When the lookup succeeds, it observes MktStatus, replays
                // both AT flags and hands the info to the stock data panes.
                ExchangeInfo info = connectionState.getExchangeInfoByCode(data.exchangeCode);
                exchange = info;
                if (info != null) {
                    info.addObserver(this, QuoteField.MktStatus);
                    updateField(QuoteField.ATFlagBid, data);
                    updateField(QuoteField.ATFlagAsk, data);
                    if (views.stockDataView != null) {
                        views.stockDataView.setExchangeInfo(exchange, data);
                    }
                    if (views.stockDataViewRight != null) {
                        views.stockDataViewRight.setExchangeInfo(exchange, data);
                    }
                }
                // The queue views receive the exchange even when the lookup returned null.
                if (views.bidQueueView != null) {
                    views.bidQueueView.setDataContextExchgInfo(exchange);
                }
                if (views.askQueueView != null) {
                    views.askQueueView.setDataContextExchgInfo(exchange);
                }
            }
        }
        // Both the input box and the label show the formatted code. The bottom bar is then
        // refreshed, and the data source name is handed to a UI-thread task.
        final String symbol = data.symbol;
        setTextAsyncSimple(views.symbolInput, ValueFormatter.formatText(FormatType.FormatSymbol, symbol));
        setTextAsyncSimple(views.symbolLabel, ValueFormatter.formatText(FormatType.FormatSymbol, symbol));
        updateBottomState();
        final String key = ValueFormatter.getSourceName(UiUtil.getDataSource(symbol), false);
        UiUtil.postToUi(new androidx.fragment.app.i_2(this, key, 9), activity);
    }

    /**
     * Points the ticket at a code. An empty code unbinds the quote, and a code equal to the bound
     * one only refreshes visibility and buttons. Otherwise the cached quote is bound: when logged
     * in with mode 2, it is bound without reset and queried via submitCancel; else it is bound
     * with reset and requested with type 2.
     */
    public final void setSymbol(String code) {
        if (f_2.isNullOrEmpty(code)) {
            setStockData(null, true);
            return;
        }
        String current = pendingValue;
        if (current == null || !current.equals(code)) {
            pendingText = code;
            // Mode 2 while logged in uses the cached quote as it is and does not request it again.
            final boolean isSameMode = isLoggedIn() && langSettings.mode == 2;
            setStockData(quoteCache.getQuote(pendingText, isSameMode), !isSameMode);
            if (isSameMode) {
                // The overlay is shown only when the query was sent and the quote has no market
                // code yet; this path needs the cache to return a quote.
                if (submitCancel() && stockData.marketCode == (short) MarketCode.None.value) {
                    setOverlayVisible(true);
                }
                // No request is pending on this path, so pendingText is cleared.
                pendingText = "";
            } else {
                // The swap above let go of the old symbol's text: the request is for the new code.
                requestItemWithType(pendingText = code, 2);
            }
        }

        // Runs for every non-empty code, including an unchanged one.
        final boolean futures = isFutures();
        UiUtil.post(new VisibilityUpdater(1, this, futures));
        updateButtons();
        updateBuySellButtons();
    }

    @Override
    public final void onEnabled() {
        // Runs when the ticket becomes active. It restores the time label, matches the client to
        // the kind of code, pushes the client and rights state into the depth panel, rebinds the
        // code and re-registers the observers.
        enabled = true;
        updateBuySellButtons();
        Date date = lastUpdate;
        // The time label is restored only when a date was recorded and a quote is bound.
        if (!g_2.isNullOrEmpty(date) && stockData != null) {
            setLastUpdate(date);
        }
        final TradeSessionState state = connectionState;
        String code = state.currentClientId;
        // When the code is a futures code but the client is not, or the reverse, the last client
        // of the matching kind becomes current. For example, a futures code with a stock client
        // switches to lastFuturesClientId, while an empty stored id keeps the current client.
        final boolean futuresAccount = UiUtil.isFuturesSymbol(code);
        final boolean futuresSymbol = UiUtil.isFuturesCode(pendingText);
        if (futuresSymbol != futuresAccount) {
            String other;
            if (futuresSymbol) {
                other = state.lastFuturesClientId;
            } else {
                other = state.lastClientId;
            }
            if (!f_2.isNullOrEmpty(other)) {
                UiUtil.setCurrentSymbol(other);
                code = other;
            }
        }
        pendingKey = code;
        TicketFragment depth = depthFragment;
        if (depth != null) {
            depth.pendingKey = code;
            depth.accountInfo = null;
            // The symbol counts as a rights symbol when the holding says so. Rights trading is
            // allowed only with the setting on and a positive rights limit, and when it is not
            // allowed the rights view is hidden.
            RightInfo rightInfo = depth.quoteData.getHolding(code, true);
            depth.isRightsSymbol = rightInfo != null && rightInfo.rightsAccount;
            boolean allow = depth.globals.tradeSettings.rightsTrading && rightInfo != null && rightInfo.rightsLimit > 0.0;
            depth.allowRights = allow;
            if (!allow) {
                depth.showRights = false;
            }
            depth.updateRightsView();
            depth.updateAccountView();
            depth.updatePositionView();
        }
        // The pending code is reformatted with 5 in mode 3 while logged in, else with 2, before
        // setSymbol binds it.
        boolean fullText = langSettings.mode == 3 && isLoggedIn();
        setSymbol(UiUtil.formatCode(pendingText, DataSource.None, fullText ? 5 : 2));
        // The depth panel then gets the ticket's side, price, quantity and type, the bound quote
        // and the client.
        if (depthFragment != null) {
            depthFragment.applyQuote(isBuy, price, quantity, priceType);
            depthFragment.setStock(stockData);
            depthFragment.pendingKey = pendingKey;
        }
        if (confirmFragment != null) {
            confirmFragment.isBuy = isBuy;
            confirmFragment.resetState();
        }
        // O1 removes these registrations; N1 adds the same pair.
        state.addObserver(this, QuoteField.CurrClientID);
        (quoteSource = symbolLists.getList()).addObserver(this, QuoteField.SymbolList);
        updateBottomState();
    }

    /**
     * Swaps the bound quote. The old quote loses its observers, its exchange observer and
     * pendingText; the new one gains the field list's observers, its exchange, pendingValue and
     * the warrant and futures flags. resetOffset true replays the queues and every field and
     * allows trading, while false updates only the symbol and long name. With data null,
     * pendingValue keeps its value, so callers such as onFinish clear it themselves.
     */
    public final void setStockData(Quote2 data, boolean resetOffset) {
        // updating stays false for the whole swap, so label writes triggered here do not flush; it
        // turns true at the end.
        updating = false;
        ArrayList<QuoteField> fields = quoteFields;
        if (stockData != null) {
            stockData.removeObservers(this, fields);
            // While logged out, the previous load's code gets requestItemAlt as its quote is
            // released, once per load.
            if (!isLoggedIn() && !f_2.isNullOrEmpty(pendingSymbol) && pendingSymbol.equals(stockData.symbol)) {
                requestItemAlt(stockData.symbol, 2);
                pendingSymbol = null;
            }
            stockData = null;
            pendingText = null;
            if (exchange != null) {
                exchange.removeObserver(this);
                exchange = null;
            }
        }
        if (data != null) {
            stockData = data;
            // Exchange info is looked up by the new quote's exchange code and may be null; both
            // panes receive it either way.
            ExchangeInfo info = exchange = connectionState.getExchangeInfoByCode(data.exchangeCode);
            if (views.stockDataView != null) {
                views.stockDataView.setExchangeInfo(info, stockData);
            }
            if (views.stockDataViewRight != null) {
                views.stockDataViewRight.setExchangeInfo(exchange, stockData);
            }
            stockData.addObservers(this, fields);
            if (exchange != null) {
                exchange.addObserver(this, QuoteField.MktStatus);
            }
            pendingValue = stockData != null ? stockData.symbol : null;
            isCoveredWarrant = stockData.isCoveredWarrant();
            isFutures = isFutures();
        }

        // The same flag gates tap input here and trading in the depth panel.
        symbolUpdated = resetOffset;
        if (depthFragment != null) {
            depthFragment.canTrade = resetOffset;
        }
        if (resetOffset) {
            updateQueues(stockData);
            refreshFields();
        } else {
            updateField(QuoteField.Symbol, stockData);
            updateField(QuoteField.LongName, stockData);
        }

        UiUtil.postToUi(new ViewActionRunnable(22, this), activity);

        final Quote2 data2 = stockData;
        // The trade log is rebound to the new quote, which may be null, and reloaded, and a queue
        // refresh is scheduled 400 ms later.
        if (views.tradeLogView != null) {
            scheduleQueueRefresh(true);
            views.tradeLogView.setDataContext(data2);
            views.tradeLogView.reload(false);
        }
        final Quote2 data3 = stockData;
        if (views.stockDataView != null) {
            // Pane modes follow the quote type: for the left pane, covered warrant takes
            // precedence over futures, then ordinary; the right pane distinguishes only futures.
            views.stockDataView.setDataContext(data3, isCoveredWarrant ? 7 : isFutures ? 11 : 5, exchange);
        }
        if (views.stockDataViewRight != null) {
            views.stockDataViewRight.setDataContext(data3, isFutures ? 10 : 6, exchange);
        }
        if (depthFragment != null) {
            depthFragment.setStock(stockData);
        }
        updating = true;
    }

    @Override
    public final void onOrderQueueItem(UCOrderQueueView q, int index) {
        // Queue taps need a quote bound with resetOffset, no pending confirmation, a non-negative
        // index and a step before 6. An index past the queue's size is ignored.
        if (symbolUpdated && !awaitingConfirm && index >= 0 && orderStep != 6) {
            // A tap in the bid queue selects buy and a tap in the other queue selects sell; the
            // price comes from the tapped row of that queue.
            isBuy = q == views.bidQueueView;
            ArrayList<QuoteItem> items = isBuy ? stockData.bidQueue : stockData.askQueue;
            if (index < items.size()) {
                QuoteItem item = items.get(index);
                double value = item.price;
                String type;
                // With sAutoRefresh the type stays priceType. Otherwise it is "04", or for an auto
                // row "01" at exchange status 3 and "06" at status 4, as in handleBidAskClick.
                if (sAutoRefresh) {
                    type = priceType;
                } else {
                    type = "04";
                    if (item.isAuto) {
                        short marketCode = stockData.exchangeCode;
                        int status = IntEnums.ordinal(connectionState.getExchangeInfoByCode(marketCode).status);
                        if (status != 3) {
                            if (status == 4) {
                                type = "06";
                            }
                        } else {
                            type = "01";
                        }
                    }
                }
                if (depthFragment != null) {
                    // The quantity is passed as 0.
                    depthFragment.applyQuote(isBuy, value, 0L, type);
                }
                updateBuySellButtons();
            }
        }
    }

    /**
     * Final send after the OTP step, called from onEventDone on ordinal 21. For futures it builds
     * a request directly and dispatches it with a futures draft; a missing client, quote or code,
     * or a null batch, clears submitting. For other codes the stored pendingOrder is resent
     * through submitOrder(false), and a failed send resets the ticket while keeping its input.
     */
    public final void submitFutures() {
        final boolean futures = isFutures();
        boolean okay = true;
        if (futures) {
            setSubmitting(true);
            if (!f_2.isNullOrEmpty(pendingKey) && stockData != null && !f_2.isNullOrEmpty(pendingValue)) {
                final double multiplier = stockData.multiplier;
                double priceValue;
                // Outside price mode the price is sent as Double.MAX_VALUE; in price mode it is
                // scaled by the multiplier.
                if (UiUtil.isPriceMode(priceType)) {
                    priceValue = price * multiplier;
                } else {
                    priceValue = Double.MAX_VALUE;
                }
                final TradeSessionState state = connectionState;
                // isFutures() is true on this branch, so only the futures margin setting decides
                // whether the margin account is attached.
                boolean isMargin = (!isFutures() && state.stockMargin) || (isFutures() && state.futuresMargin);
                String accountNo = isMargin ? state.marginAccount : null;
                BSType side = isBuy ? BSType.Buy : BSType.Sell;
                OrderRequest request = new OrderRequest(pendingKey);
                request.isBuy = side == BSType.Buy;
                request.orderType = priceType;
                request.symbol = pendingValue;
                request.price = priceValue;
                request.quantity = quantity;
                request.marginAccount = accountNo;
                request.isModify = false;
                QuoteBatch batch = g_2.newOrderRequest(request);
                if (batch != null) {
                    OrderDraft hint = new OrderDraft(pendingKey);
                    hint.marketCode = (short) MarketCode.FUTURES.value;
                    hint.symbol = pendingValue;
                    hint.isBuy = isBuy;
                    hint.price = priceValue;
                    hint.quantity = quantity;
                    hint.orderType = priceType;
                    dispatchRequest(batch, hint);
                } else {
                    okay = false;
                }
            } else {
                okay = false;
            }
            if (!okay) {
                setSubmitting(false);
            }
        } else {
            // Without a stored request there is nothing to resend, and submitting is not touched.
            if (pendingOrder == null) {
                return;
            }
            setSubmitting(true);
            if (!submitOrder(false)) {
                resetOrderState(false);
            }
        }
    }

    /** A row's Ticket event hands the ticket its quote draft (see onReceiveParam). */
    @Override
    public final void onDataChanged(Object obj) {
        onReceiveParam(obj);
    }

    /**
     * The quote draft a row opens the ticket with: its code (the watchlist names it symbol, the
     * trade log remarks, the index constituents code), the side (a tap on the ask buys, on the bid
     * sells), the tapped price and the order type.
     */
    @Override
    public final void onReceiveParam(Object param) {
        if (param instanceof order.TicketRequest) {
            // The quote page's direct buy / sell rows and queue taps: its code, side and price.
            order.TicketRequest request = (order.TicketRequest) param;
            pendingText = UiUtil.formatCode(request.stockCode, request.market, 2);
            // A NaN price becomes 0. The code is stored in pendingText, which onEnabled later
            // formats and passes to setSymbol.
            price = Double.isNaN(request.price) ? 0.0 : request.price;
            quantity = request.quantity;
            isBuy = request.isBuy;
            updateBuySellButtons();
            return;
        }
        if (!(param instanceof QuoteDraft)) {
            return;
        }
        QuoteDraft ticket = (QuoteDraft) param;
        // Takes the first non-empty of symbol, remarks and code; when all are empty it ends up as
        // ticket.code.
        String code = !f_2.isNullOrEmpty(ticket.symbol) ? ticket.symbol : !f_2.isNullOrEmpty(ticket.remarks) ? ticket.remarks : ticket.code;
        pendingText = UiUtil.formatCode(code, DataSource.None, 2);
        // A present, non-NaN quotePrice takes priority over price; for example, quotePrice null
        // with price NaN gives 0.0.
        double tapped = ticket.quotePrice != null && !ticket.quotePrice.isNaN() ? ticket.quotePrice : ticket.price;
        price = Double.isNaN(tapped) ? 0.0 : tapped;
        quantity = ticket.quantity;
        // The side comes from quoteActive and the type from quoteCode, replacing the ticket's
        // current type.
        isBuy = ticket.quoteActive;
        priceType = ticket.quoteCode;
        updateBuySellButtons();
    }

    /**
     * Asks the trade server for the buying power of the ticket's client (pendingKey); the reply
     * reaches the ticket as an AccountBalance. False when nothing was sent (no client).
     */
    public final boolean requestBuyingPower(boolean force) {
        if (f_2.isNullOrEmpty(pendingKey)) {
            return false;
        }
        fix.message.FixMessage msg = app.text.TradeMessages.build("QueryBuyingPower", fix.message.FieldTag.CLIENT_ID, pendingKey);
        if (msg == null) {
            return false;
        }
        dispatchFeedRequest(msg, new app.order.OrderBase(pendingKey));
        return true;
    }

    /**
     * Runs the submit checks as a step machine over orderStep. Each check advances the step before
     * it runs, so returning on a confirm dialog leaves the step at the next check and a later call
     * resumes there. Nothing runs unless the step is 2 to 5 on entry, and a missing quote resets
     * it to 1. The three checks run only when sIsLoading.
     */
    public final void advanceOrderFlow() {
        if (stockData == null) {
            orderStep = 1;
            return;
        }

        // Trade1: duplicate confirmation
        if (orderStep == 2) {
            // The duplicate check scans the stored orders, under their own lock, for one with the
            // same client, code, side, type and quantity and an order time not before the market
            // date. Orders in status CA, EX, EJ, BJ, RJ or AJ are skipped, and under "04" the
            // price must also match. For example, an existing buy of 1000 at 25.5 under "04"
            // matches an identical new buy, while one at 26.0 does not.
            orderStep = 3;

            if (sIsLoading) {
                Date marketDate = connectionState.getMarketDate(stockData.marketCode);
                if (g_2.isNullOrEmpty(marketDate)) {
                    ExchangeInfo info = connectionState.getExchangeInfo("SI_G2Trade");
                    if (info != null) {
                        marketDate = info.tradeDate;
                    }
                }

                final AlertStore data = quoteData;
                final String clientId = pendingKey;
                final String code = stockData.symbol;
                final double priceValue = price;
                final long qtyValue = quantity;
                final boolean isBuy2 = isBuy;
                final String priceTerm = priceType;
                boolean duplicate = false;
                // The check is skipped when the code, client or type is empty or the quantity is
                // not positive.
                if (!f_2.isNullOrEmpty(code) && !f_2.isNullOrEmpty(clientId) && !f_2.isNullOrEmpty(priceTerm) && qtyValue > 0L) {
                    BSType side = isBuy2 ? BSType.Buy : BSType.Sell;
                    ArrayList orders = data.orders;
                    synchronized (orders) {
                        Iterator iterator = orders.iterator();
                        while (iterator.hasNext()) {
                            OrderData order = (OrderData) iterator.next();
                            if (order == null) {
                                continue;
                            }
                            if (order.symbol == null || !order.symbol.equals(code)) {
                                continue;
                            }
                            if (order.clientId == null || !order.clientId.equals(clientId) || order.orderTime.compareTo(marketDate) < 0) {
                                continue;
                            }
                            OrderStatus status = order.status;
                            if (status == OrderStatus.CA || status == OrderStatus.EX || status == OrderStatus.EJ
                                    || status == OrderStatus.BJ || status == OrderStatus.RJ || status == OrderStatus.AJ
                                    || !order.side.equals(side)) {
                                continue;
                            }
                            String type = order.orderType;
                            if (type != null && type.equals(priceTerm) && (!priceTerm.equals("04") || order.price == priceValue)
                                    && order.quantity == qtyValue) {
                                duplicate = true;
                                break;
                            }
                        }
                    }
                }
                // On a match, the duplicate confirm dialog is shown with a ConfirmOkListener and
                // the flow stops at step 3.
                if (duplicate) {
                    androidx.biometric.ConfirmOkListener listener = new androidx.biometric.ConfirmOkListener(2, this);
                    AppConfig config = AlertHelper.appConfig;
                    AlertHelper.confirm("", UiUtil.getString(StringIds.MSG_DUPLICATE_ORDER_CONFIRM), listener);
                    return;
                }
            }
        }

        // Trade2: invalid lot
        if (orderStep == 3) {
            // Lot check: a missing or non-positive lot size counts as 1. With lot 100, a quantity
            // of 300 passes and 250 fails (250 % 100 = 50). A quantity of 0 fails, and 50 passes
            // only when the exchange allows odd lots or its info is missing.
            orderStep = 4;

            if (sIsLoading) {
                final short marketCode = stockData.marketCode;
                final long quantity2 = quantity;
                long lotSize = stockData.lotSize;
                Locale unusedLocale = UiUtil.defaultLocale;
                if (lotSize == Long.MIN_VALUE || lotSize <= 0L) {
                    lotSize = 1L;
                }
                boolean isValid;
                if (quantity2 >= lotSize) {
                    isValid = quantity2 % lotSize == 0L;
                } else if (quantity2 <= 0L) {
                    isValid = false;
                } else {
                    ExchangeInfo info = UiUtil.sessionState.getExchangeInfoByCode(marketCode);
                    isValid = info == null || info.allowOddLot;
                }
                // On failure an alert shows the quantity against the lot-size label. The quantity
                // is zeroed here and in the depth panel, and the flow returns to step 1.
                if (!isValid) {
                    final long currentLot = quantity;
                    final long lotSize2 = stockData.lotSize;
                    AppConfig config = AlertHelper.appConfig;
                    String lotInfo = String.format(Locale.US, "%s: %d < %s",
                            UiUtil.getString(StringIds.LBL_QTY),
                            Long.valueOf(currentLot),
                            UiUtil.getString(StringIds.LBL_TRADE_LOT_SIZE));
                    AlertHelper.alert(UiUtil.getString(StringIds.MSG_NEW_ORDER_INVALID_LOT), lotInfo, null);

                    quantity = 0L;
                    depthFragment.applyQuote(isBuy, price, 0L, null);
                    orderStep = 1;
                    return;
                }
            }
        }

        // Trade3: split order part
        if (orderStep == 4) {
            // Split check: lots = quantity / lot size, with a lot size of 1 when it is missing.
            // For example, 50000 with lot 100 is 500 lots, and with a limit of 300 for the current
            // type the split confirm is shown. A type absent from the map, or a non-positive
            // limit, means no split.
            orderStep = 5;

            if (sIsLoading) {
                final long lotSize = stockData.lotSize;
                long avgQty = (lotSize != Long.MIN_VALUE && lotSize > 0L) ? lotSize : 1L;

                final long lotCount = quantity / avgQty;
                final short marketCode = stockData.marketCode;
                final String type = priceType;
                Locale unusedLocale = UiUtil.defaultLocale;
                boolean isSplit = false;
                if (marketCode != Short.MIN_VALUE && !f_2.isNullOrEmpty(type) && lotCount != Long.MIN_VALUE && lotCount > 0L) {
                    ExchangeInfo info = UiUtil.sessionState.getExchangeInfoByCode(marketCode);
                    if (info != null) {
                        HashMap limits = info.maxLotsByType;
                        if (limits.containsKey(type)) {
                            long maxLots = (Long) limits.get(type);
                            isSplit = maxLots > 0L && lotCount > maxLots;
                        }
                    }
                }
                // The split dialog stops the flow at step 5 until a later call.
                if (isSplit) {
                    SplitOrderConfirmListener listener = new SplitOrderConfirmListener(this);
                    AppConfig config = AlertHelper.appConfig;
                    AlertHelper.confirm("", UiUtil.getString(StringIds.MSG_SPLIT_ORDER_CONFIRM), listener);
                    return;
                }
            }
        }

        // Trade4: submit
        if (orderStep == 5) {
            // Step 6 marks the order as sent; from here the tap handlers ignore input.
            orderStep = 6;

            setSubmitting(true);

            // For futures, the confirm panel opens first, and an Order with the scaled price goes
            // to a DelayedConfirmTask posted 300 ms later on the main looper.
            if (isFutures()) {
                beginSubmit();

                final double multiplier = stockData != null ? stockData.multiplier : 1.0;
                Order order = new Order(tradeContext, ItemType.ConfirmOrder, true);

                order.marketCode = (short) MarketCode.FUTURES.value;
                order.clientId = pendingKey;
                order.symbol = pendingValue;
                order.setMultiplier(stockData.multiplier);
                order.setPrice(price * multiplier);
                order.quantity = quantity;
                order.orderType = priceType;

                new Handler(Looper.getMainLooper()).postDelayed(new DelayedConfirmTask(this, order, 18), 300L);
            } else if (!isFutures() && submitOrder(true) && (!sIsLoading || submitOrderDirect(true))) {
                beginSubmit();
            } else {
                orderStep = 1;
                setSubmitting(false);
            }
        }
    }

    @Override
    public final void onFinish(boolean exitApp) {
        // When the ticket finishes, the quote is unbound and pendingValue, the observers and the
        // client id are cleared.
        super.onFinish(exitApp);
        setStockData(null, true);
        pendingValue = stockData != null ? stockData.symbol : null;
        connectionState.removeFieldObserver(this, QuoteField.CurrClientID);
        if (quoteSource != null) {
            quoteSource.removeObserver(this);
            quoteSource = null;
        }
        pendingKey = "";
        g_2.makeEmpty(lastUpdate);
    }

    @Override
    public final void onEventDetail(PushMessage message, final Quote2 data) {
        // Only replies with status ordinal 1 whose request key equals pendingText, the code still
        // awaited, are handled. Other replies are ignored and leave pendingText set.
        if (IntEnums.ordinal(message.status) == 1 && UiUtil.isSameText(message.requestKey, pendingText)) {
            // Compared before binding, this tells whether the reply is for the code already shown.
            boolean sameCode = UiUtil.isSameText(pendingValue, pendingText);
            if (message.success) {
                // A successful reply binds the quote with reset.
                setStockData(data, true);
                pendingValue = stockData != null ? stockData.symbol : null;
                // Recorded so that setStockData sends requestItemAlt when this quote is later
                // released while logged out.
                pendingSymbol = message.requestKey;
                setLastUpdate(null);
                // The futures field is recomputed from the new code and client. A futures code
                // gets a holding and account data for the client, wired into the depth panel.
                if (isFutures = isFutures()) {
                    String code = pendingValue;
                    String marketId = stockData != null ? stockData.marketId : null;
                    final AlertStore store = quoteData;
                    Holding holding = store.createHolding(pendingKey, code, marketId, true);
                    AccountData accInfo = store.createAccountData(1, pendingKey, true);
                    if (depthFragment != null) {
                        depthFragment.setAccountInfo(holding);
                        TicketFragment depth = depthFragment;
                        // The previous account's listeners are removed before the new one is
                        // observed with powerFields, so the depth panel follows one account at a
                        // time.
                        app.ui6.DataSource previous = depth.positionInfo;
                        if (previous != null) {
                            previous.removeListeners(depth);
                            depth.positionInfo = null;
                        }
                        if (accInfo != null) {
                            depth.positionInfo = accInfo;
                            accInfo.addObservers(depth, depth.powerFields);
                        }
                        depth.refreshTradingPower();
                    }
                } else if ((!isLoggedIn() || langSettings.mode == 3 || !sameCode) && submitCancel() && f_2.isNullOrEmpty(stockData.marketId)) {
                    setOverlayVisible(true);
                }
            }
            // Both outcomes clear the awaited code and submitting; a failed reply binds nothing.
            pendingText = null;
            setSubmitting(false);
        }
    }

    @Override
    public final void onEventDone(PushMessage message) {
        ResultEvent event = (ResultEvent) message;
        // Replies with no client, or for another client, are dropped.
        if (f_2.isNullOrEmpty(event.clientId) || !event.clientId.equals(pendingKey)) {
            return;
        }
        // Dispatch on the item type's ordinal
        final int ordinal = (event.requestType == RequestType.NewOrder ? ItemType.NewOrder : event.itemType).ordinal();
        // Ordinal 2 clears the stored request and submitting; the depth input is cleared only on
        // success.
        if (ordinal == 2) {
            pendingOrder = null;
            setSubmitting(false);
            resetOrderState(event.success);
        } else if (ordinal == 8) {
            if (event.success) {
                if (confirmFragment != null) {
                    confirmFragment.onEventDone(message);
                }
            } else {
                AlertHelper.showError(UiUtil.getString(StringIds.TT_NEW_ORDER), event.errorCode, event.errorMessage, true);
                resetOrderState(false);
            }
            setSubmitting(false);
        } else if (ordinal == 23) {
            setOverlayVisible(false);
            if (event.success) {
                TicketFragment depth = depthFragment;
                if (depth != null) {
                    UiUtil.postToUi(new TicketRunnable(depth), depth.activity);
                }
                submitAmend();
            }
        } else if (ordinal == 36) {
            // Ordinal 36 gives the depth panel a holding for the client and code, with the code in
            // server form when sAutoRefresh is set.
            final String symbol = sAutoRefresh ? UiUtil.toServerCode(pendingValue, 2) : pendingValue;
            String marketId = stockData != null ? stockData.marketId : null;
            Holding holding = quoteData.createHolding(pendingKey, symbol, marketId, true);
            if (depthFragment != null) {
                depthFragment.setAccountInfo(holding);
            }
        } else if (ordinal == 38) {
            // Ordinal 38 goes to the confirm panel when it carries the "Confirm" tag, which
            // submitOrderDirect(true) puts on its hint; anything else goes to the depth panel.
            if (!f_2.isNullOrEmpty(event.tag) && event.tag.equals("Confirm")) {
                if (confirmFragment != null) {
                    confirmFragment.onEventDone(event);
                }
            } else {
                if (depthFragment != null) {
                    depthFragment.onEventDone(event);
                }
            }
        } else if (ordinal == 20) {
            // Ordinal 20 shows the error on failure and closes any OTP dialog.
            if (!event.success) {
                AlertHelper.showError(UiUtil.getString(StringIds.TT_NEW_ORDER), event.errorCode, event.errorMessage, true);
            }
            if (progressDialog != null) {
                progressDialog.close();
            }
        } else if (ordinal == 21) {
            setOverlayVisible(false);
            // Ordinal 21 acts only while the OTP dialog is held. Success clears loading, closes
            // the popup, drops the dialog and calls submitFutures; failure shows the error and
            // keeps the reference.
            if (progressDialog != null) {
                progressDialog.close();
                if (event.success) {
                    globals.setLoadingFlag(false);
                    busy = false;
                    closePopup();
                    if (progressDialog != null) {
                        progressDialog.listener = null;
                        progressDialog = null;
                    }
                    submitFutures();
                } else {
                    AlertHelper.showError(UiUtil.getString(StringIds.TT_NEW_ORDER), event.errorCode, event.errorMessage, true);
                }
            }
        }
    }

    /**
     * Routes observer updates by source type: quote fields, the watched symbol list, the bound
     * quote's exchange and the session's client id.
     */
    @Override
    public final void onDataChanged(app.ui6.DataSource source, QuoteField field) {
        super.onDataChanged(source, field);
        if (source instanceof Quote2) {
            updateField(field, (Quote2) source);
        } else if (source instanceof SymbolList) {
            // Only the instance held in quoteSource refreshes the bottom bar.
            if (((SymbolList) source).equals(quoteSource)) {
                updateBottomState();
            }
        } else if (source instanceof ExchangeInfo) {
            // Only the bound quote's exchange counts. The panes receive the stored exchange field,
            // and then the exchange and both AT flags are replayed.
            ExchangeInfo info = (ExchangeInfo) source;
            Quote2 data = stockData;
            if (data != null && data.exchangeCode == info.code) {
                if (views.stockDataView != null) {
                    views.stockDataView.setExchangeInfo(exchange, data);
                }
                if (views.stockDataViewRight != null) {
                    views.stockDataViewRight.setExchangeInfo(exchange, stockData);
                }
                updateField(QuoteField.Exchange, stockData);
                updateField(QuoteField.ATFlagBid, stockData);
                updateField(QuoteField.ATFlagAsk, stockData);
            }
        } else if (source instanceof TradeSessionState) {
            TradeSessionState state = (TradeSessionState) source;
            // The client id field
            if (field.ordinal() == 8) {
                // A client change resets the ticket, keeping its input. A new client goes to the
                // ticket and the depth panel, and the quote is unbound when the ticket's futures
                // kind, judged before the change, differs from the new client's. setSymbol then
                // gets pendingValue, which setStockData(null) leaves set, so it sees the same code
                // and only refreshes visibility and buttons. Stock clients also send
                // submitOrderDirect(false) and submitAmend, and an empty id leaves pendingKey "".
                String clientId = state.currentClientId;
                resetOrderState(false);
                if (!f_2.isNullOrEmpty(clientId)) {
                    boolean futures = isFutures();
                    pendingKey = clientId;
                    WorkspaceFragment depth = depthFragment;
                    if (depth != null) {
                        depth.pendingKey = clientId;
                    }
                    if (futures != UiUtil.isFuturesSymbol(pendingKey)) {
                        setStockData(null, true);
                    }
                    setSymbol(pendingValue);
                    if (!isFutures()) {
                        submitOrderDirect(false);
                        submitAmend();
                    }
                } else {
                    pendingKey = "";
                }
            }
        }
    }

    @Override
    public final void onReady() {
        // The queue views are resized to their measured size before a queue refresh is scheduled
        // with no delay.
        View bidQueue = views.bidQueueView;
        if (bidQueue != null) {
            int w = bidQueue.getMeasuredWidth();
            int h = views.bidQueueView.getMeasuredHeight();
            views.bidQueueView.resize(w, h);
        }
        View askQueue = views.askQueueView;
        if (askQueue != null) {
            int w = askQueue.getMeasuredWidth();
            int h = views.askQueueView.getMeasuredHeight();
            views.askQueueView.resize(w, h);
        }

        scheduleQueueRefresh(false);
    }

    @Override
    public final void E1(Bundle bundle) {
        super.E1(bundle);
    }

    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        // Theme colours are reapplied to every view. sIsLoading gives the bid and ask captions
        // their own colours and makes both queue backgrounds transparent.
        super.onLanguageChanged(theme);
        updateBuySellButtons();

        setImageRes(views.myQuoteImage, ColorIds.DRAW_STAR);
        setImageRes(views.buySellButton, ColorIds.DRAW_TICKET_BTN_SWITCH_BUY);
        setViewBackgroundRes(views.backButton, ColorIds.DRAW_BTN_UDRLY);

        setViewTextColorRes(views.symbolInput, ColorIds.FGCOLOR_TEXT_STOCK_INPUT);
        setViewTextColorRes(views.symbolNameLabel, ColorIds.FGCOLOR_TEXT_DEF_WHITE);
        setViewTextColorRes(views.symbolLabel, ColorIds.FGCOLOR_TEXT_DEF_WHITE);

        setViewBackgroundRes(views.bidAskView, ColorIds.DRAW_BG_BIDASK);
        setViewTextColorRes(views.sellCaption, sIsLoading ? ColorIds.FGCOLOR_TEXT_BID : ColorIds.FGCOLOR_TEXT_DEF_GRAY);
        setViewTextColorRes(views.buyCaption, sIsLoading ? ColorIds.FGCOLOR_TEXT_ASK : ColorIds.FGCOLOR_TEXT_DEF_GRAY);
        setViewBackgroundColorRes(views.queueBuyCaption, ColorIds.BGCOLOR_ROW_BID);
        setViewTextColorRes(views.queueBuyCaption, ColorIds.FGCOLOR_TEXT_BUY);
        setViewBackgroundColorRes(views.queueSellCaption, ColorIds.BGCOLOR_ROW_ASK);
        setViewTextColorRes(views.queueSellCaption, ColorIds.FGCOLOR_TEXT_SELL);
        setViewBackgroundColorRes(views.bidQueueView, sIsLoading ? ColorIds.TRANSPARANT : ColorIds.BGCOLOR_VIEW_DEF);
        setViewBackgroundColorRes(views.askQueueView, sIsLoading ? ColorIds.TRANSPARANT : ColorIds.BGCOLOR_VIEW_DEF);

        final int sepColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        setViewBackgroundColor(views.separator, sepColor);
        setViewBackgroundColor(views.separator5, sepColor);
        setViewBackgroundColor(views.bidAskSeparator, sepColor);
        setViewBackgroundColor(views.bidQueueSeparator, sepColor);
        setViewBackgroundColor(views.askQueueSeparator, sepColor);

        setViewBackgroundColorRes(views.panelSnap, ColorIds.BGCOLOR_VIEW_TITLE);
        setViewTextColorRes(views.queryTimeCaption, ColorIds.FGCOLOR_TEXT_CAP);
        setViewTextColorRes(views.queryTimeLabel, ColorIds.FGCOLOR_TEXT_VAL);

        setViewTextColorRes(views.marketLabel, ColorIds.FGCOLOR_TEXT_DEF_WHITE);
        if (views.marketLabel != null) {
            views.marketLabel.setBackgroundResource(DrawableIds.border_val_b);
        }

        if (views.stockDataView != null) {
            views.stockDataView.applyTheme(theme);
        }
        if (views.stockDataViewRight != null) {
            views.stockDataViewRight.applyTheme(theme);
        }
        if (views.bidQueueView != null) {
            views.bidQueueView.applyTheme(theme);
        }
        if (views.askQueueView != null) {
            views.askQueueView.applyTheme(theme);
        }
        if (views.tradeLogView != null) {
            views.tradeLogView.applyTheme(theme);
        }
        // Row borders are redrawn in the new theme's highlight colour.
        if (views.directBuyView != null) {
            views.directBuyView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (views.directSellView != null) {
            views.directSellView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (views.bidBackground != null) {
            views.bidBackground.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (views.offerBackground != null) {
            views.offerBackground.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void L1() {
        super.L1();
    }

    /**
     * Called after replies, client changes and failed sends, and from P1; it always returns the
     * ticket to step 1.
     */
    public final void resetOrderState(boolean resetDepth) {
        awaitingConfirm = false;
        pendingOrder = null;
        orderStep = 1;
        updateButtons();
        updateBottomState();
        // The depth input is cleared only when resetDepth is true (with the price and quantity this
        // fragment copied from it, which the next symbol's ticket would take again). Step, pending
        // order and confirm state are always cleared, and the confirm panel closes.
        if (resetDepth) {
            price = 0.0;
            quantity = 0L;
            if (depthFragment != null) {
                depthFragment.resetAll();
            }
        }
        closeOverlay();
        UiUtil.postToUi(new UiUpdateTask(22, this), activity);
    }

    public final void setSubmitting(boolean submitting) {
        // The posted task receives the raw flag and the same flag limited to logged-in sessions.
        final boolean b = isLoggedIn() && submitting;
        UiUtil.postToUi(new TickerSource(this, b, submitting), activity);
    }

    /**
     * Sends a plain new-order message whenever a client and a bound code exist, and returns true
     * in that case. Unlike submitOrder, it carries no trade date, margin, conditional prices or
     * params. The hint tag is "Confirm" for the confirm pass and empty otherwise.
     */
    public final boolean submitOrderDirect(boolean confirm) {
        boolean okay = false;
        if (!f_2.isNullOrEmpty(pendingKey) && !f_2.isNullOrEmpty(pendingValue)) {
            OrderBase hint = new OrderAction(pendingKey);
            final double multiplier = stockData != null ? stockData.multiplier : 1.0;
            OrderRequest order = new OrderRequest(pendingKey);
            Market market = langSettings.market;
            order.channel = langSettings.channel;
            order.symbol = UiUtil.toServerCode(pendingValue, 2);
            order.marketId = stockData != null ? stockData.marketId : "";
            order.marketCode = stockData != null ? stockData.marketCode : (short) 0;
            // Here the multiplier is applied after adjustPrice, so a substituted ceiling or floor
            // is scaled as well, as in submitOrder.
            order.price = adjustPrice(price, priceType, isBuy) * multiplier;
            order.quantity = quantity;
            order.orderType = priceType;
            order.isBuy = isBuy;
            order.confirmFlag = isBuy && autoConfirm;
            FixMessage msg = MessageBuilder.buildOrder(order);
            hint.symbol = order.symbol;
            hint.tag = confirm ? "Confirm" : "";
            dispatchFeedRequest(msg, hint);
            okay = true;
        }
        return okay;
    }

    /**
     * Builds an amend message from the client, market, server-form code, data source and market id
     * of the bound quote. It returns true only when a message was built and dispatched.
     */
    public final boolean submitAmend() {
        if (!f_2.isNullOrEmpty(pendingKey) && stockData != null) {
            if (!f_2.isNullOrEmpty(stockData.symbol)) {
                String symbol = UiUtil.toServerCode(stockData.symbol, 2);
                DataSource source = UiUtil.getDataSource(stockData.symbol);
                FixMessage msg = MessageBuilder.buildAmendMessage(pendingKey, langSettings.market, symbol, source, stockData.marketId);
                if (msg != null) {
                    OrderBase hint = new OrderBase(pendingKey);
                    hint.setSymbol(pendingValue);
                    dispatchFeedRequest(msg, hint);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The message holds only the code, source and market; the client id travels in the hint alone.
     * It returns true only when dispatched, and setSymbol and onEventDetail use that result to
     * decide on the overlay.
     */
    public final boolean submitCancel() {
        if (!f_2.isNullOrEmpty(pendingKey) && stockData != null) {
            String symbol = UiUtil.toServerCode(stockData.symbol, 2);
            DataSource source = UiUtil.getDataSource(stockData.symbol);
            FixMessage msg = MessageBuilder.buildCancelMessage(symbol, source, langSettings.market);
            if (msg != null) {
                OrderBase hint = new OrderBase(pendingKey);
                hint.setSymbol(pendingValue);
                hint.dataSource = source;
                dispatchFeedRequest(msg, hint);
                return true;
            }
        }
        return false;
    }

    /**
     * Queries for the first futures account when the ticket is on futures, else for pendingKey. It
     * returns false for a futures ticket with no futures accounts, a stock ticket without a
     * client, or no message, and onResult then closes the OTP dialog.
     */
    public final boolean submitSymbolQuery() {
        final boolean futures = isFutures();
        boolean okay = false;
        if (futures || !f_2.isNullOrEmpty(pendingKey)) {
            final TradeSessionState state = connectionState;
            if (!futures || state == null || state.futuresAccounts.size() > 0) {
                FixMessage msg = MessageBuilder.buildQuery(futures ? (String) state.futuresAccounts.get(0) : pendingKey, 1, 2);
                if (msg != null) {
                    dispatchFeedRequest(msg, new OrderBase(pendingKey));
                    okay = true;
                }
                return okay;
            }
        }
        return false;
    }

    @Override
    public final void onPriceChanged(double price) {
        // Non-positive prices, and input after the order is sent, are ignored. The depth panel
        // gets the new price with quantity 0 and the current type.
        if (price <= 0 || orderStep == 6) {
            return;
        }
        if (depthFragment != null) {
            depthFragment.applyQuote(isBuy, price, 0L, priceType);
        }
    }

    /**
     * Applies only when sIsLoading: any non-empty type other than "04" replaces the value with the
     * quote's ceiling for a buy or floor for a sell. For example, "01" buying with a ceiling of
     * 27.3 sends 27.3 whatever was entered. Under "04", with an empty type or with no quote, the
     * value is kept.
     */
    public final double adjustPrice(double value, final String term, final boolean isBuy) {
        if (!sIsLoading) {
            return value;
        }
        if (!f_2.isNullOrEmpty(term) && !term.equals("04")) {
            if (stockData != null) {
                value = isBuy ? stockData.ceilingPrice : stockData.floorPrice;
            }
        }
        return value;
    }

    @Override
    public final void onPanelShown() {
    }

    @Override
    public final void onPanelHidden() {
    }

    /**
     * True only with sAutoRefresh set and type "211"; submitOrder then sends a NaN price and fills
     * the auction fields.
     */
    public final boolean isAuctionType() {
        if (f_2.isNullOrEmpty(priceType)) {
            return false;
        }
        return sAutoRefresh && priceType.equals("211");
    }

    /**
     * Either a futures code or a futures client id makes the ticket count as futures, so changing
     * pendingKey alone can flip it.
     */
    public final boolean isFutures() {
        return UiUtil.isFuturesCode(pendingValue) || UiUtil.isFuturesSymbol(pendingKey);
    }

    @Override
    public final void onFieldUpdate(QuoteField field, FieldUpdate update) {
    }

    /**
     * True only with sAutoRefresh set and type "212"; submitOrder then fills the conditional
     * fields and params.
     */
    public final boolean isAtoType() {
        if (f_2.isNullOrEmpty(priceType)) {
            return false;
        }
        return sAutoRefresh && priceType.equals("212");
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reloads the bound code through onDisabled.
        onDisabled();
    }

    public final void scheduleQueueRefresh(boolean tlogFirst) {
        View view = views.tradeLogView;
        if (view == null) {
            return;
        }
        // Posts a SwitchRunnable(29) on the trade log view: 400 ms later after a quote swap, or at
        // once from onReady. Nothing happens without a trade log.
        view.postDelayed(new SwitchRunnable(29, this), tlogFirst ? 400L : 0L);
    }

    @Override
    public final void onCellClick(View view, int index, QuoteField field) {
    }

    @Override
    public final void onDisabled() {
        // Re-requests the bound code and sets pendingText so onEventDetail accepts the reply; with
        // nothing bound, submitting is switched off again at once.
        setSubmitting(true);
        if (!f_2.isNullOrEmpty(pendingValue)) {
            requestItem(pendingText = pendingValue);
        } else {
            setSubmitting(false);
        }
    }

    /**
     * The queue lists come from the given quote but the exchange info from the bound one; a null
     * quote passes null lists.
     */
    public final void updateQueues(Quote2 data) {
        if (views == null) {
            return;
        }
        final Quote2 data2 = stockData;
        ExchangeInfo info = null;
        if (data2 != null) {
            info = connectionState.getExchangeInfoByCode(data2.exchangeCode);
        }
        if (views.bidQueueView != null) {
            views.bidQueueView.setQueueData(data != null ? data.bidQueue : null, info);
        }
        if (views.askQueueView != null) {
            views.askQueueView.setQueueData(data != null ? data.askQueue : null, info);
        }
    }

    public final void updateButtons() {
        // The first flag is true for futures or while confirmation is awaited; the second is true
        // in mode 3.
        boolean b = isFutures() || awaitingConfirm;
        final boolean cidCode = langSettings.mode == 3;
        UiUtil.postToUi(new UpdateRunnable(this, b, cidCode), activity);
    }

    /**
     * Replays every observed field. A blank Quote2("") is used when nothing is bound so the labels
     * are still rewritten, and updating is false during the loop so no label flushes.
     */
    public final void refreshFields() {
        Quote2 data = stockData;
        if (data == null) {
            data = new Quote2("");
        }
        updating = false;
        for (QuoteField field : quoteFields) {
            updateField(field, data);
        }
        updating = true;
    }

    public final void updateBuySellButtons() {
        // The chosen side gets its switch drawable and full colour, and the other side gets the
        // dim colour. For example, a sell uses the sell drawable, FGCOLOR_BTN_BS for sell and
        // FGCOLOR_BTN_BS_DIM for buy.
        final boolean buy = isBuy;
        int drawable = buy ? ColorIds.DRAW_TICKET_BTN_SWITCH_BUY : ColorIds.DRAW_TICKET_BTN_SWITCH_SELL;
        int buyColor = buy ? ColorIds.FGCOLOR_BTN_BS : ColorIds.FGCOLOR_BTN_BS_DIM;
        int sellColor = !buy ? ColorIds.FGCOLOR_BTN_BS : ColorIds.FGCOLOR_BTN_BS_DIM;
        UiUtil.postToUi(new BuySellButtonUpdater(this, drawable, buyColor, sellColor), activity);
    }

    public final void updateTimeLabel() {
        final boolean loggedIn = isLoggedIn();
        // The login state goes to a UI task before the time text is written.
        UiUtil.postToUi(new MultiUpdateRunnable(this, loggedIn, 7), activity);
        Date date = lastUpdate;
        // g_2.isNullOrEmpty picks the " - " placeholder; otherwise the time is shown as hours and minutes.
        String text = g_2.isNullOrEmpty(date) ? " - " : ValueFormatter.formatDate(FormatType.HrMin, date);
        setTextAsyncSimple(views.queryTimeLabel, text);
    }

    public final void updateBottomState() {
        final Quote2 data = stockData;
        String code;
        if (data != null) {
            // The code is formatted with 4 for the list and tradability checks, and is null when
            // nothing is bound.
            code = UiUtil.formatCode(data.symbol, DataSource.None, 4);
        } else {
            code = null;
        }
        final SymbolList list = quoteSource;
        boolean inList = list != null && list.contains(code);
        // The compact flag is set only while confirmation is awaited in mode 3.
        boolean compact = awaitingConfirm && langSettings.mode == 3;
        boolean tradable = UiUtil.isTradableSymbol(code);
        UiUtil.postToUi(new ZoomButtonUpdater(this, tradable, inList, compact, 1), activity);
    }

    @Override
    public final void onTextSubmit(View view, int actionId, int keyCode) {
    }

    @Override
    public final void setLastUpdate(final Date date) {
        super.setLastUpdate(date);
        // When g_2.isNullOrEmpty accepts the date, lastUpdate is reset to the session trade date. lastUpdate
        // must therefore be non-null.
        if (g_2.isNullOrEmpty(date)) {
            lastUpdate.setTime(connectionState.getTradeDate().getTime());
        }
        updateTimeLabel();
    }

    @Override
    public final void onClearRequest() {
    }

    @Override
    public final void onCancelRequest() {
    }
}
