/*
 * Drives a Hong Kong quote page: it loads a symbol, holds the main Quote2 and, for a warrant or
 * CBBC, its underlying Quote2, and writes their fields into the labels, queues, charts and stock
 * data views bound in onCreateView. requestSymbol records the code in pendingText and sends the
 * request. onEventDetail matches the reply, setQuote registers the quote for field updates, and
 * onDataChanged routes each change to updateField or updateUdrlyField. pendingValue keeps the code
 * last shown, and bulk repaints clear suppressUpdates while they run. When hasPageType() is true,
 * quotes are cloned and some values are left blank.
 */
package app.quote.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.actionbar.ClickHandler;
import app.actionbar.DeferredRunnable;
import app.alert.AlertHelper;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.ui3.ChartFragment;
import core.ButtonClickListener;
import app.ui6.InputListener;
import app.exchange.ExchangeInfo;
import input.TextInputListener;
import app.lang.Language;
import order.ScreenRequest;
import order.ServiceReply;
import order.TicketRequest;
import app.widgets.PadCallback;
import app.popover.Popover;
import popover.PopoverAnchor;
import app.push.PushMessage;
import app.quote.Quote2;
import model.QueueData;
import app.model.SymbolList;
import app.quote.TradeItem;
import app.quote.view.DisplayMode;
import app.quote.view.OnQueueItemListener;
import app.quote.view.PriceChgUpdate;
import app.quote.view.TextCallback;
import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.DeferredActionTask;
import res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import res.ViewRefreshTask;
import app.stocksearch.StockSearchFragment;
import app.stocksearch.SymbolPicker;
import tasks.TopInsetTask;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.DeviceType;
import app.data2.Market;
import app.data2.QuoteField;
import app.data2.ScreenType;
import types.ServiceState;
import app.data2.ViewMode;
import app.ui4.ClickDispatcher;
import uitask.WntLinkUpdateTask;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.login.WorkspaceFragment;
import app.login.UiUpdateTask;
import app.login.ViewEventListener;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Hong Kong stock quote page.
 */
public class QuoteHKFragment extends WorkspaceFragment
    implements PadCallback, TextCallback, OnQueueItemListener,
    TextInputListener, ViewEventListener, SymbolPicker, InputListener, app.stocksearch.IStockSearchHost {

    public static final int INITIAL_STATE;

    /**
     * Built on first need by onInputCleared when showStockPad is on, then reused;
     * onSettingsChanged relayouts it only if it exists.
     */
    public StockPadView stockPad;
    /**
     * Stock search popover content, built once by onCancel3 with this fragment as both owner and
     * listener; onEventDetail forwards kind 11 events to it.
     */
    public StockSearchFragment popup;
    /**
     * Created in onCreate2 only when useChartPopup is true; onPageSelected shows it as a popover
     * and onPopoverDismissed closes it again.
     */
    public ChartFragment chartFragment;
    /**
     * Holds every view found in onCreateView. A field stays null when the inflated layout lacks
     * that id, which is why nearly every use below is null-checked.
     */
    public final QuoteDetailViews views = new QuoteDetailViews();

    /** Fields of the main quote that this page renders. */
    public final ArrayList<QuoteField> quoteFields = new ArrayList<>();
    /** Fields of the underlying quote that this page renders. */
    public final ArrayList<QuoteField> derivativeFields = new ArrayList<>();

    /**
     * Caption, title and value labels and separator views, collected right after inflation so that
     * onLanguageChanged can recolour each group with a single colour. They are filled by
     * addCaptionLabels, addValueLabels and addSeparators.
     */
    public final ArrayList<TextView> captionLabels = new ArrayList<>();
    public final ArrayList<TextView> titleLabels = new ArrayList<>();
    public final ArrayList<TextView> valueLabels = new ArrayList<>();
    public final ArrayList<View> separatorViews = new ArrayList<>();

    /**
     * The main quote on screen. setQuote is the only writer here: it unregisters quoteFields from
     * the old quote before replacing it, and in snapshot mode it stores a clone.
     */
    public Quote2 quote = null;
    /**
     * The underlying of a warrant or CBBC, registered for derivativeFields. setQuote(null, false)
     * always clears it before a new main quote is set.
     */
    public Quote2 udrlyQuote = null;
    /**
     * Symbol list listened to for changes. onActivated replaces it with dataHub's list, onClose
     * removes the listener and nulls it, and refreshWntLink reads it.
     */
    public SymbolList symbolListWatcher = null;
    /** The user's watchlist (the list symbolListWatcher watches), for the add-to-watchlist button. */
    public SymbolList watchlist = null;

    /**
     * Last page index accepted by onPageSelected, either 1 or 2. It starts at 1, so a first
     * selection of page 1 does nothing.
     */
    public int pageIndex;
    /** The chart is shown as a popover when the page is switched (HK market, device class 3). */
    public boolean useChartPopup;
    /**
     * Product flags of the current main quote. setQuote sets them and updateStockPads reads them
     * to choose each pair view's mode; they keep their old values when setQuote is given null.
     */
    public boolean isWarrant;
    public boolean isCbbc;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Defines the fields each quote renders. quoteFields drives refreshLabels and the registration
     * of the main quote; derivativeFields does the same for the underlying. langSettings is read
     * at the end of this constructor, so it must already be non-null when the body runs.
     */
    public QuoteHKFragment() {
        pageIndex = 1;
        useChartPopup = false;
        isWarrant = false;
        isCbbc = false;
        screenType = ScreenType.Quote;
        // Cleared first so the list holds only these entries. setQuote registers this list with
        // the main quote, and refreshLabels calls updateField once per entry, in this order.
        quoteFields.clear();
        quoteFields.add(QuoteField.Symbol);
        quoteFields.add(QuoteField.LongName);
        quoteFields.add(QuoteField.Nominal);
        quoteFields.add(QuoteField.PrevClose);
        quoteFields.add(QuoteField.BidPrice);
        quoteFields.add(QuoteField.AskPrice);
        quoteFields.add(QuoteField.Open);
        quoteFields.add(QuoteField.High);
        quoteFields.add(QuoteField.Low);
        quoteFields.add(QuoteField.Volume);
        quoteFields.add(QuoteField.Value);
        quoteFields.add(QuoteField.PBook);
        quoteFields.add(QuoteField.PE);
        quoteFields.add(QuoteField.EPS);
        quoteFields.add(QuoteField.Yield);
        quoteFields.add(QuoteField.MktCap);
        quoteFields.add(QuoteField.Rsi14);
        quoteFields.add(QuoteField.High1M);
        quoteFields.add(QuoteField.Low1M);
        quoteFields.add(QuoteField.YearHigh);
        quoteFields.add(QuoteField.YearLow);
        quoteFields.add(QuoteField.EMA10);
        quoteFields.add(QuoteField.EMA50);
        quoteFields.add(QuoteField.BidSpread);
        quoteFields.add(QuoteField.AskSpread);
        quoteFields.add(QuoteField.LotSize);
        quoteFields.add(QuoteField.TheorePctChg);
        quoteFields.add(QuoteField.CallPrice);
        quoteFields.add(QuoteField.ExPrice);
        quoteFields.add(QuoteField.IV);
        quoteFields.add(QuoteField.Delta);
        quoteFields.add(QuoteField.EffGear);
        quoteFields.add(QuoteField.Premium);
        quoteFields.add(QuoteField.Omv);
        quoteFields.add(QuoteField.PctOmv);
        quoteFields.add(QuoteField.CvRatio);
        quoteFields.add(QuoteField.TradeDate);
        quoteFields.add(QuoteField.ExpiryDate);
        quoteFields.add(QuoteField.UdrlySymbolRaw);
        quoteFields.add(QuoteField.AFEFundFlow);
        quoteFields.add(QuoteField.TradeDate);
        quoteFields.add(QuoteField.NewsLine1);
        quoteFields.add(QuoteField.NewsLine2);
        quoteFields.add(QuoteField.NewsLine3);
        quoteFields.add(QuoteField.NewsLine4);
        quoteFields.add(QuoteField.IEV);
        quoteFields.add(QuoteField.IEP);
        quoteFields.add(QuoteField.RefPriceHK);
        quoteFields.add(QuoteField.ImBalState);
        quoteFields.add(QuoteField.ImBalQty);
        quoteFields.add(QuoteField.UpperPrice);
        quoteFields.add(QuoteField.LowerPrice);
        quoteFields.add(QuoteField.BidBrokers);
        quoteFields.add(QuoteField.AskBrokers);
        quoteFields.add(QuoteField.TLogs);
        quoteFields.add(QuoteField.IEP);
        quoteFields.add(QuoteField.IEV);
        quoteFields.add(QuoteField.RefPriceHK);
        quoteFields.add(QuoteField.ImBalQty);
        quoteFields.add(QuoteField.ImBalState);
        quoteFields.add(QuoteField.UpperPrice);
        quoteFields.add(QuoteField.LowerPrice);
        quoteFields.add(QuoteField.VCMState);
        // updateUdrlyField acts on two ordinals, 223 and 224, and ignores any other field of this
        // list.
        derivativeFields.clear();
        derivativeFields.add(QuoteField.Symbol);
        derivativeFields.add(QuoteField.Nominal);
        derivativeFields.add(QuoteField.PrevClose);
        derivativeFields.add(QuoteField.WntLink);
        // The chart opens as a popover only for the HK market on device class 3; onCreate2 and
        // onPageSelected both test this flag.
        app.settings2.AppConfig settings = langSettings;
        useChartPopup = settings.market == Market.HK && settings.deviceClass == 3;
    }

    /** Opens an order ticket from the direct buy / sell rows. */
    public static void onDirectTradeClick(QuoteHKFragment fragment, View view) {
        // The row's tag picks both side and price. A leading B means the ask price and anything
        // else the bid price; a trailing 0 keeps B as a buy, any other ending flips it.
        // onCreateView tags the rows B0 and S0, so B0 gives a buy at askPrice and S0 a sell at
        // bidPrice, while a tag such as B1 would give a sell at askPrice.
        if (view != null) {
            String tag = (String) view.getTag();
            if (!android.support.v4.media.f_2.isNullOrEmpty(tag)) {
                boolean startsWith = tag.startsWith("B");
                boolean isBuy = tag.endsWith("0") ? startsWith : !startsWith;
                Quote2 quote = fragment.quote;
                // The price is NaN when no quote is loaded, but the guard on the next line stops
                // the ticket in that case.
                double price = quote == null ? Double.NaN : startsWith ? quote.askPrice : quote.bidPrice;
                // A ticket opens only with a quote that has a code and with layout type 3, the
                // same type that makes the rows clickable in onCreateView.
                if (quote != null && !android.support.v4.media.f_2.isNullOrEmpty(quote.code) && fragment.langSettings.layoutType == 3) {
                    TicketRequest ticket = new TicketRequest(fragment.appCore.session);
                    ticket.stockCode = UiUtil.getStockCode(fragment.quote.code, 2);
                    ticket.market = UiUtil.getMarketCode(fragment.quote.code);
                    ticket.isBuy = isBuy;
                    ticket.price = price;
                    // The quantity is left at 0, and the ticket screen is opened against the bid
                    // order queue view.
                    ticket.quantity = 0L;
                    fragment.openScreen(fragment.views.orderBidQueue, ScreenType.Ticket, fragment.quote.code, ticket.requestId, ticket);
                }
            }
        }
    }

    /** The broker ID mode switch (ID only or ID with name), as a tap on a queue caption. */
    public static void toggleBrokerIdMode(QuoteHKFragment fragment, View view) {
        onBrokerQueueCaptionClick(fragment, view);
    }

    /** Toggles the broker queues between ID only and ID with name. */
    public static void onBrokerQueueCaptionClick(QuoteHKFragment fragment, View view) {
        // The new mode comes from the bid queue's current one: ordinal 0 switches to IDAndName,
        // ordinal 1 switches to IDOnly, and any other ordinal stays. Without a bid queue, the
        // current mode is taken as IDOnly. The same mode goes to both queues, so the ask queue
        // follows the bid queue even when the two differed.
        if (view != null) {
            QuoteDetailViews views = fragment.views;
            UCBrokerQueueView bidQueue = views.bkBidQueue;
            DisplayMode mode = DisplayMode.IDOnly;
            DisplayMode current;
            if (bidQueue != null) {
                current = bidQueue.mode;
            } else {
                current = mode;
            }
            int ordinal = current.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    mode = current;
                }
            } else {
                mode = DisplayMode.IDAndName;
            }
            UCBrokerQueueView bidView = views.bkBidQueue;
            if (bidView != null) {
                bidView.setMode(mode);
            }
            UCBrokerQueueView askView = views.bkAskQueue;
            if (askView != null) {
                askView.setMode(mode);
            }
        }
    }

    @Override
    public final void onInputCleared(CustEditText text) {
        // With the stock pad enabled, clearing the symbol opens the pad in a 320 by 300 popover
        // above the symbol field instead of clearing text. This needs an attached activity; the
        // pad is built once and its code is reset to empty on each open.
        boolean showPad = langSettings.showStockPad;
        if (showPad) {
            if (activity != null) {
                if (stockPad == null) {
                    (stockPad = new StockPadView(activity, null)).listener = this;
                }
                stockPad.setStockCode("");
                showGroupPopover(320, 300, stockPad, views.symbolText, PopoverAnchor.Up);
            }
        } else {
            // Without the pad, the field becomes the focused editor and symbolText is flagged as
            // cleared. Its text is emptied only when symbolText is the field that raised the
            // event.
            WorkspaceFragment.setFocusedEditText(text);
            CustEditText t = views.symbolText;
            t.cleared = true;
            if (text == t) {
                t.setText("");
            }
        }
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        // Reloads every localized caption for the current language, re-renders the fields whose
        // text depends on it, and rebinds the stock data views to the new language.
        updateTitle();
        setTextFromResource(views.afeFfCaption, StringIds.LBL_AFE_FF);
        setTextFromResource(views.bid0Caption, StringIds.LBL_BID);
        setTextFromResource(views.ask0Caption, StringIds.LBL_ASK);
        setTextFromResource(views.openCaption, StringIds.LBL_OPEN);
        setTextFromResource(views.prevCloseCaption, StringIds.LBL_PREV_CLOSE);
        setTextFromResource(views.highCaption, StringIds.LBL_HIGH);
        setTextFromResource(views.lowCaption, StringIds.LBL_LOW);
        setTextFromResource(views.volumeCaption, StringIds.LBL_VOLUME);
        setTextFromResource(views.turnoverCaption, StringIds.LBL_TOVER);
        setTextFromResource(views.yearHighCaption, StringIds.LBL_YEAR_HIGH);
        setTextFromResource(views.yearLowCaption, StringIds.LBL_YEAR_LOW);
        setTextFromResource(views.monthHighCaption, StringIds.LBL_MONTH_HIGH);
        setTextFromResource(views.monthLowCaption, StringIds.LBL_MONTH_LOW);
        setTextFromResource(views.ma10Caption, StringIds.LBL_MA10);
        setTextFromResource(views.ma50Caption, StringIds.LBL_MA50);
        setTextFromResource(views.rsi14Caption, StringIds.LBL_RSI14);
        setTextFromResource(views.pBookCaption, StringIds.LBL_PBOOK);
        setTextFromResource(views.peCaption, StringIds.LBL_PE);
        setTextFromResource(views.epsCaption, StringIds.LBL_EPS);
        setTextFromResource(views.yieldCaption, StringIds.LBL_YIELD);
        setTextFromResource(views.marketCapCaption, StringIds.LBL_MARKET_CAP);
        setTextFromResource(views.spreadCaption, StringIds.LBL_SPREAD);
        setTextFromResource(views.lotSizeCaption, StringIds.LBL_LOT_SIZE);
        setTextFromResource(views.openPrevCaption, StringIds.LBL_OPEN_PREV);
        setTextFromResource(views.highLowCaption, StringIds.LBL_HIGH_LOW);
        setTextFromResource(views.volTurnoverCaption, StringIds.LBL_VOL_TOVER);
        setTextFromResource(views.monthHighLowCaption, StringIds.LBL_MONTH_HIGH_LOW);
        setTextFromResource(null, StringIds.LBL_UDRLY_ALL);
        setTextFromResource(null, StringIds.LBL_IV_DELTA);
        setTextFromResource(null, StringIds.LBL_IV_PREM);
        setTextFromResource(null, StringIds.LBL_CALL_EX);
        setTextFromResource(views.ffChartCaption, StringIds.LBL_TITLE_FFCHART);
        setTextFromResource(views.wntLinkCaption, StringIds.LBL_TITLE_WNTLINK);
        setTextFromResource(views.iepIevCaption, StringIds.LBL_IEP_IEV);
        setTextFromResource(views.imbalQtyCaption, StringIds.LBL_IMBAL_QTY);
        setTextFromResource(views.upperLowerCaption, StringIds.LBL_UPPER_LOWER_PRICE);
        setTextFromResource(views.pBookYieldCaption, StringIds.LBL_PBOOK_YIELD);
        setTextFromResource(views.peEpsCaption, StringIds.LBL_PE_EPS);
        setTextFromResource(views.marketCapRsi14Caption, StringIds.LBL_MKTCAP_RSI14);
        setTextFromResource(views.askBrokerQueueCaption, StringIds.LBL_BROKER_QUEUE_ASK);
        setTextFromResource(views.bidBrokerQueueCaption, StringIds.LBL_BROKER_QUEUE_BID);
        // The trade log caption is set from a looked-up string through setTextAsyncSimple;
        // refreshLabels sets it the same way.
        setTextAsyncSimple(views.tLogCaption, UiUtil.getString(StringIds.LBL_TITLE_TLOGMINI));

        setTextFromResource(views.udrlyChgWCaption, StringIds.LBL_UDRLY_CHG_PCT);
        setTextFromResource(views.udrlyPriceWCaption, StringIds.LBL_UDRLY_PRICE);
        setTextFromResource(views.udrlyAllWCaption, StringIds.LBL_UDRLY_ALL);
        setTextFromResource(views.udrlyStockWCaption, StringIds.LBL_UDRLYING);
        setTextFromResource(views.theoreChgWCaption, StringIds.LBL_THEORE_CHG);
        setTextFromResource(views.exPriceWCaption, StringIds.LBL_EX_PRICE);
        setTextFromResource(views.ivWCaption, StringIds.LBL_IV);
        setTextFromResource(views.deltaWCaption, StringIds.LBL_DELTA);
        setTextFromResource(views.effGearWCaption, StringIds.LBL_EFF_GEAR);
        setTextFromResource(views.omvWCaption, StringIds.LBL_OMV);
        setTextFromResource(views.cvRatioWCaption, StringIds.LBL_CV_RATIO);
        setTextFromResource(views.lastTradeDateWCaption, StringIds.LBL_LAST_TRADE_DATE);

        setTextFromResource(views.spreadWCaption, StringIds.LBL_SPREAD);
        setTextFromResource(views.lotSizeWCaption, StringIds.LBL_LOT_SIZE);
        setTextFromResource(views.monthHighWCaption, StringIds.LBL_MONTH_HIGH);
        setTextFromResource(views.monthLowWCaption, StringIds.LBL_MONTH_LOW);

        setTextFromResource(views.udrlyChgCCaption, StringIds.LBL_UDRLY_CHG_PCT);
        setTextFromResource(views.udrlyPriceCCaption, StringIds.LBL_UDRLY_PRICE);
        setTextFromResource(views.udrlyAllCCaption, StringIds.LBL_UDRLY_ALL);
        setTextFromResource(views.udrlyStockCCaption, StringIds.LBL_UDRLYING);
        setTextFromResource(views.theoreChgCCaption, StringIds.LBL_THEORE_CHG);
        setTextFromResource(views.callExCCaption, StringIds.LBL_CALL_EX);
        setTextFromResource(views.callPriceCCaption, StringIds.LBL_CALL_PRICE);
        setTextFromResource(views.exPriceCCaption, StringIds.LBL_EX_PRICE);
        setTextFromResource(views.effGearCCaption, StringIds.LBL_EFF_GEAR);
        setTextFromResource(views.omvCCaption, StringIds.LBL_OMV);
        setTextFromResource(views.cvRatioCCaption, StringIds.LBL_CV_RATIO);
        setTextFromResource(views.lastTradeDateCCaption, StringIds.LBL_LAST_TRADE_DATE);
        setTextFromResource(views.spreadCCaption, StringIds.LBL_SPREAD);
        setTextFromResource(views.lotSizeCCaption, StringIds.LBL_LOT_SIZE);
        setTextFromResource(views.monthHighCCaption, StringIds.LBL_MONTH_HIGH);
        setTextFromResource(views.monthLowCCaption, StringIds.LBL_MONTH_LOW);
        setTextFromResource(views.fundIoCaption, StringIds.LBL_FF_IN_OUT);
        setTextFromResource(views.ffTurnoverCaption, StringIds.LBL_FF_TURNOVER);
        setTextFromResource(views.priceCaption, StringIds.LBL_FF_PRICE);
        setTextFromResource(views.udrlyButton, StringIds.BTN_UNDRLY_STOCK);

        // updateField does nothing for null data, so an empty Quote2 is used when no quote is
        // loaded, and these rows are still redrawn.
        Quote2 data = (quote != null) ? quote : new Quote2(null);
        updateField(QuoteField.Symbol, data);
        updateField(QuoteField.LongName, data);
        updateField(QuoteField.ImBalState, data);
        updateField(QuoteField.VCMState, data);
        updateField(QuoteField.Premium, data);

        // Views that draw their own text are asked to relayout, refresh or rebind, because the
        // captions set above do not reach them.
        if (stockPad != null) stockPad.relayout();
        if (views.bkBidQueue != null) views.bkBidQueue.postRefresh();
        if (views.bkAskQueue != null) views.bkAskQueue.postRefresh();
        if (views.stockDataView != null) views.stockDataView.onBindContext(lang);
        if (views.stockDataBasicLView != null) views.stockDataBasicLView.onBindContext(lang);
        if (views.stockDataBasicRView != null) views.stockDataBasicRView.onBindContext(lang);
        if (views.stockDataHalfLView != null) views.stockDataHalfLView.onBindContext(lang);
        if (views.stockDataHalfRView != null) views.stockDataHalfRView.onBindContext(lang);
    }

    @Override
    public final void onCreate2(Bundle state) {
        super.onCreate2(state);
        // Built once, and only when the chart is to open as a popover. Overlay presentation and
        // the owner link tie it to this page, and onPopoverDismissed compares the popover's
        // content with this instance.
        if (useChartPopup && chartFragment == null) {
            ChartFragment chart = (ChartFragment) screens.factory.create(ScreenType.Chart, ViewMode.Phone, true);
            chartFragment = chart;
            chart.presentation = DeviceType.Overlay;
            chart.owner = this;
        }
    }

    @Override
    public final void onLanguageChanged(ColorTheme langCode) {
        super.onLanguageChanged(langCode);
        // suppressUpdates stays false for the whole repaint and is set back to true at the end.
        // updateField passes it to the price change view as its animate argument, so this repaint
        // does not animate.
        suppressUpdates = false;
        // Layout type 3 gives the direct buy and sell rows a highlight border; any other type sets
        // border colour 0.
        boolean landscape = langSettings.layoutType == 3;
        CustLinearLayout buyLayout = views.directBuyLayout;
        if (buyLayout != null) buyLayout.setBorderColors(0, landscape ? UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT) : 0);
        CustLinearLayout sellLayout = views.directSellLayout;
        if (sellLayout != null) sellLayout.setBorderColors(0, landscape ? UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT) : 0);
        setViewBackgroundColorRes(views.wntLinkCaption, ColorIds.BGCOLOR_QUOTE_STATUS);
        // The fund flow caption and view get the status background only in Half presentation, and
        // a transparent one otherwise.
        setViewBackgroundColorRes(views.ffChartCaption, presentation == DeviceType.Half ? ColorIds.BGCOLOR_QUOTE_STATUS : ColorIds.TRANSPARANT);
        setViewBackgroundColorRes(views.afeFfView, presentation == DeviceType.Half ? ColorIds.BGCOLOR_QUOTE_STATUS : ColorIds.TRANSPARANT);
        setViewBackgroundColorRes(views.newsLineBg, ColorIds.BGCOLOR_QUOTE_STATUS);
        setViewBackgroundRes(views.bidAskView, ColorIds.DRAW_BG_BIDASK);
        setViewBackgroundRes(views.brokerQueueCapView, ColorIds.DRAW_BG_BIDASK);
        setViewBackgroundRes(views.udrlyButton, ColorIds.DRAW_BTN_UDRLY);
        setImageRes(views.myQuoteImage, ColorIds.DRAW_STAR);
        // Each label group is recoloured from the lists filled in onCreateView; a view that is in
        // no list keeps its previous colour.
        final int fgCap = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        for (TextView tv : captionLabels) setViewTextColor(tv, fgCap);
        final int fgVal = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        for (TextView tv : valueLabels) setViewTextColor(tv, fgVal);
        final int fgTitle = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_WHITE);
        for (TextView tv : titleLabels) setViewTextColor(tv, fgTitle);
        // marketValue is coloured like a title and also gets its own border background.
        setViewTextColor(views.marketValue, fgTitle);
        if (views.marketValue != null) views.marketValue.setBackgroundResource(DrawableIds.border_val_b);
        final int bdc = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        for (View v : separatorViews) setViewBackgroundColor(v, bdc);
        setViewTextColorRes(views.tlBuyQtyValue, ColorIds.FGCOLOR_TEXT_TLOG_BUY);
        setViewTextColorRes(views.tlBuyTOverValue, ColorIds.FGCOLOR_TEXT_TLOG_BUY);
        setViewTextColorRes(views.tlSellQtyValue, ColorIds.FGCOLOR_TEXT_TLOG_SELL);
        setViewTextColorRes(views.tlSellTOverValue, ColorIds.FGCOLOR_TEXT_TLOG_SELL);
        // The chart takes the new label colour, then a ViewRefreshTask is posted to the main
        // thread so that it redraws.
        if (views.ffChartView != null) {
            views.ffChartView.setColorLabel(UiUtil.getColor(ColorIds.FGCOLOR_CHART_LABEL));
            FundFlowChartView chartView = views.ffChartView;
            UiUtil.runOnMainThread(new ViewRefreshTask(27, chartView));
        }
        if (views.orderBidQueue != null) {
            views.orderBidQueue.applyTheme(langCode);
        }
        if (views.orderAskQueue != null) {
            views.orderAskQueue.applyTheme(langCode);
        }
        UCBGColorAlter analyticBg = views.analyticBgView;
        if (analyticBg != null) analyticBg.refreshRowColors();
        if (views.wntLinkView != null) views.wntLinkView.refreshAllButtons();
        if (views.bkBidQueue != null) views.bkBidQueue.postRefresh();
        if (views.bkAskQueue != null) views.bkAskQueue.postRefresh();
        if (views.tLogMiniView != null) views.tLogMiniView.refreshRows();
        if (views.stockDataView != null) views.stockDataView.applyTheme(langCode);
        if (views.stockDataBasicLView != null) views.stockDataBasicLView.applyTheme(langCode);
        if (views.stockDataBasicRView != null) views.stockDataBasicRView.applyTheme(langCode);
        if (views.stockDataHalfLView != null) views.stockDataHalfLView.applyTheme(langCode);
        if (views.stockDataHalfRView != null) views.stockDataHalfRView.applyTheme(langCode);
        // Both quotes are re-rendered after the views have been recoloured.
        refreshLabels();
        refreshHkUdrly();
        suppressUpdates = true;
    }

    @Override
    public final void onPageSelected(int index) {
        // Any index other than 1 or 2 becomes 0 and is ignored, as is a repeat of the current
        // page. For example, index 5 is dropped, while index 2 arriving when pageIndex is 1 is
        // stored and handled.
        if (index != 1 && index != 2) {
            index = 0;
        }
        if (index != 0 && index != pageIndex) {
            pageIndex = index;
            // Only popover mode reacts here. Page 2 opens the chart once the page is started and
            // both a chart and a quote exist; page 1 closes popups.
            if (useChartPopup) {
                if (index != 1) {
                    if (index == 2 && started && chartFragment != null && quote != null) {
                        // This setState(0) pairs with setState(1) in onPopoverDismissed when the
                        // chart popover closes on device class 3.
                        screens.setState(0);
                        String code = quote != null ? quote.code : null;
                        new ArrayList<>();
                        WorkspaceFragment f = chartFragment;
                        // The chart is handed the current quote's code through its pendingText
                        // before it is shown.
                        f.pendingText = code;
                        showPopoverAt(-1, -1, null, f, PopoverAnchor.Any);
                    }
                } else {
                    dismissPopups();
                }
            }
        }
    }

    @Override
    public final void onStarted() {
        // Renders both quotes, then posts a TopInsetTask with the bar height when the page has a
        // top bar, or 0 otherwise; onActivated posts the same task.
        super.onStarted();
        refreshLabels();
        refreshHkUdrly();
        int inset = hasTopBar() ? UiUtil.getBarHeight(presentation) : 0;
        UiUtil.runOnUiThread(new TopInsetTask(inset, 4, this), activity);
    }

    /** Renders one field of the main quote; the switch runs on the field's ordinal. */
    public final void updateField(QuoteField field, Quote2 data) {
        // A null quote or QuoteField.None is ignored. Each case does one of three things: it
        // writes its views and returns; it sets target and value and leaves the resolved block; or
        // it sets target, format and number and breaks to the shared ValueFormatter call at the
        // end of the block.
        if (data != null && field != QuoteField.None) {
            // tlogRows is the size of the trade log window summed in the trade log case: 4 in
            // snapshot mode, 19 in the Full view, and 5 otherwise.
            boolean snapshot = hasPageType();
            // Defaults used by single cases: the underlying row's visibility starts at 4,
            // isDerivative at 1 and text at empty.
            int udrlyVisibility = 4;
            int tlogRows;
            if (snapshot) {
                tlogRows = 4;
            } else if (subType == ViewMode.Full) {
                tlogRows = 19;
            } else {
                tlogRows = 5;
            }
            int ordinal = field.ordinal();
            TextStyle styleVal = TextStyle.StyleVal;
            TextStyle styleDefWhite = TextStyle.StyleDefWhite;
            boolean positive = false;
            int isDerivative = 1;
            String text = "";
            TextView target;
            String value;
            resolved: {
                FormatType format;
                double number;
                TextView priceView;
                FormatType priceFormat;
                double price;
                TextView sizeView;
                FormatType sizeFormat;
                double size;
                switch (ordinal) {
                    // Four passes over the same window of the trade log write the buy count, buy
                    // turnover, sell count and sell turnover.
                    case 126:
                        {
                            // Buy / sell counts and turnover over the latest trade log rows
                            TextView buyQtyView = views.tlBuyQtyValue;
                            Locale locale = Locale.US;
                            Object[] buyArgs = new Object[1];
                            int buyCount;
                            // The window covers indices from lastTradeIndex down to, but not
                            // including, max(firstTradeIndex, lastTradeIndex - tlogRows). With
                            // lastTradeIndex 50, firstTradeIndex 10 and 5 rows, it is 50 to 46;
                            // with firstTradeIndex 48 it is only 50 and 49. Indices missing from
                            // tradeLogs are skipped, and a lastTradeIndex of 0 or below gives a
                            // count of 0.
                            if (tlogRows != Integer.MIN_VALUE && tlogRows >= 1) {
                                int last = data.lastTradeIndex;
                                if (last > 0 && tlogRows > 0) {
                                    int max = Math.max(data.firstTradeIndex, last - tlogRows);
                                    int index = data.lastTradeIndex;
                                    buyCount = 0;
                                    for (; index > 0 && index > max; index--) {
                                        TradeItem item;
                                        if (data.tradeLogs.containsKey(index)) {
                                            item = (TradeItem) data.tradeLogs.get(index);
                                        } else {
                                            item = null;
                                        }
                                        if (item != null && item.isBuy()) {
                                            buyCount++;
                                        }
                                    }
                                } else {
                                    buyCount = 0;
                                }
                            } else {
                                buyCount = Integer.MIN_VALUE;
                            }
                            buyArgs[0] = buyCount;
                            // Counts are formatted with Locale.US, so the digits do not change
                            // with the device locale.
                            setTextAsyncSimple(buyQtyView, String.format(locale, "%d", buyArgs));
                            TextView buyTurnoverView = views.tlBuyTOverValue;
                            FormatType buyFormat = FormatType.Turnover;
                            double sellTurnover = Double.NaN;
                            double buyTurnover;
                            if (tlogRows != Integer.MIN_VALUE && tlogRows >= 1) {
                                int last = data.lastTradeIndex;
                                if (last > 0 && tlogRows > 0) {
                                    int max = Math.max(data.firstTradeIndex, last - tlogRows);
                                    int index = data.lastTradeIndex;
                                    buyTurnover = 0.0;
                                    for (; index > 0 && index > max; index--) {
                                        TradeItem item;
                                        if (data.tradeLogs.containsKey(index)) {
                                            item = (TradeItem) data.tradeLogs.get(index);
                                        } else {
                                            item = null;
                                        }
                                        // Turnover adds price times quantity for buy rows. Rows
                                        // with a NaN, zero or negative price, or a quantity that
                                        // is zero, negative or Long.MIN_VALUE, add nothing. Two
                                        // buys, 100 at 2.5 and 200 at 3.0, give 850.
                                        if (item != null && item.isBuy() && !Double.isNaN(item.price)) {
                                            double itemPrice = item.price;
                                            if (itemPrice > 0.0) {
                                                long quantity = item.quantity;
                                                if (quantity != Long.MIN_VALUE && quantity > 0L) {
                                                    buyTurnover = itemPrice * quantity + buyTurnover;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    buyTurnover = 0.0;
                                }
                            } else {
                                buyTurnover = Double.NaN;
                            }
                            setTextAsyncSimple(buyTurnoverView, ValueFormatter.format(buyFormat, buyTurnover));
                            TextView sellQtyView = views.tlSellQtyValue;
                            Locale sellLocale = Locale.US;
                            Object[] sellArgs = new Object[1];
                            int sellCount;
                            if (tlogRows != Integer.MIN_VALUE && tlogRows >= 1) {
                                int last = data.lastTradeIndex;
                                if (last > 0 && tlogRows > 0) {
                                    int max = Math.max(data.firstTradeIndex, last - tlogRows);
                                    int index = data.lastTradeIndex;
                                    sellCount = 0;
                                    for (; index > 0 && index > max; index--) {
                                        TradeItem item;
                                        if (data.tradeLogs.containsKey(index)) {
                                            item = (TradeItem) data.tradeLogs.get(index);
                                        } else {
                                            item = null;
                                        }
                                        // Sell rows are recognised by isSell(), so a row that
                                        // reports neither buy nor sell is counted on neither side.
                                        if (item != null && item.isSell()) {
                                            sellCount++;
                                        }
                                    }
                                } else {
                                    sellCount = 0;
                                }
                            } else {
                                sellCount = Integer.MIN_VALUE;
                            }
                            sellArgs[0] = sellCount;
                            setTextAsyncSimple(sellQtyView, String.format(sellLocale, "%d", sellArgs));
                            TextView sellTurnoverView = views.tlSellTOverValue;
                            FormatType sellFormat = FormatType.Turnover;
                            // The sell turnover repeats the buy turnover pass over the same
                            // window, with the total starting at 0.0 inside it.
                            if (tlogRows != Integer.MIN_VALUE && tlogRows >= 1) {
                                int last = data.lastTradeIndex;
                                if (last > 0 && tlogRows > 0) {
                                    int max = Math.max(data.firstTradeIndex, last - tlogRows);
                                    int index = data.lastTradeIndex;
                                    sellTurnover = 0.0;
                                    for (; index > 0 && index > max; index--) {
                                        TradeItem item;
                                        if (data.tradeLogs.containsKey(index)) {
                                            item = (TradeItem) data.tradeLogs.get(index);
                                        } else {
                                            item = null;
                                        }
                                        if (item != null && item.isSell() && !Double.isNaN(item.price)) {
                                            double itemPrice = item.price;
                                            if (itemPrice > 0.0) {
                                                long quantity = item.quantity;
                                                if (quantity != Long.MIN_VALUE && quantity > 0L) {
                                                    sellTurnover = itemPrice * quantity + sellTurnover;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    sellTurnover = 0.0;
                                }
                            }
                            setTextAsyncSimple(sellTurnoverView, ValueFormatter.format(sellFormat, sellTurnover));
                            return;
                        }
                    case 184:
                        {
                            // The market label is shown only when the code's market has a
                            // non-empty name and the quote is neither a warrant nor a CBBC.
                            // positive is still false at this point and supplies the false result.
                            String code = data.code;
                            String marketName = ValueFormatter.lookupMarketName(UiUtil.getMarketCode(code), false);
                            boolean showMarket = !android.support.v4.media.f_2.isNullOrEmpty(marketName) && !data.isWarrant() && !data.isCbbc() ? true : positive;
                            UiUtil.runOnUiThread(new MarketLabelTask(this, marketName, showMarket), activity);
                            setTextAsyncStyled(views.symbolText, ValueFormatter.formatText(FormatType.FormatSymbol, code), styleDefWhite);
                            // The watchlist state is checked again, since the shown symbol may
                            // have changed.
                            refreshWntLink();
                            return;
                        }
                    case 188:
                        // The name is taken in the language held by langSettings.
                        setTextAsyncStyled(views.symbolNameValue, data.getName(langSettings.language), styleDefWhite);
                        return;
                    case 195:
                        // The last trade date goes to the W view here and to the C view through
                        // the common write after the block.
                        value = ValueFormatter.formatDate(FormatType.LastTradeDate, data.lastTradeDate);
                        setTextAsyncSimple(views.lastTradeDateWValue, value);
                        target = views.lastTradeDateCValue;
                        break resolved;
                    case 222:
                        // Lot size, month high and month low each go to three views: the plain
                        // label and the W label here, and the C label after the block.
                        value = ValueFormatter.format(FormatType.FormatLotsize, data.lotSize);
                        setTextAsyncSimple(views.lotSizeValue, value);
                        setTextAsyncSimple(views.lotSizeWValue, value);
                        target = views.lotSizeCValue;
                        break resolved;
                    case 223:
                        {
                            // Builds one PriceChgUpdate from nominal, net change and percent
                            // change. It runs at once when already on the main thread and is
                            // posted to the view otherwise; without the view or its context,
                            // nothing is drawn.
                            UCPriceChgView itemView = views.priceChgView;
                            if (itemView != null) {
                                Double nominal = data.nominal;
                                Double netChange = data.netChange;
                                Double pctChange = data.pctChange;
                                boolean animate = suppressUpdates;
                                String nominalText = ValueFormatter.format(FormatType.Nominal, nominal);
                                String netChangeText = ValueFormatter.format(FormatType.NetChg, netChange);
                                String pctChangeText = ValueFormatter.format(FormatType.PctChg, pctChange);
                                double netChangeValue = netChange;
                                double pctChangeValue = pctChange;
                                PriceChgUpdate update = new PriceChgUpdate(itemView, nominalText, netChangeText, pctChangeText, netChangeValue, animate, pctChangeValue);
                                if (itemView.context != null) {
                                    if (Thread.currentThread() == itemView.context.getMainLooper().getThread()) {
                                        update.run();
                                        return;
                                    }
                                    itemView.post(update);
                                    return;
                                }
                            }
                            return;
                        }
                    case 224:
                        // After the previous close is written, the Nominal field is rendered
                        // again, so the price change view is redrawn from the same data.
                        setTextAsyncSimple(views.prevCloseValue, ValueFormatter.format(FormatType.PrevClose, data.prevClose));
                        updateField(QuoteField.Nominal, data);
                        return;
                    case 236:
                        target = views.openValue;
                        format = FormatType.Open;
                        number = data.openPrice;
                        break;
                    case 237:
                        target = views.highValue;
                        format = FormatType.High;
                        number = data.highPrice;
                        break;
                    case 239:
                        value = ValueFormatter.format(FormatType.InfoPrice, data.monthHigh);
                        setTextAsyncSimple(views.monthHighValue, value);
                        setTextAsyncSimple(views.monthHighWValue, value);
                        target = views.monthHighCValue;
                        break resolved;
                    case 241:
                        target = views.lowValue;
                        format = FormatType.Low;
                        number = data.lowPrice;
                        break;
                    case 243:
                        value = ValueFormatter.format(FormatType.InfoPrice, data.monthLow);
                        setTextAsyncSimple(views.monthLowValue, value);
                        setTextAsyncSimple(views.monthLowWValue, value);
                        target = views.monthLowCValue;
                        break resolved;
                    case 245:
                        // Volume and turnover use StyleVal and bid and ask use StyleDefWhite.
                        // These four cases write through setTextAsyncObj and return without
                        // reaching the common write.
                        sizeView = views.volumeValue;
                        sizeFormat = FormatType.Volume;
                        size = data.volume;
                        setTextAsyncObj(sizeView, ValueFormatter.format(sizeFormat, size), styleVal, true);
                        return;
                    case 251:
                        sizeView = views.turnoverValue;
                        sizeFormat = FormatType.Turnover;
                        size = data.turnover;
                        setTextAsyncObj(sizeView, ValueFormatter.format(sizeFormat, size), styleVal, true);
                        return;
                    case 254:
                        priceView = views.bid0Value;
                        priceFormat = FormatType.InfoPrice;
                        price = data.bidPrice;
                        setTextAsyncObj(priceView, ValueFormatter.format(priceFormat, price), styleDefWhite, true);
                        return;
                    case 255:
                        priceView = views.ask0Value;
                        priceFormat = FormatType.InfoPrice;
                        price = data.askPrice;
                        setTextAsyncObj(priceView, ValueFormatter.format(priceFormat, price), styleDefWhite, true);
                        return;
                    case 260:
                    case 261:
                        {
                            // Either spread field redraws the combined text: the formatted bid
                            // spread and ask spread joined by " / ", written to the plain, W and C
                            // views.
                            FormatType spreadFormat = FormatType.FormatSpread;
                            String value1 = ValueFormatter.format(spreadFormat, data.bidSpread);
                            String value2 = ValueFormatter.format(spreadFormat, data.askSpread);
                            value = String.format(Locale.US, "%s / %s", value1, value2);
                            setTextAsyncSimple(views.spreadValue, value);
                            setTextAsyncSimple(views.spreadWValue, value);
                            target = views.spreadCValue;
                            break resolved;
                        }
                    case 280:
                        target = views.marketCapValue;
                        format = FormatType.FormatMktCap;
                        number = data.marketCap;
                        break;
                    case 289:
                        target = views.yearHighValue;
                        format = FormatType.InfoPrice;
                        number = data.yearHigh;
                        break;
                    case 290:
                        target = views.yearLowValue;
                        format = FormatType.InfoPrice;
                        number = data.yearLow;
                        break;
                    case 293:
                        target = views.rsi14Value;
                        format = FormatType.FormatRSI14;
                        number = data.rsi14;
                        break;
                    case 295:
                        target = views.peValue;
                        format = FormatType.FormatPE;
                        number = data.pe;
                        break;
                    case 296:
                        target = views.yieldValue;
                        format = FormatType.FormatYield;
                        number = data.yield;
                        break;
                    case 297:
                        target = views.epsValue;
                        format = FormatType.FormatEPS;
                        number = data.eps;
                        break;
                    case 299:
                        target = views.ma10Value;
                        format = FormatType.FormatMA10;
                        number = data.ma10;
                        break;
                    case 300:
                        target = views.ma50Value;
                        format = FormatType.FormatMA50;
                        number = data.ma50;
                        break;
                    case 308:
                        target = views.pBookValue;
                        format = FormatType.FormatPBook;
                        number = data.pBook;
                        break;
                    case 313:
                        target = views.deltaWValue;
                        format = FormatType.FormatDelta;
                        number = data.delta;
                        break;
                    case 314:
                        value = ValueFormatter.format(FormatType.ExPrice, data.exPrice);
                        setTextAsyncSimple(views.exPriceCValue, value);
                        target = views.exPriceWValue;
                        break resolved;
                    case 315:
                        target = views.callPriceCValue;
                        format = FormatType.CallPrice;
                        number = data.callPrice;
                        break;
                    case 316:
                        value = ValueFormatter.format(FormatType.FormatCVRatio, data.cvRatio);
                        setTextAsyncSimple(views.cvRatioCValue, value);
                        target = views.cvRatioWValue;
                        break resolved;
                    case 317:
                        target = views.ivWValue;
                        format = FormatType.FormatIV;
                        number = data.iv;
                        break;
                    case 318:
                        // The theoretical change stays blank in snapshot mode and is written to
                        // both the C and W views.
                        if (!hasPageType()) {
                            text = ValueFormatter.format(FormatType.FormatTheorePChg, data.theorePctChg);
                        }
                        setTextAsyncSimple(views.theoreChgCValue, text);
                        setTextAsyncSimple(views.theoreChgWValue, text);
                        return;
                    case 319:
                        {
                            // A premium of zero or more uses the premium captions and a negative
                            // one the discount captions, and the value shows the absolute amount.
                            // A premium of -2.5 shows the discount captions with the formatted
                            // value of 2.5.
                            if (data.premium >= 0.0) {
                                positive = true;
                            }
                            String chgCap = UiUtil.getString(positive ? StringIds.LBL_PREMIUM : StringIds.LBL_DISCOUNT);
                            String chgIV = UiUtil.getString(positive ? StringIds.LBL_IV_PREM : StringIds.LBL_IV_DISC);
                            setTextAsyncSimple(views.premiumCCaption, chgCap);
                            setTextAsyncSimple(views.premiumWCaption, chgCap);
                            setTextAsyncSimple(null, chgIV);
                            setTextAsyncSimple(views.ivPremWCaption, chgIV);
                            value = ValueFormatter.format(FormatType.FormatPremium, Math.abs(data.premium));
                            setTextAsyncSimple(views.premiumCValue, value);
                            target = views.premiumWValue;
                            break resolved;
                        }
                    case 324:
                        value = ValueFormatter.format(FormatType.OMV, data.omv);
                        setTextAsyncSimple(views.omvCValue, value);
                        target = views.omvWValue;
                        break resolved;
                    case 325:
                        value = ValueFormatter.format(FormatType.PctOmv, data.pctOmv);
                        setTextAsyncSimple(views.omvPChgCValue, value);
                        target = views.omvPChgWValue;
                        break resolved;
                    case 326:
                        value = ValueFormatter.format(FormatType.FormatEffGear, data.effGear);
                        setTextAsyncSimple(views.effGearCValue, value);
                        target = views.effGearWValue;
                        break resolved;
                    case 337:
                        {
                            // The underlying row gets visibility 0 and the underlying code only
                            // for a warrant or CBBC whose underlyingCode passes isValidCode. Any
                            // other quote gets visibility 4 and empty text.
                            if (!data.isWarrant() && !data.isCbbc()) {
                                isDerivative = 0;
                            }
                            boolean hasUdrly = UiUtil.isValidCode(data.underlyingCode);
                            if (isDerivative != 0 && hasUdrly) {
                                udrlyVisibility = 0;
                            }
                            if (isDerivative != 0 && hasUdrly) {
                                text = data.underlyingCode;
                            }
                            UiUtil.runOnUiThread(new androidx.activity.UnderlyingRowUpdater(this, text, udrlyVisibility, 3), activity);
                            TextView udrlyView = views.udrlyStockWValue;
                            FormatType udrlyFormat = FormatType.FormatUdrlyRic;
                            setTextAsyncSimple(udrlyView, ValueFormatter.formatText(udrlyFormat, text));
                            setTextAsyncSimple(views.udrlyStockCValue, ValueFormatter.formatText(udrlyFormat, text));
                            return;
                        }
                    case 377:
                        // The raw AFE fund flow value is passed alongside its formatted text for
                        // StyleUpDown.
                        setTextAsyncFlag(views.afeFfValue, ValueFormatter.format(FormatType.FormatAFEFF, data.afeFf), TextStyle.StyleUpDown, data.afeFf);
                        return;
                    case 378:
                        // News lines are written as they arrive, without a formatter.
                        target = views.newsLine1Value;
                        value = data.newsLine1;
                        break resolved;
                    case 379:
                        target = views.newsLine2Value;
                        value = data.newsLine2;
                        break resolved;
                    case 381:
                        target = views.newsLine4Value;
                        value = data.newsLine4;
                        break resolved;
                    case 398:
                        {
                            // refPriceType picks the caption: 1 gives LBL_REF_PRICE_EST, 2 gives
                            // LBL_REF_PRICE_VCM, 3 gives LBL_REF_PRICE_CAS, and any other value
                            // the plain LBL_REF_PRICE. This case writes the caption, not the
                            // price.
                            short refType = data.refPriceType;
                            int label = refType != 1
                                    ? refType != 2 ? refType != 3 ? StringIds.LBL_REF_PRICE : StringIds.LBL_REF_PRICE_CAS
                                    : StringIds.LBL_REF_PRICE_VCM : StringIds.LBL_REF_PRICE_EST;
                            target = views.refPriceCaption;
                            value = UiUtil.getString(label);
                            break resolved;
                        }
                    // Both imbalance fields redraw one combined text built from the imbalance
                    // state and quantity.
                    case 400:
                    case 401:
                        target = views.imbalQtyValue;
                        value = ValueFormatter.formatImbalance(data.imbalState, data.imbalQty);
                        break resolved;
                    case 402:
                        // ivValue is the view bound to lblVal_IEV in onCreateView.
                        target = views.ivValue;
                        format = FormatType.IEV;
                        number = data.iev;
                        break;
                    case 403:
                        target = views.iepValue;
                        format = FormatType.InfoPrice;
                        number = data.iep;
                        break;
                    case 425:
                        target = views.refPriceValue;
                        format = FormatType.InfoPrice;
                        number = data.refPrice;
                        break;
                    case 426:
                        target = views.upperValue;
                        format = FormatType.InfoPrice;
                        number = data.upperPrice;
                        break;
                    case 427:
                        target = views.lowerValue;
                        format = FormatType.InfoPrice;
                        number = data.lowerPrice;
                        break;
                    // Ordinals with no case leave the page unchanged.
                    default:
                        return;
                }
                // Reached only by the cases that break out of the switch with a format and a
                // number.
                value = ValueFormatter.format(format, number);
            }
            setTextAsyncSimple(target, value);
        }
    }

    /**
     * Swaps the main quote (udrly false) or its underlying (udrly true). Field registration moves
     * from the old quote to the new one, and the views that take a data context are rebound. In
     * snapshot mode the clone, not the given object, is stored and registered.
     */
    public final void setQuote(Quote2 info, boolean udrly) {
        boolean snapshot = hasPageType();
        Quote2 none = null;
        if (udrly) {
            app.ui6.DataSource previous = udrlyQuote;
            if (previous != null) {
                // The old underlying stops reporting derivativeFields to this page before it is
                // dropped.
                previous.unregisterFields(this, derivativeFields);
                udrlyQuote = null;
            }
            if (info != null) {
                if (snapshot) {
                    info = info.clone();
                }
                udrlyQuote = info;
                info.registerFields(this, derivativeFields);
            }
            Quote2 data = udrlyQuote;
            if (views.wntLinkView != null) views.wntLinkView.setDataContext(data);
            // The stock data views take the underlying in live mode and null in snapshot mode.
            updateStockPads(!snapshot ? udrlyQuote : none, true);
            refreshHkUdrly();
        } else {
            // suppressUpdates is false for the whole swap and is set back to true at the end.
            suppressUpdates = false;
            app.ui6.DataSource previous = quote;
            if (previous != null) {
                previous.unregisterFields(this, quoteFields);
                // setTextUnused receives the old code before the quote is dropped.
                setTextUnused(quote.code, 2);
                quote = null;
            }
            // The underlying always goes with the main quote; a new one is requested further down
            // when the new quote has one.
            setQuote(null, true);
            String itemId;
            if (info != null) {
                if (snapshot) {
                    info = info.clone();
                }
                quote = info;
                info.registerFields(this, quoteFields);
                // Only a warrant or CBBC yields an underlying code; for any other quote udrlyCode
                // is null. The code is formatted with mode 3 when the main code is an index symbol
                // and with mode 2 otherwise.
                String udrlyCode = !quote.isWarrant() && !quote.isCbbc() ? null : quote.underlyingCode;
                boolean index = UiUtil.isIndexSymbol(quote.code);
                itemId = UiUtil.formatSymbol(udrlyCode, DataSource.None, index ? 3 : 2);
                // The product flags are updated here, before updateStockPads reads them further
                // down.
                isWarrant = quote.isWarrant();
                isCbbc = quote.isCbbc();
            } else {
                itemId = null;
            }
            int rows;
            if (subType == ViewMode.Full) {
                rows = 19;
            } else {
                rows = 5;
            }
            // The deferred task gets both the shown row count (4 in snapshot mode) and the view's
            // count (19 for Full, 5 otherwise), the same numbers updateField uses for tlogRows.
            int shownRows = hasPageType() ? 4 : rows;
            UiUtil.runOnUiThread(new DeferredActionTask(this, shownRows, rows, 2), activity);
            refreshLabels();
            Quote2 current = quote;
            ExchangeInfo exch;
            if (current != null) {
                // The exchange is looked up only when there is a quote; without one, the order
                // queues get null rows and a null exchange.
                exch = appCore.findExchange(current.exchange);
            } else {
                exch = null;
            }
            if (views.orderBidQueue != null) views.orderBidQueue.setRows(current != null ? current.bidQueue : null, exch);
            if (views.orderAskQueue != null) views.orderAskQueue.setRows(current != null ? current.askQueue : null, exch);
            Quote2 value = quote;
            if (views.bkBidQueue != null) views.bkBidQueue.setData(value, true);
            if (views.bkAskQueue != null) views.bkAskQueue.setData(value, false);
            Quote2 v2 = quote;
            if (views.wntLinkView != null) views.wntLinkView.setDataContext(v2);
            Quote2 v3 = quote;
            if (views.ffChartView != null) views.ffChartView.setDataContext(v3);
            Quote2 v4 = quote;
            if (views.tLogMiniView != null) views.tLogMiniView.setDataContext(v4);
            updateStockPads(quote, false);
            // Passing null lets the setLastUpdate override below settle the timestamp and the
            // market flag afresh.
            setLastUpdate(null);
            // The underlying is added as an item and requested with type 5. onEventDetail passes a
            // kind 4 event to setQuote(info, true) only when containsItem finds its code.
            if (!android.support.v4.media.f_2.isNullOrEmpty(itemId)) {
                addItem(itemId, true);
                requestItemWithType(itemId, 5);
            }
            suppressUpdates = true;
        }
    }

    /** Re-renders every field of the main quote. */
    public final void refreshLabels() {
        // Re-renders with suppressUpdates false, using an empty Quote2 when there is no quote so
        // that every label is redrawn. The product type given to UiUpdateTask checks CBBC first,
        // then warrant, then stock.
        suppressUpdates = false;
        Quote2 data = quote;
        if (data == null) {
            data = new Quote2("");
        }
        for (QuoteField field : quoteFields) {
            updateField(field, data);
        }
        ProductType coreType = data.isCbbc() ? ProductType.CBBC : data.isWarrant() ? ProductType.Warrant : ProductType.Stock;
        UiUtil.runOnUiThread(new UiUpdateTask(this, coreType, 4), activity);
        setTextAsyncSimple(views.tLogCaption, UiUtil.getString(StringIds.LBL_TITLE_TLOGMINI));
        suppressUpdates = true;
    }

    @Override
    public final void onActivated() {
        // started gates the chart popover in onPageSelected.
        started = true;
        int inset = hasTopBar() ? UiUtil.getBarHeight(presentation) : 0;
        UiUtil.runOnUiThread(new TopInsetTask(inset, 4, this), activity);
        // A stored update time is shown again only when a quote is on screen.
        Date last = this.lastUpdate;
        if (!android.support.v4.media.g_2.isNullOrEmpty(last) && quote != null) {
            setLastUpdate(last);
        }
        // The symbol to load comes from pendingText. If pendingValue is empty, it takes that
        // symbol. If pendingValue is set but the formatted pendingText is empty and the page is
        // not in snapshot mode, pendingValue is loaded instead. For example, after onClose(true)
        // has kept a code in pendingValue, such an activation reloads that code.
        String itemId = UiUtil.formatSymbol(pendingText, DataSource.None, 2);
        if (android.support.v4.media.f_2.isNullOrEmpty(pendingValue)) {
            pendingValue = itemId;
        } else if (android.support.v4.media.f_2.isNullOrEmpty(itemId) && !hasPageType()) {
            itemId = pendingValue;
        }
        // The request is forced, so it is sent even when the symbol equals pendingValue.
        requestSymbol(itemId, true);
        // The earlier listener is removed before subscribing again, so a second activation does
        // not leave this page listening to the old list. symbolListWatcher and watchlist then
        // refer to the same list.
        app.ui6.DataSource watcher = symbolListWatcher;
        if (watcher != null) {
            watcher.removeListener(this);
            symbolListWatcher = null;
        }
        (symbolListWatcher = watchlist = dataHub.getSymbolList()).addListener(this, QuoteField.SymbolList);
        refreshWntLink();
    }

    @Override
    public final void onReload() {
        // Re-requests the current symbol with format mode 1 and request type 2, storing it in
        // pendingText so that onEventDetail accepts the reply. Without a pendingValue or a quote,
        // the loading state is cleared at once.
        setLoading(true);
        if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue) && quote != null) {
            requestItemWithType(pendingText = UiUtil.formatSymbol(pendingValue, DataSource.None, 1), 2);
        } else {
            setLoading(false);
        }
    }

    @Override
    public final void onClose(boolean close) {
        super.onClose(close);
        // The list listener added in onActivated is removed here.
        app.ui6.DataSource watcher = symbolListWatcher;
        String none = null;
        if (watcher != null) {
            watcher.removeListener(this);
            symbolListWatcher = null;
        }
        // The main quote is released unless hasPageType() is true and close is false.
        // current is read before setQuote(null, false) releases the quote.
        if (!hasPageType() || close) {
            Quote2 current = quote;
            setQuote(null, false);
            if (close) {
                // On a full close, the shown code is kept in pendingValue for onActivated, and
                // lastUpdate is emptied.
                pendingValue = current != null ? current.code : none;
                android.support.v4.media.g_2.makeEmpty(lastUpdate);
            }
        }
        dismissPopups();
    }

    @Override
    public final void onEventDetail(PushMessage evt, Quote2 info) {
        // Kind 1 answers a symbol request, kind 4 delivers an underlying quote, and kind 11 is
        // passed to the stock search popover; other kinds are ignored. Kind 1 is handled only when
        // evt.code matches pendingText, so replies to superseded requests are dropped.
        int kind = IntEnums.ordinal(evt.kind);
        int finish = 1;
        if (kind != 1) {
            if (kind != 4) {
                if (kind == 11) {
                    StockSearchFragment search = popup;
                    if (search != null) {
                        search.onEventDetail(evt);
                    }
                }
            } else if (containsItem(evt.code, false)) {
                setQuote(info, true);
            }
        } else if (UiUtil.isSameSymbol(evt.code, pendingText)) {
            // When evt.success is set, info becomes the main quote and a DeferredRunnable is
            // queued.
            if (evt.success) {
                setQuote(info, false);
                UiUtil.runOnUiThread(new DeferredRunnable(13, this), activity);
            } else if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue) && !hasPageType()) {
                // A reply for a symbol other than pendingValue shows an alert. With no quote on
                // screen the page falls back to requesting pendingValue; finish 0 then keeps the
                // loading state and pendingText for that reply. The code a cell hands over is
                // pendingValue itself: its alert shows too.
                if (!UiUtil.isSameSymbol(pendingValue, pendingText)) {
                    AlertHelper.showSymbolNotFound(pendingText);
                    if (quote == null) {
                        requestItemWithType(pendingText = pendingValue, 2);
                        finish = 0;
                    }
                } else {
                    AlertHelper.showSymbolNotFound(pendingText);
                }
            } else if (!evt.silent) {
                AlertHelper.showSymbolNotFound(pendingText);
            }
            // Unless a fallback request is in flight, the page settles on what it shows.
            // pendingValue becomes the shown quote's code (null without one), the symbol rows are
            // redrawn and loading stops. A failed lookup for B while A is on screen shows the
            // alert and leaves A shown with pendingValue set to A's code.
            if (finish != 0) {
                Quote2 current = quote;
                pendingValue = current != null ? current.code : null;
                clearUdrlyFields();
                pendingText = null;
                setLoading(false);
            }
        }
    }

    @Override
    public final void onInputDone(CustEditText text) {
        if (text == null) {
            return;
        }
        // The typed symbol is upper-cased with Locale.US, so the result does not depend on the
        // device language. The request is not forced, so retyping the code held in pendingValue
        // sends nothing outside snapshot mode.
        requestSymbol(text.getText().toString().toUpperCase(Locale.US), false);
        setEditMode(text, false);
    }

    @Override
    public final void onAttach2(Context context) {
        super.onAttach2(context);
    }

    @Override
    public final void onLayoutDone() {
        // Once layout is done, each order queue receives its measured size through onResize.
        View bidQueue = views.orderBidQueue;
        if (bidQueue != null) {
            int measuredWidth = bidQueue.getMeasuredWidth();
            int measuredHeight = views.orderBidQueue.getMeasuredHeight();
            views.orderBidQueue.onResize(measuredWidth, measuredHeight);
        }
        View askQueue = views.orderAskQueue;
        if (askQueue != null) {
            int measuredWidth = askQueue.getMeasuredWidth();
            int measuredHeight = views.orderAskQueue.getMeasuredHeight();
            views.orderAskQueue.onResize(measuredWidth, measuredHeight);
        }
    }

    @Override
    public final void onTextChanged(CustEditText text, String value) {}

    @Override
    @TargetApi(16)
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the Full layout or the standard one, binds every view into views, wires the
        // listeners, and fills the label lists last.
        int layoutId = subType == ViewMode.Full ? LayoutIds.quote_full_hk_view_ctrl : LayoutIds.quote_hk_view_ctrl;
        View view = inflater.inflate(layoutId, container, false);
        views.scrollView = (VScrollView) view.findViewById(ViewIds.content_scrollview);
        views.newsLineBg = view.findViewById(ViewIds.view_bg_newsline);
        views.swipeRefresh = (CustSwipeRefreshLayout) view.findViewById(ViewIds.swipeRefresh);
        views.afeFfView = view.findViewById(ViewIds.view_AFE_FF);
        views.analyticBgView = (UCBGColorAlter) view.findViewById(ViewIds.view_analytic_bg);
        views.priceChgView = (UCPriceChgView) view.findViewById(ViewIds.wsview_UCPriceChg);
        views.wntLinkView = (UCWntLinkView) view.findViewById(ViewIds.wsview_WntLink);
        if (views.wntLinkView != null) views.wntLinkView.listener = this;
        views.ffChartView = (FundFlowChartView) view.findViewById(ViewIds.ffChart_view);
        // Layout type 3 makes the order queues selectable and the direct buy and sell rows
        // clickable. Under any other type those rows get no click listener.
        final boolean showDetail = langSettings.layoutType == 3;
        views.bidAskView = view.findViewById(ViewIds.view_BidAsk);
        views.brokerQueueCapView = view.findViewById(ViewIds.view_BrokerQueueCap);
        views.bkBidQueue = (UCBrokerQueueView) view.findViewById(ViewIds.wsview_BkBidQ);
        views.bkAskQueue = (UCBrokerQueueView) view.findViewById(ViewIds.wsview_BkAskQ);
        views.orderBidQueue = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderBidQ);
        if (views.orderBidQueue != null) { views.orderBidQueue.listener = this; views.orderBidQueue.setSelectable(showDetail); }
        views.orderAskQueue = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderAskQ);
        if (views.orderAskQueue != null) { views.orderAskQueue.listener = this; views.orderAskQueue.setSelectable(showDetail); }

        views.directBuyLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directBuy);
        if (views.directBuyLayout != null) {
            // onDirectTradeClick reads these tags to choose the side and the price.
            views.directBuyLayout.setTag("B0");
            views.directBuyLayout.setBorderColors(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
            views.directBuyLayout.setClickable(showDetail);
            if (showDetail) views.directBuyLayout.setOnClickListener(new ClickDispatcher(17, this));
        }
        views.directSellLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directSell);
        if (views.directSellLayout != null) {
            views.directSellLayout.setTag("S0");
            views.directSellLayout.setBorderColors(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
            views.directSellLayout.setClickable(showDetail);
            if (showDetail) views.directSellLayout.setOnClickListener(new ClickActionListener(17, this));
        }

        views.bidBrokerCapLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_BidBrokerQueueCap);
        if (views.bidBrokerCapLayout != null) {
            views.bidBrokerCapLayout.setBorderColors(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
            // Both broker queue caption rows are clickable whatever the layout type.
            views.bidBrokerCapLayout.setClickable(true);
            views.bidBrokerCapLayout.setOnClickListener(new RoutedClickListener(18, this));
        }
        views.askBrokerCapLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_AskBrokerQueueCap);
        if (views.askBrokerCapLayout != null) {
            views.askBrokerCapLayout.setBorderColors(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
            views.askBrokerCapLayout.setClickable(true);
            views.askBrokerCapLayout.setOnClickListener(new MultiClickListener(22, this));
        }

        views.tLogMiniView = (UCTLogMiniView) view.findViewById(ViewIds.wsview_TLogMini);

        views.symbolText = (CustEditText) view.findViewById(ViewIds.txt_Symbol);
        if (views.symbolText != null) views.symbolText.listener = this;
        views.afeFfCaption = (TextView) view.findViewById(ViewIds.lblCap_AFE_FF);
        views.bid0Caption = (TextView) view.findViewById(ViewIds.lblCap_Bid0);
        views.ask0Caption = (TextView) view.findViewById(ViewIds.lblCap_Ask0);
        views.openCaption = (TextView) view.findViewById(ViewIds.lblCap_Open);
        views.highCaption = (TextView) view.findViewById(ViewIds.lblCap_High);
        views.volumeCaption = (TextView) view.findViewById(ViewIds.lblCap_Volume);
        views.prevCloseCaption = (TextView) view.findViewById(ViewIds.lblCap_PrvClose);
        views.lowCaption = (TextView) view.findViewById(ViewIds.lblCap_Low);
        views.turnoverCaption = (TextView) view.findViewById(ViewIds.lblCap_Turnover);
        views.yearHighCaption = (TextView) view.findViewById(ViewIds.lblCap_YearHigh);
        views.yearLowCaption = (TextView) view.findViewById(ViewIds.lblCap_YearLow);
        views.monthHighCaption = (TextView) view.findViewById(ViewIds.lblCap_MonthHigh);
        views.monthLowCaption = (TextView) view.findViewById(ViewIds.lblCap_MonthLow);
        views.ma10Caption = (TextView) view.findViewById(ViewIds.lblCap_MA10);
        views.ma50Caption = (TextView) view.findViewById(ViewIds.lblCap_MA50);
        views.ma10Ma50Caption = (TextView) view.findViewById(ViewIds.lblCap_MA10_MA50);
        views.rsi14Caption = (TextView) view.findViewById(ViewIds.lblCap_RSI14);
        views.pBookCaption = (TextView) view.findViewById(ViewIds.lblCap_PBook);
        views.peCaption = (TextView) view.findViewById(ViewIds.lblCap_PE);
        views.epsCaption = (TextView) view.findViewById(ViewIds.lblCap_EPS);
        views.yieldCaption = (TextView) view.findViewById(ViewIds.lblCap_Yield);
        views.marketCapCaption = (TextView) view.findViewById(ViewIds.lblCap_MarketCap);
        views.spreadCaption = (TextView) view.findViewById(ViewIds.lblCap_Spread);
        views.lotSizeCaption = (TextView) view.findViewById(ViewIds.lblCap_LotSize);

        views.iepIevCaption = (TextView) view.findViewById(ViewIds.lblCap_IEP_IEV);
        views.imbalQtyCaption = (TextView) view.findViewById(ViewIds.lblCap_ImbalQty);
        views.refPriceCaption = (TextView) view.findViewById(ViewIds.lblCap_RefPrice);
        views.upperLowerCaption = (TextView) view.findViewById(ViewIds.lblCap_Upper_Lower);
        views.pBookYieldCaption = (TextView) view.findViewById(ViewIds.lblCap_PBook_Yield);
        views.peEpsCaption = (TextView) view.findViewById(ViewIds.lblCap_PE_EPS);
        views.marketCapRsi14Caption = (TextView) view.findViewById(ViewIds.lblCap_MarketCap_RSI14);

        views.bidBrokerQueueCaption = (TextView) view.findViewById(ViewIds.lblCap_BidBrokerQueue);
        views.askBrokerQueueCaption = (TextView) view.findViewById(ViewIds.lblCap_AskBrokerQueue);

        views.openPrevCaption = (TextView) view.findViewById(ViewIds.lblCap_Open_Prev);
        views.highLowCaption = (TextView) view.findViewById(ViewIds.lblCap_High_Low);
        views.volTurnoverCaption = (TextView) view.findViewById(ViewIds.lblCap_Vol_TOver);
        views.monthHighLowCaption = (TextView) view.findViewById(ViewIds.lblCap_Month_HighLow);
        views.ffChartCaption = (TextView) view.findViewById(ViewIds.lblCap_FFChart);
        views.wntLinkCaption = (TextView) view.findViewById(ViewIds.lblCap_WntLink);
        views.tLogCaption = (TextView) view.findViewById(ViewIds.lblCap_TLog);
        views.udrlyPriceWCaption = (TextView) view.findViewById(ViewIds.lblCapW_UdrlyPrice);
        views.udrlyChgWCaption = (TextView) view.findViewById(ViewIds.lblCapW_UdrlyChg);
        views.udrlyAllWCaption = (TextView) view.findViewById(ViewIds.lblCapW_UdrlyAll);
        views.theoreChgWCaption = (TextView) view.findViewById(ViewIds.lblCapW_TheoreChg);
        views.exPriceWCaption = (TextView) view.findViewById(ViewIds.lblCapW_ExPrice);
        views.ivPremWCaption = (TextView) view.findViewById(ViewIds.lblCapW_IV_Prem);
        views.ivWCaption = (TextView) view.findViewById(ViewIds.lblCapW_IV);
        views.deltaWCaption = (TextView) view.findViewById(ViewIds.lblCapW_Delta);
        views.effGearWCaption = (TextView) view.findViewById(ViewIds.lblCapW_EffGear);
        views.premiumWCaption = (TextView) view.findViewById(ViewIds.lblCapW_Premium);
        views.omvWCaption = (TextView) view.findViewById(ViewIds.lblCapW_OMV);
        views.cvRatioWCaption = (TextView) view.findViewById(ViewIds.lblCapW_CV_Ratio);
        views.lastTradeDateWCaption = (TextView) view.findViewById(ViewIds.lblCapW_LTrDate);
        views.spreadWCaption = (TextView) view.findViewById(ViewIds.lblCapW_Spread);
        views.lotSizeWCaption = (TextView) view.findViewById(ViewIds.lblCapW_LotSize);
        views.udrlyStockWCaption = (TextView) view.findViewById(ViewIds.lblCapW_UdrlyStock);
        views.monthHighWCaption = (TextView) view.findViewById(ViewIds.lblCapW_MonthHigh);
        views.monthLowWCaption = (TextView) view.findViewById(ViewIds.lblCapW_MonthLow);
        views.udrlyPriceCCaption = (TextView) view.findViewById(ViewIds.lblCapC_UdrlyPrice);
        views.udrlyChgCCaption = (TextView) view.findViewById(ViewIds.lblCapC_UdrlyChg);
        views.udrlyAllCCaption = (TextView) view.findViewById(ViewIds.lblCapC_UdrlyAll);
        views.theoreChgCCaption = (TextView) view.findViewById(ViewIds.lblCapC_TheoreChg);
        views.callExCCaption = (TextView) view.findViewById(ViewIds.lblCapC_CallEx);
        views.callPriceCCaption = (TextView) view.findViewById(ViewIds.lblCapC_CallPrice);
        views.exPriceCCaption = (TextView) view.findViewById(ViewIds.lblCapC_ExPrice);
        views.effGearCCaption = (TextView) view.findViewById(ViewIds.lblCapC_EffGear);
        views.premiumCCaption = (TextView) view.findViewById(ViewIds.lblCapC_Premium);
        views.omvCCaption = (TextView) view.findViewById(ViewIds.lblCapC_OMV);
        views.cvRatioCCaption = (TextView) view.findViewById(ViewIds.lblCapC_CV_Ratio);
        views.lastTradeDateCCaption = (TextView) view.findViewById(ViewIds.lblCapC_LTrDate);
        views.spreadCCaption = (TextView) view.findViewById(ViewIds.lblCapC_Spread);
        views.lotSizeCCaption = (TextView) view.findViewById(ViewIds.lblCapC_LotSize);
        views.udrlyStockCCaption = (TextView) view.findViewById(ViewIds.lblCapC_UdrlyStock);
        views.monthHighCCaption = (TextView) view.findViewById(ViewIds.lblCapC_MonthHigh);
        views.monthLowCCaption = (TextView) view.findViewById(ViewIds.lblCapC_MonthLow);
        views.afeFfValue = (TextView) view.findViewById(ViewIds.lblVal_AFE_FF);
        views.bid0Value = (TextView) view.findViewById(ViewIds.lblVal_Bid0);
        views.ask0Value = (TextView) view.findViewById(ViewIds.lblVal_Ask0);
        views.openValue = (TextView) view.findViewById(ViewIds.lblVal_Open);
        views.highValue = (TextView) view.findViewById(ViewIds.lblVal_High);
        views.volumeValue = (TextView) view.findViewById(ViewIds.lblVal_Volume);
        views.prevCloseValue = (TextView) view.findViewById(ViewIds.lblVal_PrvClose);
        views.lowValue = (TextView) view.findViewById(ViewIds.lblVal_Low);
        views.turnoverValue = (TextView) view.findViewById(ViewIds.lblVal_Turnover);
        views.yearHighValue = (TextView) view.findViewById(ViewIds.lblVal_YearHigh);
        views.yearLowValue = (TextView) view.findViewById(ViewIds.lblVal_YearLow);
        views.monthHighValue = (TextView) view.findViewById(ViewIds.lblVal_MonthHigh);
        views.monthLowValue = (TextView) view.findViewById(ViewIds.lblVal_MonthLow);
        views.ma10Value = (TextView) view.findViewById(ViewIds.lblVal_MA10);
        views.ma50Value = (TextView) view.findViewById(ViewIds.lblVal_MA50);
        views.rsi14Value = (TextView) view.findViewById(ViewIds.lblVal_RSI14);
        views.pBookValue = (TextView) view.findViewById(ViewIds.lblVal_PBook);
        views.peValue = (TextView) view.findViewById(ViewIds.lblVal_PE);
        views.epsValue = (TextView) view.findViewById(ViewIds.lblVal_EPS);
        views.yieldValue = (TextView) view.findViewById(ViewIds.lblVal_Yield);
        views.marketCapValue = (TextView) view.findViewById(ViewIds.lblVal_MarketCap);
        views.spreadValue = (TextView) view.findViewById(ViewIds.lblVal_Spread);
        views.lotSizeValue = (TextView) view.findViewById(ViewIds.lblVal_LotSize);
        views.iepValue = (TextView) view.findViewById(ViewIds.lblVal_IEP);
        views.ivValue = (TextView) view.findViewById(ViewIds.lblVal_IEV);
        views.imbalQtyValue = (TextView) view.findViewById(ViewIds.lblVal_ImbalQty);
        views.refPriceValue = (TextView) view.findViewById(ViewIds.lblVal_RefPrice);
        views.upperValue = (TextView) view.findViewById(ViewIds.lblVal_Upper);
        views.lowerValue = (TextView) view.findViewById(ViewIds.lblVal_Lower);

        views.udrlyPriceWValue = (TextView) view.findViewById(ViewIds.lblValW_UdrlyPrice);
        views.udrlyChgWValue = (TextView) view.findViewById(ViewIds.lblValW_UdrlyChg);
        views.theoreChgWValue = (TextView) view.findViewById(ViewIds.lblValW_TheoreChg);
        views.exPriceWValue = (TextView) view.findViewById(ViewIds.lblValW_ExPrice);
        views.ivWValue = (TextView) view.findViewById(ViewIds.lblValW_IV);
        views.deltaWValue = (TextView) view.findViewById(ViewIds.lblValW_Delta);
        views.effGearWValue = (TextView) view.findViewById(ViewIds.lblValW_EffGear);
        views.premiumWValue = (TextView) view.findViewById(ViewIds.lblValW_Premium);
        views.omvWValue = (TextView) view.findViewById(ViewIds.lblValW_OMV);
        views.omvPChgWValue = (TextView) view.findViewById(ViewIds.lblValW_OMVPChg);
        views.cvRatioWValue = (TextView) view.findViewById(ViewIds.lblValW_CV_Ratio);
        views.lastTradeDateWValue = (TextView) view.findViewById(ViewIds.lblValW_LTrDate);
        views.spreadWValue = (TextView) view.findViewById(ViewIds.lblValW_Spread);
        views.lotSizeWValue = (TextView) view.findViewById(ViewIds.lblValW_LotSize);
        views.udrlyStockWValue = (TextView) view.findViewById(ViewIds.lblValW_UdrlyStock);
        views.monthHighWValue = (TextView) view.findViewById(ViewIds.lblValW_MonthHigh);
        views.monthLowWValue = (TextView) view.findViewById(ViewIds.lblValW_MonthLow);
        views.udrlyPriceCValue = (TextView) view.findViewById(ViewIds.lblValC_UdrlyPrice);
        views.udrlyChgCValue = (TextView) view.findViewById(ViewIds.lblValC_UdrlyChg);
        views.theoreChgCValue = (TextView) view.findViewById(ViewIds.lblValC_TheoreChg);
        views.callPriceCValue = (TextView) view.findViewById(ViewIds.lblValC_CallPrice);
        views.exPriceCValue = (TextView) view.findViewById(ViewIds.lblValC_ExPrice);
        views.effGearCValue = (TextView) view.findViewById(ViewIds.lblValC_EffGear);
        views.premiumCValue = (TextView) view.findViewById(ViewIds.lblValC_Premium);
        views.omvCValue = (TextView) view.findViewById(ViewIds.lblValC_OMV);
        views.omvPChgCValue = (TextView) view.findViewById(ViewIds.lblValC_OMVPChg);
        views.cvRatioCValue = (TextView) view.findViewById(ViewIds.lblValC_CV_Ratio);
        views.lastTradeDateCValue = (TextView) view.findViewById(ViewIds.lblValC_LTrDate);
        views.spreadCValue = (TextView) view.findViewById(ViewIds.lblValC_Spread);
        views.lotSizeCValue = (TextView) view.findViewById(ViewIds.lblValC_LotSize);
        views.udrlyStockCValue = (TextView) view.findViewById(ViewIds.lblValC_UdrlyStock);
        views.monthHighCValue = (TextView) view.findViewById(ViewIds.lblValC_MonthHigh);
        views.monthLowCValue = (TextView) view.findViewById(ViewIds.lblValC_MonthLow);

        views.symbolNameValue = (TextView) view.findViewById(ViewIds.lblVal_SymbolName);

        views.newsLine1Value = (TextView) view.findViewById(ViewIds.lblVal_NewsLine1);
        views.newsLine2Value = (TextView) view.findViewById(ViewIds.lblVal_NewsLine2);
        views.newsLine4Value = (TextView) view.findViewById(ViewIds.lblVal_NewsLine4);

        views.tlBuyQtyValue = (TextView) view.findViewById(ViewIds.lblVal_TLBuyQty);
        views.tlBuyTOverValue = (TextView) view.findViewById(ViewIds.lblVal_TLBuyTOver);
        views.tlSellQtyValue = (TextView) view.findViewById(ViewIds.lblVal_TLSellQty);
        views.tlSellTOverValue = (TextView) view.findViewById(ViewIds.lblVal_TLSellTOver);

        views.myQuoteImage = (ImageView) view.findViewById(ViewIds.img_myquote);

        views.udrlyButton = (Button) view.findViewById(ViewIds.btn_UdrlyStock);
        if (views.udrlyButton != null) { views.udrlyButton.setOnClickListener(new ButtonClickListener(20, this)); }
        views.addToMyQuoteButton = (ImageButton) view.findViewById(ViewIds.btn_AddToMyQuote);
        if (views.addToMyQuoteButton != null) {
            views.addToMyQuoteButton.setOnClickListener(new ClickHandler(13, this)); }

        views.fundIoCaption = (TextView) view.findViewById(ViewIds.lblCap_fundIO);
        views.ffTurnoverCaption = (TextView) view.findViewById(ViewIds.lblffCap_Turnover);
        views.priceCaption = (TextView) view.findViewById(ViewIds.lblCap_Price);
        views.ffHeaderSep = view.findViewById(ViewIds.view_FFHeader_sep);
        views.ffChartHeaderSep = view.findViewById(ViewIds.view_FFChartHeader_sep);

        views.bidSep = view.findViewById(ViewIds.view_Bid_sep);
        views.contentSep = view.findViewById(ViewIds.view_Content_sep);
        views.orderBidQSep = view.findViewById(ViewIds.view_OrderBidQ_sep);
        views.orderAskQSep = view.findViewById(ViewIds.view_OrderAskQ_sep);
        views.brokerQueueTopSep = view.findViewById(ViewIds.view_BrokerQueue_topsep);
        views.afeFfSep = view.findViewById(ViewIds.view_AFEFF_sep);
        views.tLogHeaderSep = view.findViewById(ViewIds.view_TLogHeader_sep);
        views.ffChartSep = view.findViewById(ViewIds.view_FFChart_sep);
        views.chart30DaySep = view.findViewById(ViewIds.view_30DayChart_sep);
        views.wntLinkSep = view.findViewById(ViewIds.view_WntLink_sep);
        views.wntLinkCapSep = view.findViewById(ViewIds.view_WntLinkCap_sep);
        views.analyticHalfSep = view.findViewById(ViewIds.view_analytic_half_sep);
        views.analyticHalfStockSep = view.findViewById(ViewIds.view_analytic_half_stock_sep);
        views.analyticHalfWarrantSep = view.findViewById(ViewIds.view_analytic_half_warrant_sep);
        views.analyticHalfCbbcSep = view.findViewById(ViewIds.view_analytic_half_cbbc_sep);
        views.brokerQueueBottomSep = view.findViewById(ViewIds.view_BrokerQueue_bottomsep);
        views.analyticBasicSep = view.findViewById(ViewIds.view_analytic_basic_sep);
        views.newsLineSep = view.findViewById(ViewIds.view_newsline_sep);
        views.brokerQueueCapTopSep = view.findViewById(ViewIds.view_BrokerQueueCap_topsep);

        views.openPrvSep = (TextView) view.findViewById(ViewIds.lblVal_OpenPrvSep);
        views.highLowSep = (TextView) view.findViewById(ViewIds.lblVal_HighLowSep);
        views.volToverSep = (TextView) view.findViewById(ViewIds.lblVal_VolToverSep);
        views.monthSep = (TextView) view.findViewById(ViewIds.lblVal_MonthSep);
        views.maSep = (TextView) view.findViewById(ViewIds.lblVal_MASep);
        views.udrlySepW = (TextView) view.findViewById(ViewIds.lblValW_UdrlySep);
        views.ivPremSep = (TextView) view.findViewById(ViewIds.lblVal_IVPremSep);
        views.omvRSepW = (TextView) view.findViewById(ViewIds.lblValW_OMVRSep);
        views.omvLSepW = (TextView) view.findViewById(ViewIds.lblValW_OMVLSep);
        views.udrlySepC = (TextView) view.findViewById(ViewIds.lblValC_UdrlySep);
        views.callExSep = (TextView) view.findViewById(ViewIds.lblVal_CallExSep);
        views.omvLSepC = (TextView) view.findViewById(ViewIds.lblValC_OMVLSep);
        views.omvRSepC = (TextView) view.findViewById(ViewIds.lblValC_OMVRSep);

        views.iepIevCapSep = (TextView) view.findViewById(ViewIds.lblCap_IEP_IEV_Sep);
        views.upperLowerCapSep = (TextView) view.findViewById(ViewIds.lblCap_Upper_Lower_Sep);
        views.pBookYieldCapSep = (TextView) view.findViewById(ViewIds.lblCap_PBook_Yield_Sep);
        views.peEpsCapSep = (TextView) view.findViewById(ViewIds.lblCap_PE_EPS_Sep);
        views.marketCapRsi14CapSep = (TextView) view.findViewById(ViewIds.lblCap_MarketCap_RSI14_Sep);

        views.marketValue = (TextView) view.findViewById(ViewIds.lblVal_Market);
        views.footer = view.findViewById(ViewIds.view_Footer);

        views.stockDataView = (QuoteHKStockDataView) view.findViewById(ViewIds.pairView_StockData);
        views.stockDataBasicLView = (QuoteHKStockDataView) view.findViewById(ViewIds.pairView_StockDataBasicL);
        views.stockDataBasicRView = (QuoteHKStockDataView) view.findViewById(ViewIds.pairView_StockDataBasicR);
        views.stockDataHalfLView = (QuoteHKStockDataView) view.findViewById(ViewIds.pairView_StockDataHalfL);
        views.stockDataHalfRView = (QuoteHKStockDataView) view.findViewById(ViewIds.pairView_StockDataHalfR);

        // The lists copy the references held in views at this moment. They must therefore be
        // filled after every findViewById above, or a label bound later would miss theming.
        addCaptionLabels(); addSeparators(); addValueLabels();
        // UiUpdateTask is posted with the stock type until a quote arrives; refreshLabels posts it
        // again with the quote's own type.
        UiUtil.runOnUiThread(new UiUpdateTask(this, ProductType.Stock, 4), activity);

        return view;
    }

    @Override
    public final void onDestroyed() {
        // Sets superCalled without calling the superclass; onDetached does the same.
        superCalled = true;
    }

    @Override
    public final void onViewDestroyed() {
        super.onViewDestroyed();
    }

    @Override
    public final void onSubmit(String symbol, DataSource origin) {
        // Empty symbols are ignored. The symbol is formatted for its origin before the non-forced
        // request, and popups close afterwards.
        if (android.support.v4.media.f_2.isNullOrEmpty(symbol)) return;
        requestSymbol(UiUtil.formatSymbol(symbol, origin, 2), false);
        dismissPopups();
    }

    @Override
    public final void onDetached() {
        superCalled = true;
    }

    /** The stock search asks for a page of matches (request type 12, answered into the QuoteStore). */
    @Override
    public final void search(String keyword, int pageNo) {
        // The keyword is used twice: in the search URL together with the page number, and as the
        // record's single item.
        app.order.OrderRecord req = new app.order.OrderRecord();
        req.quantity = 12;
        req.setSingleItem(keyword);
        requestNamed(app.config.ServerConfig.getInstance().stockSearchUrl(keyword, pageNo), req);
    }

    /** A symbol picked in the stock search is shown here, as one typed. */
    @Override
    public final void selectSymbol(String symbol) {
        onSubmit(symbol, DataSource.None);
    }

    @Override
    public final void onPaused() {
        super.onPaused();
    }

    @Override
    public final void onResumed() {
        super.onResumed();
        // A loading indicator left from before the pause is cleared on resume.
        setLoading(false);
    }

    @Override
    public final void onInputEnd(CustEditText text) {
        setEditMode(text, false);
        // When editing ends on the symbol field with no request pending, the symbol rows are
        // redrawn from the shown quote, replacing any unsent text.
        if (text == views.symbolText && android.support.v4.media.f_2.isNullOrEmpty(pendingText)) {
            clearUdrlyFields();
        }
    }

    @Override
    public final void onStopped() {
        super.onStopped();
    }

    @Override
    public final void onViewReady(View view, Bundle state) {
        super.onViewReady(view, state);
        SwipeRefreshLayout swipe = views.swipeRefresh;
        if (swipe != null) {
            // Pull to refresh calls onRefresh, which re-enables the navigation that requestSymbol
            // turns off in snapshot mode.
            swipe.setOnRefreshListener(this);
        }
    }

    /**
     * Starts loading a symbol, ignoring empty input. The code is formatted with mode 4 in snapshot
     * mode and mode 2 otherwise. An invalid code raises an alert and redraws the symbol rows. A
     * valid code is requested unless it equals pendingValue in live mode without force, so typing
     * the shown code again sends nothing.
     */
    public final void requestSymbol(String symbol, boolean force) {
        if (android.support.v4.media.f_2.isNullOrEmpty(symbol)) return;
        final String itemId = UiUtil.formatSymbol(symbol, DataSource.None, hasPageType() ? 4 : 2);
        if (!UiUtil.isValidSymbol(itemId)) {
            AlertHelper.showInvalidSymbol(itemId);
            clearUdrlyFields();
        } else if (force || hasPageType() || !UiUtil.isSameSymbol(pendingValue, itemId)) {
            setLoading(true);
            // pendingText marks the request in flight; onEventDetail accepts a kind 1 reply only
            // for this code.
            pendingText = itemId;
            // In snapshot mode, navigation stays off until onRefresh turns it back on.
            if (hasPageType()) setNavigationEnabled(false);
            requestItemWithType(pendingText, 2);
        }
    }

    /** requestSymbol under the name the quote page's buttons use (a related stock's button). */
    public final void openStock(String symbol, boolean force) {
        requestSymbol(symbol, force);
    }

    @Override
    public final void onText(String itemId) {
        // Codes from this source are formatted as DataSource.Local before the usual non-forced
        // request.
        if (android.support.v4.media.f_2.isNullOrEmpty(itemId)) return;
        requestSymbol(UiUtil.formatSymbol(itemId, DataSource.Local, 2), false);
    }

    public final void setLoading(boolean loading) {
        // The loading indicator is shown only in snapshot mode; setLoading(false) hides it in
        // every mode.
        boolean show = hasPageType() && loading;
        UiUtil.runOnUiThread(new LoadingStateTask(this, show, 0), activity);
    }

    /**
     * Lists every caption label, plus the text separators that take the caption colour. The order
     * has no effect, since onLanguageChanged gives each entry the same colour.
     */
    public final void addCaptionLabels() {
        final ArrayList<TextView> arr = captionLabels;
        arr.add(views.openCaption); arr.add(views.prevCloseCaption);
        arr.add(views.highCaption); arr.add(views.lowCaption);
        arr.add(views.volumeCaption); arr.add(views.turnoverCaption);
        arr.add(views.ma10Ma50Caption);
        arr.add(views.yearHighCaption); arr.add(views.yearLowCaption);
        arr.add(views.monthHighCaption); arr.add(views.monthLowCaption);
        arr.add(views.ma10Caption); arr.add(views.ma50Caption);
        arr.add(views.rsi14Caption); arr.add(views.pBookCaption); arr.add(views.peCaption);
        arr.add(views.epsCaption); arr.add(views.yieldCaption);
        arr.add(views.marketCapCaption);
        arr.add(views.spreadCaption); arr.add(views.lotSizeCaption);
        arr.add(views.iepIevCaption); arr.add(views.imbalQtyCaption);
        arr.add(views.refPriceCaption); arr.add(views.upperLowerCaption);
        arr.add(views.pBookYieldCaption); arr.add(views.peEpsCaption); arr.add(views.marketCapRsi14Caption);
        arr.add(views.openPrevCaption); arr.add(views.highLowCaption);
        arr.add(views.volTurnoverCaption); arr.add(views.monthHighLowCaption);
        arr.add(null); arr.add(null); arr.add(null); arr.add(null); arr.add(null);
        arr.add(views.iepIevCaption); arr.add(views.imbalQtyCaption);
        arr.add(views.refPriceCaption); arr.add(views.upperLowerCaption);
        arr.add(views.pBookYieldCaption); arr.add(views.peEpsCaption);
        arr.add(views.marketCapRsi14Caption);
        arr.add(views.udrlyChgWCaption); arr.add(views.udrlyPriceWCaption); arr.add(views.udrlyAllWCaption);
        arr.add(views.udrlyStockWCaption); arr.add(views.theoreChgWCaption); arr.add(views.exPriceWCaption); arr.add(views.ivPremWCaption); arr.add(views.ivWCaption);
        arr.add(views.deltaWCaption); arr.add(null);
        arr.add(views.effGearWCaption); arr.add(views.premiumWCaption); arr.add(views.omvWCaption);
        arr.add(views.cvRatioWCaption); arr.add(views.lastTradeDateWCaption); arr.add(views.spreadWCaption); arr.add(views.lotSizeWCaption);
        arr.add(views.monthHighWCaption); arr.add(views.monthLowWCaption);
        arr.add(views.udrlyChgCCaption); arr.add(views.udrlyPriceCCaption); arr.add(views.udrlyAllCCaption);
        arr.add(views.udrlyStockCCaption);
        arr.add(views.theoreChgCCaption); arr.add(views.callExCCaption);
        arr.add(views.callPriceCCaption); arr.add(views.exPriceCCaption);
        arr.add(views.effGearCCaption); arr.add(views.premiumCCaption); arr.add(views.omvCCaption);
        arr.add(views.cvRatioCCaption); arr.add(views.lastTradeDateCCaption); arr.add(views.spreadCCaption); arr.add(views.lotSizeCCaption);
        arr.add(views.monthHighCCaption); arr.add(views.monthLowCCaption);
        arr.add(views.tLogCaption);
        arr.add(views.fundIoCaption); arr.add(views.ffTurnoverCaption); arr.add(views.priceCaption);

        // Only the fund flow chart caption and the warrant link caption use the title colour.
        final ArrayList<TextView> ttl = titleLabels;
        ttl.add(views.ffChartCaption); ttl.add(views.wntLinkCaption);

        // The value separators are TextViews and share the caption colour.
        arr.add(views.openPrvSep); arr.add(views.highLowSep); arr.add(views.volToverSep);
        arr.add(views.monthSep); arr.add(views.maSep);
        arr.add(views.udrlySepW); arr.add(views.ivPremSep); arr.add(views.omvRSepW);
        arr.add(views.omvLSepW);
        arr.add(views.udrlySepC); arr.add(views.callExSep); arr.add(views.omvLSepC); arr.add(views.omvRSepC);
        arr.add(views.afeFfCaption); arr.add(views.iepIevCapSep); arr.add(views.upperLowerCapSep); arr.add(views.pBookYieldCapSep);
        arr.add(views.peEpsCapSep); arr.add(views.marketCapRsi14CapSep);
    }

    /**
     * Lists the value labels that onLanguageChanged paints with the value colour. Values written
     * with a style, such as bid, ask, volume and turnover, are not in this list.
     */
    public final void addValueLabels() {
        final ArrayList<TextView> arr = valueLabels;
        arr.add(views.prevCloseValue);
        arr.add(views.openValue);
        arr.add(views.highValue);
        arr.add(views.lowValue);
        arr.add(views.pBookValue);
        arr.add(views.peValue);
        arr.add(views.yieldValue);
        arr.add(views.epsValue); arr.add(views.marketCapValue);
        arr.add(views.rsi14Value);
        arr.add(views.monthHighValue); arr.add(views.monthHighWValue); arr.add(views.monthHighCValue);
        arr.add(views.monthLowValue); arr.add(views.monthLowWValue); arr.add(views.monthLowCValue);
        arr.add(views.yearHighValue); arr.add(views.yearLowValue);
        arr.add(views.ma10Value); arr.add(views.ma50Value);
        arr.add(views.spreadValue); arr.add(views.spreadWValue); arr.add(views.spreadCValue);
        arr.add(views.lotSizeValue); arr.add(views.lotSizeWValue); arr.add(views.lotSizeCValue);
        arr.add(views.callPriceCValue); arr.add(views.cvRatioWValue); arr.add(views.cvRatioCValue);
        arr.add(views.deltaWValue); arr.add(views.effGearWValue); arr.add(views.effGearCValue);
        arr.add(views.exPriceWValue); arr.add(views.exPriceCValue);
        arr.add(views.ivWValue); arr.add(views.lotSizeWValue); arr.add(views.lotSizeCValue);
        arr.add(views.lastTradeDateWValue); arr.add(views.lastTradeDateCValue);
        arr.add(views.omvWValue); arr.add(views.omvCValue);
        arr.add(views.omvPChgWValue); arr.add(views.omvPChgCValue);
        arr.add(views.premiumWValue); arr.add(views.premiumCValue);
        arr.add(views.theoreChgWValue); arr.add(views.theoreChgCValue);
        arr.add(views.udrlyChgWValue); arr.add(views.udrlyChgCValue);
        arr.add(views.udrlyPriceWValue); arr.add(views.udrlyPriceCValue);
        arr.add(views.udrlyStockWValue); arr.add(views.udrlyStockCValue);
        arr.add(views.newsLine1Value); arr.add(views.newsLine2Value); arr.add(views.newsLine4Value);
        arr.add(views.iepValue); arr.add(views.ivValue); arr.add(views.imbalQtyValue); arr.add(views.refPriceValue); arr.add(views.upperValue); arr.add(views.lowerValue);
    }

    @Override
    public final void onPopoverDismissed(Popover popover) {
        // When the chart popover closes on device class 3, the chart is closed and
        // screens.setState(1) pairs with the setState(0) from onPageSelected. After any dismissal,
        // focus goes back to the symbol field.
        if (popover != null) {
            androidx.fragment.app.Fragment content = popover.content;
            ChartFragment chart = chartFragment;
            if (content == chart && langSettings.deviceClass == 3) {
                chart.onClose(true);
                screens.setState(1);
            }
        }
        CustEditText symbolText = views.symbolText;
        if (symbolText != null) {
            symbolText.refreshFocus();
        }
    }

    /**
     * Lists the separator views whose background onLanguageChanged sets to the separator colour.
     */
    public final void addSeparators() {
        final ArrayList<View> arr = separatorViews;
        arr.add(views.ffHeaderSep); arr.add(views.ffChartHeaderSep);
        arr.add(views.bidSep); arr.add(views.contentSep);
        arr.add(views.orderBidQSep); arr.add(views.orderAskQSep);
        arr.add(views.brokerQueueCapTopSep);
        arr.add(views.brokerQueueTopSep); arr.add(null);
        arr.add(views.afeFfSep); arr.add(views.tLogHeaderSep);
        arr.add(views.ffChartSep); arr.add(views.chart30DaySep);
        arr.add(views.wntLinkSep); arr.add(views.wntLinkCapSep);
        arr.add(views.analyticHalfSep); arr.add(views.analyticHalfStockSep);
        arr.add(views.analyticHalfWarrantSep); arr.add(views.analyticHalfCbbcSep);
        arr.add(views.brokerQueueBottomSep); arr.add(views.analyticBasicSep); arr.add(views.newsLineSep);
    }

    /** Renders one field of the underlying quote. */
    public final void updateUdrlyField(QuoteField field, Quote2 data) {
        if (data != null && field != QuoteField.None) {
            int ordinal = field.ordinal();
            // Ordinals 223 and 224 both redraw the price and the percent change together in the W
            // and C views. In snapshot mode both texts are blank, while the raw pctChange is still
            // passed for the up and down style.
            if (ordinal == 223 || ordinal == 224) {
                boolean snapshot = hasPageType();
                String value2 = "";
                String value1;
                if (!snapshot) {
                    value1 = ValueFormatter.format(FormatType.Nominal, data.nominal);
                } else {
                    value1 = "";
                }
                if (!hasPageType()) {
                    value2 = ValueFormatter.format(FormatType.PctChg, data.pctChange);
                }
                setTextAsyncSimple(views.udrlyPriceWValue, value1);
                setTextAsyncFlag(views.udrlyChgWValue, value2, TextStyle.StyleUpDown, data.pctChange);
                setTextAsyncSimple(views.udrlyPriceCValue, value1);
                setTextAsyncFlag(views.udrlyChgCValue, value2, TextStyle.StyleUpDown, data.pctChange);
            }
        }
    }

    @Override
    public final void onBecomeVisible() {}

    /** Binds the stock data pair views to the underlying quote or to the main quote. */
    public final void updateStockPads(Quote2 data, boolean udrly) {
        // With udrly true, each pair view receives the underlying through setDataContextUdrly.
        if (udrly) {
            if (views.stockDataView != null) views.stockDataView.setDataContextUdrly(data);
            if (views.stockDataBasicLView != null) views.stockDataBasicLView.setDataContextUdrly(data);
            if (views.stockDataBasicRView != null) views.stockDataBasicRView.setDataContextUdrly(data);
            if (views.stockDataHalfLView != null) views.stockDataHalfLView.setDataContextUdrly(data);
            if (views.stockDataHalfRView != null) views.stockDataHalfRView.setDataContextUdrly(data);
        } else {
            // Each pair view gets a mode number by product. CBBC is checked before warrant, so a
            // quote flagged as both takes the CBBC number. For a CBBC the five views get 12, 2, 3,
            // 8 and 9; for a plain stock they get 10, 2, 3, 4 and 5.
            if (views.stockDataView != null) views.stockDataView.setDataContext(data, isCbbc ? 12 : isWarrant ? 11 : 10);
            if (views.stockDataBasicLView != null) views.stockDataBasicLView.setDataContext(data, 2);
            if (views.stockDataBasicRView != null) views.stockDataBasicRView.setDataContext(data, 3);
            if (views.stockDataHalfLView != null) views.stockDataHalfLView.setDataContext(data, isCbbc ? 8 : isWarrant ? 6 : 4);
            if (views.stockDataHalfRView != null) views.stockDataHalfRView.setDataContext(data, isCbbc ? 9 : isWarrant ? 7 : 5);
        }
    }

    @Override
    public final void onCancel3() {
        // Opens the stock search popover, which is built only once. Device class 3 passes width -1
        // and the screen height minus 95. Other devices get 40% of the screen width and 70% of its
        // height, so a 1000 by 800 screen gives 400 by 560.
        app.settings2.AppConfig settings = langSettings;
        boolean tablet = settings.deviceClass == 3;
        if (popup == null) { popup = new StockSearchFragment(); popup.owner = this; popup.listener = this; }
        int width = tablet ? -1 : (int) (settings.screenWidth * 0.4);
        int height = settings.screenHeight;
        if (tablet) {
            height -= 95;
        } else {
            height = (int) (height * 0.7);
        }
        PopoverAnchor anchor = tablet ? PopoverAnchor.Any : PopoverAnchor.Center;
        showPopoverAt(width, height, null, popup, anchor);
    }

    /**
     * Redraws the symbol, the name and the underlying row from the shown quote, or from an empty
     * one, so that unsent edits and failed lookups give way to what the page holds.
     */
    public final void clearUdrlyFields() {
        Quote2 data = quote != null ? quote : new Quote2(null);
        updateField(QuoteField.Symbol, data);
        updateField(QuoteField.LongName, data);
        updateField(QuoteField.UdrlySymbolRaw, data);
    }

    /** Re-renders every field of the underlying quote. */
    public final void refreshHkUdrly() {
        // Same pattern as refreshLabels, applied to the underlying. suppressUpdates is off while
        // it runs, an empty Quote2 is used when there is no underlying, and updateUdrlyField is
        // called once per derivativeFields entry.
        suppressUpdates = false;
        Quote2 data = udrlyQuote;
        if (data == null) {
            data = new Quote2("");
        }
        for (QuoteField field : derivativeFields) {
            updateUdrlyField(field, data);
        }
        suppressUpdates = true;
    }

    /** Updates the add-to-my-quote state from the watched symbol list. */
    public final void refreshWntLink() {
        // The code is formatted with mode 4 before the contains check; without a watched list, the
        // posted state is false.
        Quote2 info = quote;
        String code = info != null ? UiUtil.formatSymbol(info.code, DataSource.None, 4) : null;
        SymbolList list = symbolListWatcher;
        boolean contains = list != null && list.contains(code);
        UiUtil.runOnUiThread(new WntLinkUpdateTask(this, contains, 3), activity);
    }

    @Override
    public final void onRefresh() {
        // Pull to refresh only re-enables navigation and sends no request.
        setNavigationEnabled(true);
    }

    @Override
    public final void onServiceReply(ServiceState state, ServiceReply reply) {}

    @Override
    public final void onSymbolSelected(String symbol) {
        if (android.support.v4.media.f_2.isNullOrEmpty(symbol)) return;
        requestSymbol(symbol, false);
        dismissPopups();
    }

    @Override
    public final void onQueueItemClick(UCOrderQueueView view, int index) {
        // Like the direct rows, this needs a quote with a code and layout type 3. A row of the bid
        // queue opens a buy ticket and a row of the ask queue a sell ticket, each at that row's
        // price, or NaN when the entry is null.
        Quote2 current = quote;
        if (current != null && !android.support.v4.media.f_2.isNullOrEmpty(current.code) && langSettings.layoutType == 3) {
            boolean isBid = view == views.orderBidQueue;
            Quote2 data = quote;
            QueueData entry = (QueueData) (isBid ? data.bidQueue : data.askQueue).get(index);
            double price = entry != null ? entry.price : Double.NaN;
            TicketRequest ticket = new TicketRequest(appCore.session);
            ticket.stockCode = UiUtil.getStockCode(quote.code, 2);
            ticket.market = UiUtil.getMarketCode(quote.code);
            ticket.isBuy = isBid;
            ticket.price = price;
            ticket.quantity = 0L;
            // The ticket screen opens against the bid queue view whichever queue was tapped.
            openScreen(views.orderBidQueue, ScreenType.Ticket, quote.code, ticket.requestId, ticket);
        }
    }

    @Override
    public final void onChildClosed(WorkspaceFragment fragment) {}

    @Override
    public final void onWntLinkClick(String code, int index) {
        // Needs a non-empty code and an index of at least 1. The link opens only when newsHelper
        // builds a non-empty URL, and the ScreenRequest of type 12 carries the code and index with
        // it.
        if (!android.support.v4.media.f_2.isNullOrEmpty(code) && index != Integer.MIN_VALUE && index >= 1) {
            String url = newsHelper.buildUrl(code, index);
            if (!android.support.v4.media.f_2.isNullOrEmpty(url)) {
                ScreenRequest request = new ScreenRequest();
                request.type = 12;
                request.code = code;
                request.index = index;
                Language language = langSettings.language;
                openLink(url, request);
            }
        }
    }

    @Override
    public final void onCancel2() { dismissPopups(); }

    @Override
    public final void onDismiss() { dismissPopups(); }

    @Override
    public final void onDateChanged(Date date, boolean changed) {}

    @Override
    public final void onDataChanged(app.ui6.DataSource source, QuoteField field) {
        super.onDataChanged(source, field);
        // Routes a change by its source: the main quote goes to updateField, the underlying to
        // updateUdrlyField, and the watched symbol list to refreshWntLink. The main quote is
        // checked first, so a source equal to both quotes is rendered as the main quote.
        if (source instanceof Quote2) {
            Quote2 data = (Quote2) source;
            if (data.equals(quote)) {
                updateField(field, data);
            } else if (data.equals(udrlyQuote)) {
                updateUdrlyField(field, data);
            }
        } else if (source instanceof SymbolList && ((SymbolList) source).equals(symbolListWatcher)) {
            refreshWntLink();
        }
    }

    @Override
    public final void onSessionEnd() {}

    @Override
    public final void onVisibilityChanged(boolean shown) {}

    @Override
    public final void onInfoMessage(ScreenType service, ViewMode kind, String message) {}

    @Override
    public final void onInputBegin(CustEditText text) {}

    @Override
    public final void setLastUpdate(Date date) {
        super.setLastUpdate(date);
        // An empty date leads to lastUpdate being set to the server time. The market flag then
        // follows whether pendingValue is an index symbol.
        if (android.support.v4.media.g_2.isNullOrEmpty(date)) {
            lastUpdate.setTime(appCore.getServerTime().getTime());
        }
        setMarketFlag(UiUtil.isIndexSymbol(pendingValue));
    }

    @Override
    public final void onSessionClosed() {}
}
