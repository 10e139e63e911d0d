/*
 * Shows one symbol's trade log: the symbol header, bid and ask, a buy/sell ratio bar, VWAP and
 * trade totals, a chart and a trade table, for the day chosen by mDayIndex. A symbol that is
 * typed, picked in the stock search or restored on enable goes through applySymbol to a request.
 * The matching push reply in onEventDetail installs it with setQuote, which subscribes iFlds on
 * quote; rebindTable then subscribes iPrc on listQuote. listQuote is quote for day 0 and prevQuote
 * otherwise, and onDataChanged rebinds only listQuote's fields. bindField is the one place where
 * fields reach the views, and bLoading changes only through updateLoading.
 */
package app.tlog;

import app.stocksearch.SymbolPicker;
import app.stocksearch.StockSearchFragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import app.quote.view.MarketType;
import app.quote.view.ViewUpdater;
import app.quote.view.TLogChartMode;
import app.quote.view.TradeLogAdapter;

import app.actionbar.ChartBinder;
import app.actionbar.ClickHandler;

import app.login.WorkspaceFragment;

import app.table.ColorAware;
import app.table.TableAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.res.R;
import app.res.ClickActionListener;
import app.res.ViewRefreshTask;

import app.ui6.InputListener;
import app.ui6.AnchoredDialog;
import app.ui6.ClickDispatcher;
import app.ui6.RatioBarDrawable;

import app.quote.Quote2;
import app.model.SymbolList;
import app.quote.TradeItem;

import app.order.QuoteDraft;
import app.order.OrderRecord;
import app.order.ChartRequest;

import app.data2.QuoteField;
import app.data2.FieldUpdate;
import app.data2.ColorTheme;
import app.data2.ScreenType;
import app.data2.DataSource;
import app.data2.DeviceType;

import app.widgets.PadCallback;

import app.text.UiUtil;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.TextStyle;

import app.data.NetworkChecker;

import app.lang.Language;

import app.popup.PopupAlignment;
import app.popup.KeyboardEvent;

import app.callbacks.RoutedClickListener;
import app.callbacks.MultiClickListener;

import app.dispatch.DispatchRunnable;

import app.order.ui2.ViewUpdateRunnable;
import app.order.ui2.ViewActionRunnable;

import app.ticket.panel.PanelUpdateTask;

import app.ui.main.VisibilityTask;

import app.alert.AlertHelper;
import app.config.ServerConfig;

import app.push.PushMessage;
import app.push.QuoteUpdateMessage;

import app.exchange.ExchangeInfo;

import app.text.TextUtil;

public class TLogFragment extends WorkspaceFragment implements PadCallback, ColorAware, SymbolPicker,
        InputListener, app.stocksearch.IStockSearchHost
{
    public static final int IPTIEM_DROP_DOWN_3 = 0;

    /**
     * Filled by createView and read everywhere after it; viewHolder12 and inputFields hold this
     * same object, so a change made through any of the three names is seen by all of them.
     */
    public final TicketInputFields viewHolder = new TicketInputFields();
    public final TicketInputFields viewHolder12 = viewHolder;
    public final TicketInputFields inputFields = viewHolder;

    /**
     * Fields that setQuote subscribes on quote and rebinds as a batch; the constructor fills the
     * list and its content depends on sIsLoading at that moment.
     */
    public final ArrayList<QuoteField> iFlds = new ArrayList<>();

    /**
     * Fields that rebindTable subscribes on listQuote and rebinds as a batch; onLanguageChanged
     * rebinds the bid, ask and trade-log fields from the same quote.
     */
    public final ArrayList<QuoteField> iPrc = new ArrayList<>();

    public StockPadView mStockPad = null;

    public StockSearchFragment mDropDown = null;

    public UCTLogTableView tLogTableViewHolder = null;

    /**
     * Set from quote.firstIndex in onEventDetail just before requestTLogs; a request is only tried
     * while it is above 1, and outside sIsLoading it bounds the requested index range.
     */
    public int mLogLimit = 1;

    /**
     * Index into dayArr: 0 binds listQuote to quote, any other value binds it to prevQuote, and in
     * the sIsLoading URL it is sent as prevlog; onEnabled clamps it back to 0 when out of range.
     */
    public int mDayIndex = 0;

    /**
     * Last state passed to updateLoading; setLoading compares against it so repeated calls post no
     * UI work.
     */
    public boolean bLoading = false;

    /**
     * Quote of the shown symbol, set only through setQuote; null while nothing is shown.
     */
    public Quote2 quote = null;

    /**
     * Holder for the rows of type-15 push messages, made once in the constructor and only cleared
     * or refilled later, so it is never null when rebindTable picks it.
     */
    public Quote2 prevQuote = null;

    /**
     * The quote that the bid, ask and trade-log views read; only rebindTable replaces it, and
     * onDataChanged binds changes from this quote alone.
     */
    public Quote2 listQuote = null;

    /**
     * Subscribed in onEnabled and unsubscribed in onBack or before the next subscription, so at
     * most one subscription is held at a time.
     */
    public SymbolList symbolList = null;
    /** The user's watchlist, for the add-to-watchlist button; the same list as symbolList. */
    public SymbolList watchlist = null;

    /**
     * Exchange info for quote's exchange code, subscribed for MktStatus while quote is set and
     * dropped with it; onBidAskClick reads its market type.
     */
    public ExchangeInfo theMarket = null;

    /**
     * Labels for the day selector, rebuilt in onEnabled under this list's monitor.
     */
    public final ArrayList<String> dayArr = new ArrayList<>();

    /**
     * Content of chartPopover, built in onCreate only when sIsLoading is set; it stays null
     * otherwise, which is why every use is null-checked.
     */
    public CaldaLioDetailFragment chartViewHolder = null;

    /**
     * Shown from the day selector; onViewCreated sets its anchor and position, and it exists only
     * when sIsLoading is set.
     */
    public AnchoredDialog chartPopover = null;
    /** Where the trade-log pages are fetched from, and the user's symbol list. */
    public final ServerConfig serverConfig = ServerConfig.getInstance();
    /**
     * onEnabled takes the watchlist from here on every enable.
     */
    public final app.manager.WatchlistManager symbolListSource = app.manager.WatchlistManager.getInstance();

    /**
     * Sets the screen type and fills both subscription lists before any view exists; the extra
     * fields depend on sIsLoading at construction, so they stay fixed for this instance.
     */
    public TLogFragment()
    {
        super();
        mainType = ScreenType.TLog;

        iFlds.clear();
        iFlds.add(QuoteField.Symbol);
        iFlds.add(QuoteField.UdrlySymbolRaw);
        iFlds.add(QuoteField.LongName);

        iPrc.clear();
        iPrc.add(QuoteField.BidPrice);
        iPrc.add(QuoteField.AskPrice);
        iPrc.add(QuoteField.TLogs);

        // With sIsLoading, iFlds gains IndexType and iPrc gains both AT flags and PrevClose, so
        // setQuote and rebindTable subscribe and bind those as well.
        if (sIsLoading)
        {
            iFlds.add(QuoteField.IndexType);
            iPrc.add(QuoteField.ATFlagBid);
            iPrc.add(QuoteField.ATFlagAsk);
            iPrc.add(QuoteField.PrevClose);
        }

        if (null == prevQuote)
            prevQuote = new Quote2("_PREV_TLOG_");
    }

    /**
     * Inflates one of four layouts, chosen by page type ordinal and sIsLoading, and stores each
     * found view in viewHolder; findViewById returns null for ids missing from the inflated
     * layout, so later code null-checks most holder fields.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        View workspace_view = null;

        // page type ordinals 1 to 3 use the full layout
        int ordinal = pageType.ordinal();

        // sIsLoading selects the vn variant of whichever layout the page type chose.
        if (ordinal == 1 || ordinal == 2 || ordinal == 3)
            workspace_view = inflater.inflate((sIsLoading) ? R.layout.tlog_vn_view_ctrl : R.layout.tlog_view_ctrl, container, false);
        else
            workspace_view = inflater.inflate((sIsLoading) ? R.layout.tlog_compact_vn_view_ctrl : R.layout.tlog_compact_view_ctrl, container, false);

        viewHolder.symbolInput = workspace_view.findViewById(R.id.txt_Symbol);

        viewHolder.symbolName = workspace_view.findViewById(R.id.lblVal_SymbolName);

        ImageButton btnSearch = workspace_view.findViewById(R.id.btn_StockSearch);
        // The listener is only attached when the inflated layout has a search button.
        if (null != btnSearch)
            btnSearch.setOnClickListener(new ClickHandler(31, this));

        viewHolder.addToQuoteButton = workspace_view.findViewById(R.id.btn_AddToMyQuote);

        viewHolder.indexIcon = workspace_view.findViewById(R.id.img_IndexType);

        viewHolder.myQuoteIcon = workspace_view.findViewById(R.id.img_myquote);

        viewHolder.udrlyButton = workspace_view.findViewById(R.id.btn_UdrlyStock);

        viewHolder.bidAskView = workspace_view.findViewById(R.id.view_BidAsk);

        viewHolder.bidCap = workspace_view.findViewById(R.id.lbl_CapBid);

        viewHolder.askCap = workspace_view.findViewById(R.id.lbl_CapAsk);

        viewHolder.bidValue = workspace_view.findViewById(R.id.lbl_ValBid);

        viewHolder.askValue = workspace_view.findViewById(R.id.lbl_ValAsk);

        viewHolder.sep1 = workspace_view.findViewById(R.id.view_sep1);

        // The trade table is kept outside viewHolder; rebindTable, onLanguageChanged and
        // onViewSizeChanged use it.
        tLogTableViewHolder = workspace_view.findViewById(R.id.tLogView);

        // Both chart orientations are looked up here; onViewCreated chooses one of them as
        // viewHolder.chartView along with its container.
        viewHolder.chartViewH = workspace_view.findViewById(R.id.tLogChartViewH);

        viewHolder.chartViewV = workspace_view.findViewById(R.id.tLogChartViewV);

        viewHolder.vwapCap = workspace_view.findViewById(R.id.lbl_CapVWap);

        viewHolder.totalCap = workspace_view.findViewById(R.id.lbl_CapTotal);

        viewHolder.vwapValue = workspace_view.findViewById(R.id.lbl_ValVWap);

        viewHolder.totalValue = workspace_view.findViewById(R.id.lbl_ValTotal);

        viewHolder.buyCap = workspace_view.findViewById(R.id.lbl_CapBuy);

        viewHolder.sellCap = workspace_view.findViewById(R.id.lbl_CapSell);

        viewHolder.otherCap = workspace_view.findViewById(R.id.lbl_CapOther);

        viewHolder.vwapRow = workspace_view.findViewById(R.id.viewVWap);

        viewHolder.footer = workspace_view.findViewById(R.id.viewFooter);

        viewHolder.ratioBar = workspace_view.findViewById(R.id.view_TLogRatioBar);

        viewHolder.tableContainer = workspace_view.findViewById(R.id.viewTable);

        viewHolder.sepH1 = workspace_view.findViewById(R.id.view_sepH1);

        viewHolder.sepH2 = workspace_view.findViewById(R.id.view_sepH2);

        viewHolder.sepV1 = workspace_view.findViewById(R.id.view_sepV1);

        viewHolder.containerSep = workspace_view.findViewById(R.id.view_Container_Sep);

        viewHolder.containerSep2 = workspace_view.findViewById(R.id.view_Container_Sep_2);

        viewHolder.colorBuy = workspace_view.findViewById(R.id.view_ColorBuy);

        viewHolder.colorSell = workspace_view.findViewById(R.id.view_ColorSell);

        viewHolder.colorOther = workspace_view.findViewById(R.id.view_ColorOther);

        viewHolder.chartH = workspace_view.findViewById(R.id.viewChartH);

        viewHolder.chartV = workspace_view.findViewById(R.id.viewChartV);

        viewHolder.marketLabel = workspace_view.findViewById(R.id.lblVal_Market);

        viewHolder.progressBar = workspace_view.findViewById(R.id.viewLoading);

        viewHolder.selectDayContainer = workspace_view.findViewById(R.id.view_selectDayContainer);

        viewHolder.selectDayLabel = workspace_view.findViewById(R.id.lbl_selectDay);

        viewHolder.bidBg = workspace_view.findViewById(R.id.view_bg_Bid);

        viewHolder.askBg = workspace_view.findViewById(R.id.view_bg_Ask);

        return workspace_view;
    }

    /**
     * Reapplies theme colours to the views and the chart, then rebinds bid, ask and trade logs
     * from listQuote. ready is false during this work, so those bid and ask rebinds pass false as
     * the last flag to setTextAsyncFull; it is set true again at the end.
     */
    @Override
    public final void onLanguageChanged(ColorTheme theme)
    {
        super.onLanguageChanged(theme);

        ready = false;

        // apply background
        int vn_bg_color = UiUtil.getColor(R.attr.BGCOLOR_QUOTE_STATUS);
        setViewBackgroundColor(viewHolder.vwapRow, vn_bg_color);
        setViewBackgroundColor(viewHolder.footer, vn_bg_color);

        // apply seperators
        int iSepCol = UiUtil.getColor(R.attr.BDCOLOR_SEP_DEF);
        setViewBackgroundColor(viewHolder.sepH1, iSepCol);
        setViewBackgroundColor(viewHolder.sepH2, iSepCol);
        setViewBackgroundColor(viewHolder.sepV1, iSepCol);
        setViewBackgroundColor(viewHolder.containerSep, iSepCol);
        setViewBackgroundColor(viewHolder.containerSep2, iSepCol);
        setViewBackgroundColor(viewHolder.sep1, iSepCol);

        setViewBackgroundColorRes(viewHolder.tableContainer, R.attr.BGCOLOR_VIEW_WS);

        // The bid and ask captions take the bid and ask colours only with sIsLoading; otherwise
        // both use the default gray.
        setViewTextColorRes(viewHolder.bidCap, sIsLoading ? R.attr.FGCOLOR_TEXT_BID : R.attr.FGCOLOR_TEXT_DEF_GRAY);
        setViewTextColorRes(viewHolder.askCap, sIsLoading ? R.attr.FGCOLOR_TEXT_ASK : R.attr.FGCOLOR_TEXT_DEF_GRAY);

        int iFGCapCol = UiUtil.getColor(R.attr.FGCOLOR_TEXT_CAP);
        setViewTextColor(viewHolder.buyCap, iFGCapCol);
        setViewTextColor(viewHolder.sellCap, iFGCapCol);
        setViewTextColor(viewHolder.otherCap, iFGCapCol);
        setViewTextColor(viewHolder.vwapCap, iFGCapCol);
        setViewTextColor(viewHolder.totalCap, iFGCapCol);

        int iFGValCol = UiUtil.getColor(R.attr.FGCOLOR_TEXT_VAL);
        setViewTextColor(viewHolder.vwapValue, iFGValCol);
        setViewTextColor(viewHolder.totalValue, iFGValCol);

        int iFGNameCol = UiUtil.getColor(R.attr.FGCOLOR_TEXT_DEF_WHITE);
        setViewTextColor(viewHolder.symbolName, iFGNameCol);
        setViewTextColor(viewHolder.symbolInput, iFGNameCol);
        setViewTextColor(viewHolder.marketLabel, iFGNameCol);

        // Ticket mode specific
        boolean bTicketMode = langSettings.layoutMode == 3;

        setViewBackgroundRes(viewHolder.bidAskView, R.attr.DRAW_BG_BIDASK);

        setViewBackgroundRes(viewHolder.udrlyButton, R.attr.DRAW_BTN_UDRLY);

        setViewBackgroundRes(viewHolder.selectDayContainer, R.attr.DRAW_BTN_DEFAULT_BG);

        if (null != viewHolder.marketLabel)
            viewHolder.marketLabel.setBackgroundResource(R.drawable.border_val_b);

        // In ticket mode (layoutMode 3) onViewCreated makes the bid and ask backgrounds tappable,
        // and here they get the row highlight border; otherwise the border colour is 0.
        if (null != viewHolder.bidBg)
            viewHolder.bidBg.setBorder(0, bTicketMode ? UiUtil.getColor(
                    R.attr.BDCOLOR_ROW_HIGHLIGHT) : 0);

        if (null != viewHolder.askBg)
            viewHolder.askBg.setBorder(0, bTicketMode ? UiUtil.getColor(
                    R.attr.BDCOLOR_ROW_HIGHLIGHT) : 0);

        // viewHolder.chartView stays null until onViewCreated picks an orientation, and this block
        // is skipped while it is null.
        UCChartTLogView chartView = viewHolder.chartView;

        if (null != chartView)
        {
            chartView.buyColor = UiUtil.getColor(R.attr.BGCOLOR_TLOG_BUY);
            chartView.sellColor = UiUtil.getColor(R.attr.BGCOLOR_TLOG_SELL);
            chartView.otherColor = UiUtil.getColor(R.attr.BGCOLOR_TLOG_OTHER);
            chartView.capColor = UiUtil.getColor(R.attr.FGCOLOR_TEXT_CAP);
            chartView.valueColor = UiUtil.getColor(R.attr.FGCOLOR_TEXT_VAL);

            // The colours are assigned before updateField re-reads TLogs from the chart's own
            // dataContext, and a DispatchRunnable with code 25 is posted to the UI queue rather
            // than run inline.
            chartView.updateField(QuoteField.TLogs, chartView.dataContext, false);
            UiUtil.post(new DispatchRunnable(25, chartView));
        }

        if (null != tLogTableViewHolder)
            tLogTableViewHolder.reloadData();

        if (null != chartViewHolder)
            chartViewHolder.applyTheme(theme);

        // applyOvalBackground calls setBackground without a null check, so these three colour
        // views must exist in every layout that can be inflated.
        applyOvalBackground(viewHolder.colorBuy, UiUtil.getColor(R.attr.BGCOLOR_TLOG_BUY));
        applyOvalBackground(viewHolder.colorSell, UiUtil.getColor(R.attr.BGCOLOR_TLOG_SELL));
        applyOvalBackground(viewHolder.colorOther, UiUtil.getColor(R.attr.BGCOLOR_TLOG_OTHER));

        // listQuote may still be null here, in which case bindField returns at once.
        bindField(QuoteField.BidPrice, listQuote);
        bindField(QuoteField.AskPrice, listQuote);
        bindField(QuoteField.TLogs, listQuote);

        ready = true;
    }

    @Override
    public final void onAttach2(Context context)
    {
        super.onAttach2(context);
    }

    /**
     * With sIsLoading the chart fragment and its popover are built once; the null checks keep
     * existing instances when onCreate runs again.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (sIsLoading)
        {
            if (null == chartViewHolder)
            {
                chartViewHolder = new CaldaLioDetailFragment(activity);
                chartViewHolder.listener = this;
            }

            if (null == chartPopover)
            {
                chartPopover = new AnchoredDialog(activity);
                chartPopover.setContentView(chartViewHolder);
            }
        }
    }

    /**
     * Attaches listeners to the views found in createView, chooses the chart orientation and posts
     * the first chart and group updates; it relies on viewHolder being filled, so it must run
     * after createView.
     */
    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);

        if(null != viewHolder.symbolInput)
        {
            // With sIsLoading the symbol field takes up to 20 characters and its keyboard is
            // enabled; otherwise keyboardEnabled is false here, and clearSymbol decides how input
            // is taken.
            if(sIsLoading)
                viewHolder.symbolInput.setMaxChar(20);

            viewHolder.symbolInput.listener = this;
            viewHolder.symbolInput.keyboardEnabled = sIsLoading;
        }

        if(null != viewHolder.addToQuoteButton)
        {
            viewHolder.addToQuoteButton.setOnClickListener(new ClickActionListener(19, this));
        }

        if(null != viewHolder.udrlyButton)
        {
            viewHolder.udrlyButton.setOnClickListener(new RoutedClickListener(20, this));
        }

        boolean bTicketMode = langSettings.layoutMode == 3;

        // The tags B and S are read by onBidAskClick to choose the side; touch highlight and
        // clicks are only enabled in ticket mode.
        if (null != viewHolder.bidBg)
        {
            viewHolder.bidBg.setTag("B");
            viewHolder.bidBg.highlightOnTouch = bTicketMode;
            viewHolder.bidBg.setClickable(bTicketMode);
            if (bTicketMode)
                viewHolder.bidBg.setOnClickListener(new MultiClickListener(24, this));
        }

        if (null != viewHolder.askBg)
        {
            viewHolder.askBg.setTag("S");
            viewHolder.askBg.highlightOnTouch = bTicketMode;
            viewHolder.askBg.setClickable(bTicketMode);
            if (bTicketMode)
                viewHolder.askBg.setOnClickListener(new ClickDispatcher(21, this));
        }

        if (null != viewHolder.selectDayContainer)
            viewHolder.selectDayContainer.setOnClickListener(new ClickHandler(30, this));

        // chartPopover exists only with sIsLoading; it opens anchored on the day selector.
        if (null != chartPopover)
        {
            chartPopover.anchor = viewHolder.selectDayContainer;
            chartPopover.position = 2;
        }

        // page type ordinals 1, 3, 4 and 7 draw the chart horizontally
        int ordinal = pageType.ordinal();
        TLogChartMode chartMode;
        if (ordinal == 1 || ordinal == 7 || ordinal == 3 || ordinal == 4)
            chartMode = TLogChartMode.TLogChartModeHorizontal;
        else
            chartMode = TLogChartMode.TLogChartModeVertical;

        ChartBinder binder;
        FrameLayout chartContainer;

        // The branch goes by chartMode's ordinal, not by the constant chosen above: ordinal 1
        // takes the H view and container, and any other ordinal takes the V ones. The chosen view
        // must be non-null, because its binder is read from it without a check.
        if (chartMode.ordinal() != 1)
        {
            viewHolder.chartView = viewHolder.chartViewV;
            binder = viewHolder.chartView.binder;
            chartContainer = viewHolder.chartV;
        } else
        {
            viewHolder.chartView = viewHolder.chartViewH;
            binder = viewHolder.chartView.binder;
            chartContainer = viewHolder.chartH;
        }

        // The binder and viewHolder both hold the chosen container, so code that goes through
        // either one reaches the same layout.
        binder.container = chartContainer;
        viewHolder.chartContainer = chartContainer;

        UiUtil.post(new ViewUpdateRunnable(this, chartMode, 6));

        UiUtil.runOnActivity(new GroupAdapter(this, 0), activity);

        // With sIsLoading the table width is fixed at 225 units on phones and 300 otherwise,
        // converted by UiUtil.toPx; the existing layout params are changed in place and not set
        // again.
        if (sIsLoading)
        {
            int screen_width = pageType == DeviceType.Phone ? 225 : 300;

            if (null != viewHolder.tableContainer)
            {
                ViewGroup.LayoutParams p = viewHolder.tableContainer.getLayoutParams();
                if (null != p)
                    p.width = UiUtil.toPx(screen_width);
            }
        }
    }

    /**
     * Restores the page on enable: it refreshes the last update, works out which symbol to load,
     * rebuilds the day labels, requests the symbol and subscribes to the watchlist again.
     */
    @Override
    public final void onEnabled()
    {
        dirty = true;

        if (!android.support.v4.media.g_2.isNullOrEmpty(lastUpdate) && null != quote)
            setLastUpdate(lastUpdate);

        // The symbol to load is pendingText normalized with mode 2. If pendingValue is empty it
        // takes this value; if this value is empty on a page without a page type, the remembered
        // pendingValue is loaded instead. For example, an empty normalized text with pendingValue
        // set gives apply equal to pendingValue.
        String apply = UiUtil.normalize(pendingText, DataSource.None, 2);

        if (android.support.v4.media.f_2.isNullOrEmpty(pendingValue))
            pendingValue = apply;
        else if (android.support.v4.media.f_2.isNullOrEmpty(apply) && !hasPageType())
            apply = pendingValue;

        // The loop runs for i from 0 to 2 and yields three labels: Today, T - 1 and T - 2.
        synchronized (dayArr)
        {
            dayArr.clear();

            for (int i = 0; i <= 2; i++)
                dayArr.add(i == 0 ? "Today" : "T - " + i);
        }

        // The index is clamped into the three labels before it is used, so an index out of range
        // falls back to Today.
        if (mDayIndex < 0 || mDayIndex >= dayArr.size())
            mDayIndex = 0;

        setTextAsyncSimple(viewHolder.selectDayLabel, dayArr.get(mDayIndex));

        UiUtil.post(new ViewRefreshTask(25, this));
        // init is true, so the request goes out even when the code equals pendingValue; an empty
        // apply does nothing.
        applySymbol(apply, true);

        // Any earlier subscription is dropped first, so enabling twice never leaves two
        // subscriptions on the list.
        if (null != symbolList)
        {
            symbolList.unsubscribe(this);
            symbolList = null;
        }

        // The list returned here is subscribed at once without a null check, so getSymbolList must
        // return a list.
        symbolList = watchlist = symbolListSource.getSymbolList();
        symbolList.subscribe(this, QuoteField.SymbolList);
        updateWatchers();
    }

    /**
     * Sets loading on; then, if a symbol is remembered and a quote is shown, it stores
     * pendingValue normalized with mode 1 in pendingText and requests it with type 2. Otherwise
     * loading is cleared at once.
     */
    @Override
    public final void onDisabled()
    {
        setLoading(true);

        if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue) && null != quote)
            requestItemWithType(pendingText = UiUtil.normalize(pendingValue, DataSource.None,
                    1), 2);
        else
            setLoading(false);
    }

    /**
     * Leaves the page: runs TLogUiTask 0 on the activity, drops the watchlist subscription and,
     * when the page has no page type or stop is set, releases the quote through setQuote(null).
     * With stop, the shown symbol is kept in pendingValue and lastUpdate is emptied, and onEnabled
     * reloads from those.
     */
    @Override
    public final void onBack(boolean stop)
    {
        super.onBack(stop);

        UiUtil.runOnActivity(new TLogUiTask(this, 0), activity);

        if (null != symbolList)
        {
            symbolList.unsubscribe(this);
            symbolList = null;
        }

        if (!hasPageType() || stop)
        {
            if (stop)
            {
                pendingValue = null == quote ? null : quote.symbol;
                android.support.v4.media.g_2.makeEmpty(lastUpdate);
            }

            setQuote(null);
        }

        dismissPopups();
    }

    /**
     * When the symbol input loses focus while no load is pending in pendingText, the symbol, name
     * and underlying views are rebound from quote, or from an empty quote when none is shown.
     */
    @Override
    public final void onSymbolFocusLost(CustEditText inputText)
    {
        hideKeyboardFor(inputText, false);

        if (inputText == viewHolder.symbolInput && android.support.v4.media.f_2.isNullOrEmpty(pendingText))
            clearFields();
    }

    /**
     * Empty input is ignored; otherwise applySymbol decides whether a request is needed.
     */
    @Override
    public final void onSymbolSubmit(String symbol)
    {
        if (android.support.v4.media.f_2.isNullOrEmpty(symbol))
            return;

        applySymbol(symbol, false);

        dismissPopups();
    }

    @Override
    public final void onKeyboardDone(KeyboardEvent keyboard)
    {
        if (null != viewHolder.symbolInput)
            viewHolder.symbolInput.dismissInput();
    }

    /**
     * Normalizes the input, alerts and clears the fields for codes that UiUtil.isValidCode
     * refuses, and otherwise requests the quote with type 2 after storing the code in pendingText,
     * where onEventDetail matches the reply. A code equal to pendingValue is skipped unless init
     * is set or the page has a page type.
     */
    public final void applySymbol(String apply, boolean init)
    {
        if (android.support.v4.media.f_2.isNullOrEmpty(apply))
            return;

        // Pages with a page type normalize with mode 4, others with mode 2.
        int mode = hasPageType() ? 4 : 2;

        String normalize = UiUtil.normalize(apply, DataSource.None, mode);

        if (!UiUtil.isValidCode(normalize))
        {
            AlertHelper.showAlert(normalize);
            clearFields();
        } else if (init || hasPageType() ||
                !UiUtil.sameSymbol(pendingValue, normalize))
        {
            // Loading is turned on before the request; the type-1 reply in onEventDetail turns it
            // off once no follow-up request is pending.
            setLoading(true);
            pendingText = normalize;

            if (hasPageType())
                setNavigationEnabled(false);

            requestItemWithType(pendingText, 2);
        }
    }

    /**
     * Skips calls that would not change the state; updateLoading itself always posts the group
     * update.
     */
    public final void setLoading(boolean loading)
    {
        if (loading == bLoading)
            return;

        updateLoading(loading);
    }

    /**
     * Stores the state before posting GroupAdapter 1, so the posted task sees the new value.
     */
    public final void updateLoading(boolean loading)
    {
        bLoading = loading;
        UiUtil.runOnActivity(new GroupAdapter(this, 1), activity);
    }

    public final void clearFields()
    {
        // Uses a new Quote2 with a null symbol when no quote is set, so all three bind calls get a
        // non-null quote instead of returning early.
        Quote2 empty = null == quote ? new Quote2(null) : quote;

        bindField(QuoteField.Symbol, empty);
        bindField(QuoteField.LongName, empty);
        bindField(QuoteField.UdrlySymbolRaw, empty);
    }

    /**
     * Swaps the shown quote. The old quote loses its iFlds subscriptions and is passed to
     * requestItemAlt, prevQuote is cleared, and the market subscription is dropped. The new quote
     * (a clone when the page has a page type) gets iFlds and MktStatus subscriptions. Passing null
     * only clears.
     */
    public final void setQuote(Quote2 quote2)
    {
        if (null != quote)
        {
            quote.unsubscribeAll(this, iFlds);
            requestItemAlt(quote.symbol, 2);
            prevQuote.clear();
            quote = null;

            if (null != theMarket)
            {
                theMarket.unsubscribe(this);
                theMarket = null;
            }
        }

        if (null != quote2)
        {
            // With a page type, a clone is kept instead of the instance passed in.
            quote = hasPageType() ? quote2.clone() : quote2;
            quote.subscribeAll(this, iFlds);

            theMarket = connectionState.getExchangeInfo(quote.exchangeCode);

            if (null != theMarket)
                theMarket.subscribe(this, QuoteField.MktStatus);
        }

        // ready stays false while all iFlds are rebound as a batch; a Quote2 with an empty symbol
        // stands in when quote is null, so every field is still written.
        ready = false;

        Quote2 empty = null == quote ? new Quote2("") : quote;

        for (QuoteField k : iFlds)
            bindField(k, empty);

        ready = true;

        rebindTable();
    }

    /**
     * Moves the iPrc subscriptions to the quote for the chosen day, rebinds iPrc with ready false,
     * resets the trade table's adapter, mode and data context, then posts the chart update for the
     * same quote.
     */
    public final void rebindTable()
    {
        if (null != listQuote)
        {
            listQuote.unsubscribeAll(this, iPrc);
            listQuote = null;
        }

        // Day 0 takes quote, which may be null; any other day takes prevQuote, so for example
        // mDayIndex 2 binds prevQuote even when no quote is shown.
        listQuote = mDayIndex == 0 ? quote : prevQuote;

        if (null != listQuote)
            listQuote.subscribeAll(this, iPrc);

        ready = false;

        Quote2 quote2 = null == listQuote ? new Quote2("") : listQuote;

        for (QuoteField k : iPrc)
            bindField(k, quote2);

        ready = true;

        boolean bPhone = pageType == DeviceType.Phone;

        quote2 = listQuote;

        if (null != tLogTableViewHolder)
        {
            // A new TradeLogAdapter is only built when the header's list view exists; forceReload
            // is set before reloadData is called.
            if (null != tLogTableViewHolder.header && null != tLogTableViewHolder.header.listView)
            {
                tLogTableViewHolder.setAdapter(new TradeLogAdapter(activity,
                        (CustListView) tLogTableViewHolder.header.listView));
            }
            tLogTableViewHolder.forceReload = true;
            tLogTableViewHolder.reloadData();

            tLogTableViewHolder.listener = this;
            // With sIsLoading, the mode is VN on non-phones for day 0 and VNNoChg otherwise;
            // without it, HKOMD when showOmdSymbol is set and HK otherwise. For example, a phone
            // with sIsLoading on day 0 gets VNNoChg.
            tLogTableViewHolder.setMode(sIsLoading ? !bPhone && mDayIndex == 0 ?
                    MarketType.VN : MarketType.VNNoChg : connectionState.showOmdSymbol ?
                    MarketType.HKOMD : MarketType.HK);

            tLogTableViewHolder.setDataContext(quote2);

            UiUtil.runOnActivity(new TLogUiTask(this, 1), activity);
        }

        UiUtil.runOnActivity(new ViewActionRunnable(this, quote2, 10), activity);
    }

    /**
     * Builds the trade-log URL for quote and sends it as a named request; it returns true only
     * when a URL was built and sent, and callers turn loading off when it returns false.
     */
    public final boolean requestTLogs()
    {
        if (null != quote && !android.support.v4.media.f_2.isNullOrEmpty(quote.symbol))
        {
            String url = "";

            // The sIsLoading URL is the base URL followed by seckey, item and prevlog; it stays
            // empty when the base URL or the key is missing. mDayIndex 0 also appends &prevlog=0,
            // since only negative values and Integer.MIN_VALUE are left out.
            if (sIsLoading)
            {
                String symbol = quote.symbol;
                int prev_log = mDayIndex;
                StringBuilder builder = new StringBuilder();

                String map_url = serverConfig.baseUrl;
                String seckey = ServerConfig.session.getSecKey();

                if (!android.support.v4.media.f_2.isNullOrEmpty(symbol))
                    if (!android.support.v4.media.f_2.isNullOrEmpty(map_url) && !android.support.v4.media.f_2.isNullOrEmpty(
                            seckey))
                    {
                        builder.append(String.format(Locale.US, "%s?", map_url));
                        builder.append(String.format(Locale.US, "seckey=%s", seckey));
                        builder.append(String.format(Locale.US, "&item=%s", symbol));

                        if (prev_log != Integer.MIN_VALUE && prev_log > -1)
                            builder.append(String.format(Locale.US, "&prevlog=%d", prev_log));
                    }

                url = builder.toString();
            } else
            {
                // Other builds ask for up to 1000 entries below mLogLimit: size is min(mLogLimit,
                // 1000) and the start is max(1, mLogLimit - size). For example, mLogLimit 2500
                // gives start 1500 and size 1000, and mLogLimit 300 gives start 1 and size 300.
                int size = Math.min(mLogLimit, 1000);
                int last = Math.max(1, mLogLimit - size);

                if (size > 0)
                    url = serverConfig.buildRangeUrl(last, size, quote.symbol);
            }

            if (!android.support.v4.media.f_2.isNullOrEmpty(url))
            {
                // quantity is 15 for day 0 and 16 for other days, and the URL serves both as the
                // request code and as the request's name.
                OrderRecord req = new OrderRecord();
                req.code = url;
                req.quantity = mDayIndex == 0 ? 15 : 16;
                req.setSingleItem(quote.symbol);
                requestNamed(req.code, req);

                return true;
            }
        }

        return false;
    }

    /**
     * Writes one field of quote2 to its view, choosing the branch by the field's ordinal; a null
     * quote or QuoteField.None does nothing, and ordinals without a case are ignored. ready is
     * read once into a local that gates the price flash flag.
     */
    public final void bindField(QuoteField field, Quote2 quote2)
    {
        if (null == quote2 || field == QuoteField.None)
            return;

        boolean ready = this.ready;
        String symbol = quote2.symbol;

        // the cases are QuoteField ordinals
        switch (field.ordinal())
        {
            // Posts the data-source marker and the formatted symbol text, then refreshes the
            // watchlist state; the marker counts as removed only when it is non-empty and the
            // quote is neither trading nor halted.
            case 184:
            {
                DataSource source = UiUtil.getDataSource(symbol);
                String source_as_char = ValueFormatter.formatSource(source, false);

                boolean source_removed = !android.support.v4.media.f_2.isNullOrEmpty(source_as_char) &&
                        !quote2.isTrading() && !quote2.isHalted();

                UiUtil.runOnActivity(new PanelUpdateTask(this, source_as_char, source_removed),
                        activity);

                setTextAsyncSimple(viewHolder.symbolInput,
                        ValueFormatter.formatString(FormatType.FormatSymbol, symbol));

                updateWatchers();
            }
            break;
            // Two ordinals share this bid branch. A suspended bid shows the exchange's no-price
            // text; otherwise the price is shown with its up/down flag, and the last flag is true
            // only for QuoteField.BidPrice while ready is set, so batch rebinds and the other
            // ordinal pass false.
            case 254:
            case 395:
            {
                if (quote2.bidSuspended)
                {
                    setTextAsyncWithStyle(viewHolder.bidValue, ValueFormatter.formatNoPrice(
                            quote2.exchangeCode), TextStyle.StyleVal);
                    break;
                }

                TextStyle style2 = sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleDefWhite;

                setTextAsyncFull(viewHolder.bidValue, ValueFormatter.format(
                        FormatType.BidAskPrice, quote2.bidPrice), style2, quote2.bidUpDown,
                        (field == QuoteField.BidPrice) && ready);
            }
            break;
            // The ask branch works the same way as the bid branch, reading the ask suspension
            // flag, price and up/down flag.
            case 255:
            case 396:
            {
                if (quote2.askSuspended)
                {
                    setTextAsyncWithStyle(viewHolder.askValue, ValueFormatter.formatNoPrice(
                            quote2.exchangeCode), TextStyle.StyleVal);
                    break;
                }

                TextStyle style1 = sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleDefWhite;

                setTextAsyncFull(viewHolder.askValue, ValueFormatter.format(
                        FormatType.BidAskPrice, quote2.askPrice), style1, quote2.askUpDown,
                        (field == QuoteField.AskPrice) && ready);
            }
            break;
            // Fans out to the nominal, bid and ask branches on the same quote.
            case 224:
                bindField(QuoteField.Nominal, quote2);
                bindField(QuoteField.BidPrice, quote2);
                bindField(QuoteField.AskPrice, quote2);
                break;
            // The pending symbol is shown only when the quote is trading or halted and has a
            // pending symbol; otherwise the text is empty and the view is invisible.
            case 337:
            {
                boolean is_trading = quote2.isTrading() || quote2.isHalted();
                boolean has_symbol = UiUtil.hasValue(quote2.pendingSymbol);
                int visibility = !is_trading || !has_symbol ? View.INVISIBLE : View.VISIBLE;
                String symbol_text = is_trading && has_symbol ? quote2.pendingSymbol : "";

                UiUtil.runOnActivity(new ViewUpdater(this, symbol_text, visibility, 1), activity);
            }
            break;
            // The long name is formatted for the current language.
            case 188:
                setTextAsyncSimple(viewHolder.symbolName,
                        quote2.formatFor(langSettings.language));
                break;
            // The index icon is set from indexCode.
            case 370:
                setViewLater(viewHolder.indexIcon, TextStyle.IndexType,
                        quote2.indexCode, false);
                break;
            case 126:
            {
                // for index symbols only the last four entries are counted
                int partIndex = UiUtil.isIndex(symbol) ?
                        Math.max(quote2.lastIndex - 4 + 1, quote2.firstIndex) : quote2.firstIndex;

                // For an index with lastIndex 10 and firstIndex 3, partIndex is max(7, 3) = 7, so
                // items 10 down to 7 are read; other symbols are read down to firstIndex.
                int mine_count = 0;
                long qty_b = 0;
                long qty_s = 0;
                long total_qty = 0;
                long mine_qty = 0;
                double total_val = 0.0;
                double mine_val = 0.0;

                TradeItem item = null;

                int x = quote2.lastIndex;

                // The walk stops at index 1 even when partIndex is lower, and an index with no
                // entry counts as no item.
                while (x > 0 && x >= partIndex)
                {
                    if (quote2.tradeItems.containsKey(x))
                        item = (TradeItem) quote2.tradeItems.get(x);
                    else
                        item = null;

                    if (item != null)
                    {
                        if (item.isMine())
                            mine_count++;

                        // Buy and sell totals need a side of B or S and a positive quantity; other
                        // sides count toward neither, so the ratio covers only B and S trades.
                        if (!(android.support.v4.media.f_2.isNullOrEmpty(item.side) || item.qty <= 0))
                        {
                            if (item.side.equals("B"))
                                qty_b += item.qty;
                            else if (item.side.equals("S"))
                                qty_s += item.qty;
                        }

                        // The VWAP sums use price times quantity for every trade whose rawPrice is
                        // a number and whose quantity is positive, with or without a side; trades
                        // with isMine true are also summed separately.
                        if (!Double.isNaN(item.rawPrice) && item.qty > 0)
                        {
                            double avg_val = item.price * item.qty;
                            total_val += avg_val;
                            total_qty += item.qty;

                            if (item.isMine())
                            {
                                mine_val += avg_val;
                                mine_qty += item.qty;
                            }
                        }
                    }

                    x--;
                }

                // The total that is shown is lastIndex itself, not the number of items read in the
                // loop.
                int weight = quote2.lastIndex;

                double percent = Double.NaN;

                // percent is the buy share of B plus S quantity: for example, 300 bought and 100
                // sold give 0.75. With no B or S quantity it stays NaN, and the bar is drawn at
                // 0.5 in the default bar colour on both sides.
                long diff = qty_b + qty_s;
                if (diff > 0)
                    percent = qty_b / (double)diff;

                // A VWAP needs both a positive quantity and a positive value; otherwise NaN goes
                // to the formatter.
                double vwap = total_qty > 0 && total_val > 0 ? total_val / total_qty : Double.NaN;
                double mine_vwap = mine_qty > 0 && mine_val > 0 ? mine_val / mine_qty : Double.NaN;

                View rv = viewHolder.ratioBar;

                final boolean is = Double.isNaN(percent);

                RatioBarDrawable drawable = new RatioBarDrawable(
                        UiUtil.getColor(is ? R.attr.BGCOLOR_BAR_DEF :
                                R.attr.BGCOLOR_TLOG_BUY), UiUtil.getColor(is ?
                                R.attr.BGCOLOR_BAR_DEF : R.attr.BGCOLOR_TLOG_SELL),
                                        (float) (is ? 0.5 : percent));
                runOnView(rv, drawable);

                String smine = ValueFormatter.format(FormatType.VWap, mine_vwap);
                String svwap = ValueFormatter.format(FormatType.VWap, vwap);

                // Without sIsLoading, the VWAP shows the mine VWAP followed by the full VWAP and
                // the total shows mine_count followed by lastIndex, each pair joined by " / ";
                // with sIsLoading, only the full values are shown.
                String sdefvwap = !sIsLoading ? String.format(Locale.US, "%s / %s", smine, svwap) : svwap;

                setTextAsyncSimple(viewHolder.vwapValue, sdefvwap);

                String stotal = sIsLoading ? String.format(Locale.US, "%d", weight) : String.format(
                        Locale.US, "%d / %d", mine_count, weight);

                setTextAsyncSimple(viewHolder.totalValue, stotal);
            }
            break;
        }
    }

    /**
     * Handles push messages by the ordinal of their type: 1 answers a symbol request, 11 is passed
     * to the stock search, 14 may request trade logs again, and 15 refills prevQuote.
     */
    @Override
    public final void onEventDetail(PushMessage message, Quote2 quote2)
    {
        switch (IntEnums.ordinal(message.type))
        {
            case 1:
                // Only a reply for the code in pendingText is handled; replies for other codes are
                // ignored.
                if (UiUtil.sameSymbol(message.symbol, pendingText))
                {
                    boolean done = true;

                    if (message.success)
                    {
                        setQuote(quote2);

                        pendingValue = null == quote ? null : quote.symbol;

                        if (null != quote)
                        {
                            // Trade logs are fetched only when the network is not restricted or
                            // the symbol's data source is Local; mLogLimit takes quote.firstIndex,
                            // and requestTLogs is tried only when it is above 1.
                            if (!NetworkChecker.isRestricted() ||
                                    UiUtil.getDataSource(quote.symbol) == DataSource.Local)
                            {
                                mLogLimit = quote.firstIndex;
                                boolean running = mLogLimit > 1;

                                setLoading(true);

                                if (!running || !requestTLogs())
                                    setLoading(false);
                            }
                        }
                    } else if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue) && !hasPageType())
                    {
                        // When the request failed, pendingValue is set and there is no page type:
                        // a different code alerts if a quote is shown; with no quote, the
                        // remembered pendingValue is requested instead and done stays false.
                        if (!UiUtil.sameSymbol(pendingValue, pendingText))
                            if (null != quote)
                                AlertHelper.showAlert(pendingText);
                            else
                            {
                                requestItemWithType(pendingText = pendingValue, 2);
                                done = false;
                            }
                        else
                        {
                            // The code a cell hands over is pendingValue itself: it is refused as
                            // Quote refuses it, and the page keeps the code the cell showed: its
                            // quote's, or the one the cell set on the change of page (symbolCode).
                            AlertHelper.showSymbolNotFound(pendingText);
                            // pendingValue falls back to the shown quote's symbol; symbolCode is
                            // then requested when it is set and differs from the refused code.
                            pendingValue = null == quote ? null : quote.symbol;
                            if (!android.support.v4.media.f_2.isNullOrEmpty(symbolCode) && !UiUtil.sameSymbol(symbolCode, pendingText))
                            {
                                requestItemWithType(pendingText = pendingValue = symbolCode, 2);
                                done = false;
                            }
                        }

                    } else if (!message.handled)
                        AlertHelper.showAlert(pendingText);

                    // Any other failure alerts unless the message is marked handled. done is false
                    // only when a follow-up request was sent, so pendingText, symbolCode and
                    // loading are kept for that reply; otherwise all three are reset and the
                    // fields rebound.
                    if (done)
                    {
                        symbolCode = null;
                        pendingText = null;
                        setLoading(false);
                        clearFields();
                    }
                }

                break;
            // Search results go to the dropdown only once onSearchRequested has created it.
            case 11:
                if (null != mDropDown)
                    mDropDown.onPushMessage(message);

                break;
            // Handled only for the shown symbol. On success with sAutoRefresh, mLogLimit takes a
            // positive firstIndex and another request is tried when it is above 1; loading is
            // cleared whenever no request went out.
            case 14:
            {
                if (null == quote || android.support.v4.media.f_2.isNullOrEmpty(quote.symbol))
                    return;

                if (!message.symbol.equals(quote.symbol))
                    return;

                boolean done2 = false;

                if (message.success && sAutoRefresh && null != quote)
                {
                    int firstIndex = quote.firstIndex;

                    if (firstIndex > 0)
                    {
                        mLogLimit = firstIndex;
                        done2 = firstIndex > 1 && requestTLogs();
                    }
                }

                if (!done2)
                    updateLoading(false);
            }
            break;
            // Once the symbol matches, a successful message replaces prevQuote's rows, and loading
            // is cleared whether it succeeded or not; a mismatched symbol or a missing quote
            // returns without clearing.
            case 15:
            {
                if (null == quote)
                    return;

                // Messages of this type are expected to be QuoteUpdateMessage instances.
                QuoteUpdateMessage status = (QuoteUpdateMessage)message;

                if (!UiUtil.sameSymbol(status.symbol, quote.symbol))
                    return;

                if (status.success)
                {
                    prevQuote.clear();
                    prevQuote.addRow(status.rows, true, true);
                }

                updateLoading(false);
            }
            break;
        }
    }

    /**
     * Static tap handler for the bid and ask backgrounds; in ticket mode it builds a QuoteDraft
     * from the shown quote and reports it toward the Ticket screen. The view's tag picks the side:
     * a tag starting with B is buy, and any other non-empty tag is sell.
     */
    public static void onBidAskClick(TLogFragment fragment, View v)
    {
        Quote2 quote = fragment.quote;

        if(null == quote || android.support.v4.media.f_2.isNullOrEmpty(quote.symbol))
            return;

        if(fragment.langSettings.layoutMode == 3)
        {
            String quoteType = (String)v.getTag();

            if(android.support.v4.media.f_2.isNullOrEmpty(quoteType))
                return;

            boolean isBuy = quoteType.startsWith("B");
            boolean isSuspended = isBuy ? fragment.quote.bidSuspended : fragment.quote.askSuspended;
            double price = isBuy ? fragment.quote.bidPrice : fragment.quote.askPrice;
            String quoteCode = "04";

            // without a price the order code depends on the market type
            if (isSuspended && null != fragment.theMarket)
            {
                // For example, a suspended side on a market whose type ordinal is 3 gets code 01,
                // ordinal 4 gets 06, and any other ordinal keeps 04.
                int type = IntEnums.ordinal(fragment.theMarket.marketType);
                if (type == 3)
                {
                    quoteCode = "01";
                }
                else if (type == 4)
                {
                    quoteCode = "06";
                }
            }

            QuoteDraft quoteDraft = new QuoteDraft(fragment.connectionState.defaultAccount);

            quoteDraft.remarks = fragment.quote.symbol;
            // quoteActive is true when the ask side was tapped; the price comes from the same
            // side, and quoteTime is zero.
            quoteDraft.quoteActive = !isBuy;
            quoteDraft.quotePrice = price;
            quoteDraft.quoteTime = 0;
            quoteDraft.quoteCode = quoteCode;

            fragment.reportEvent(fragment.viewHolder.bidAskView, ScreenType.Ticket, fragment.quote.symbol,
                    quoteDraft.text, quoteDraft);
        }
    }

    @Override
    public final void onTextChanged(CustEditText view)
    {

    }

    @Override
    public final void onInputChanged(CustEditText inputText, String text)
    {

    }

    /**
     * The input is upper-cased with the US locale and passed through TextUtil.collapse with a
     * single space before onSubmit.
     */
    @Override
    public final void onSearchSubmit(CustEditText inputText)
    {
        if (null == inputText)
            return;

        String text = TextUtil.collapse(inputText.getText().toString().toUpperCase(Locale.US), " ");
        onSubmit(text, DataSource.None);

        hideKeyboardFor(inputText, false);
    }

    /**
     * With the stock pad setting, the symbol is normalized for its data source in mode 2 before
     * applySymbol; otherwise it is passed on as typed.
     */
    @Override
    public final void onSubmit(String symbol, DataSource source)
    {
        if(android.support.v4.media.f_2.isNullOrEmpty(symbol))
            return;

        symbol = langSettings.useStockPad ? UiUtil.normalize(symbol, source, 2) : symbol;

        applySymbol(symbol, false);

        dismissPopups();
    }

    @Override
    public final void onRefresh()
    {
        dismissPopups();
    }

    @Override
    public final void onClear()
    {

    }

    /**
     * Prepares the symbol field for new input. With the stock pad setting, sIsLoading just empties
     * the field; otherwise one StockPadView is made once, given an empty code and shown in a 320
     * by 300 popover above the field. Without the setting, keyboardEnabled is turned on and the
     * field emptied.
     */
    @Override
    public final void clearSymbol(CustEditText inputText)
    {
        setFocusedEditText(inputText);

        if (langSettings.useStockPad)
        {
            if (null != inputText)
            {
                if (sIsLoading)
                {
                    if (inputText == viewHolder.symbolInput)
                        viewHolder.symbolInput.setText("");
                } else
                {
                    if (null != activity)
                    {
                        if (null == mStockPad)
                        {
                            mStockPad = new StockPadView(activity, null);
                            mStockPad.listener = this;
                        }

                        mStockPad.setStockCode("");
                        showGroupPopover(320, 300, mStockPad, viewHolder.symbolInput,
                                PopupAlignment.Up);
                    }
                }
            }
        } else
        {
            viewHolder.symbolInput.keyboardEnabled = true;

            if (inputText == viewHolder.symbolInput)
                viewHolder.symbolInput.setText("");
        }
    }

    /**
     * Reloads the captions from resources and rebinds symbol and long name, since the long name is
     * formatted for the current language.
     */
    @Override
    public final void onSettingsChanged(Language language)
    {
        // app lang
        refreshTitle();
        setTextFromResource(viewHolder.bidCap, R.string.LBL_BID);
        setTextFromResource(viewHolder.askCap, R.string.LBL_ASK);
        setTextFromResource(viewHolder.buyCap, R.string.LBL_TL_BUY);
        setTextFromResource(viewHolder.sellCap, R.string.LBL_TL_SELL);
        setTextFromResource(viewHolder.otherCap, R.string.LBL_TL_OTHER);
        setTextFromResource(viewHolder.totalCap, R.string.LBL_TL_TOTAL);

        setTextFromResource(viewHolder.udrlyButton, R.string.BTN_UNDRLY_STOCK);

        Quote2 quote2 = null == quote ? new Quote2(null) : quote;
        bindField(QuoteField.Symbol, quote2);
        bindField(QuoteField.LongName, quote2);

        if (null != mStockPad)
            mStockPad.refreshModeButton();

        if (null != chartViewHolder)
            chartViewHolder.reload();
    }

    @Override
    public final void onLayoutChanged()
    {

    }

    @Override
    public final void onDismiss()
    {

    }

    @Override
    public final void onItemClick(View convertView, int pos, QuoteField field)
    {

    }

    @Override
    public final void onScroll(View view, int present, int max)
    {

    }

    /**
     * An empty time is replaced by the server time before refreshData, which is told whether
     * pendingValue is an index.
     */
    @Override
    public final void setLastUpdate(Date time)
    {
        super.setLastUpdate(time);

        if (android.support.v4.media.g_2.isNullOrEmpty(time))
            lastUpdate.setTime(connectionState.getServerTime().getTime());

        refreshData(UiUtil.isIndex(pendingValue));
    }

    @Override
    public final void onFieldUpdate(QuoteField field, FieldUpdate update)
    {

    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    /**
     * Passes the table's measured size to its adapter and lays the table out again; nothing
     * happens before an adapter is set.
     */
    @Override
    public final void onViewSizeChanged()
    {
        if (null != tLogTableViewHolder)
        {
            TableAdapter adapter = tLogTableViewHolder.getAdapter();

            if (null != adapter)
            {
                adapter.setViewSize(tLogTableViewHolder.getMeasuredWidth(),
                        tLogTableViewHolder.getMeasuredHeight());
                tLogTableViewHolder.relayout();
            }
        }
    }

    /**
     * Creates the search fragment once and shows it as a popover, sized from the screen size in
     * langSettings.
     */
    @Override
    public final void onSearchRequested()
    {
        // display mode 3 shows the search over the whole screen
        boolean bFullScreen = langSettings.displayMode == 3;

        if (null == mDropDown)
        {
            mDropDown = new StockSearchFragment();
            mDropDown.listener = this;
        }

        // Full screen passes width -1 and height minus 95; otherwise 40% of the width and 70% of
        // the height, so for example 1000 by 800 gives 400 by 560.
        int width = bFullScreen ? -1 : (int) (langSettings.screenWidth * 0.4);
        int height = langSettings.screenHeight;

        if (bFullScreen)
            height -= 95;
        else
            height = (int) (height * 0.7);

        PopupAlignment alignment = bFullScreen ? PopupAlignment.Any : PopupAlignment.Center;
        showFragmentPopover(width, height, null, mDropDown, alignment);
    }

    /** The stock search asks for a page of matches (request type 12, answered into the QuoteStore). */
    @Override
    public final void search(String keyword, int pageNo)
    {
        // The keyword goes in as the request's single item and into the search URL with the page
        // number.
        OrderRecord req = new OrderRecord();
        req.quantity = 12;
        req.setSingleItem(keyword);
        requestNamed(serverConfig.stockSearchUrl(keyword, pageNo), req);
    }

    /** A symbol picked in the stock search is shown here, as one typed. */
    @Override
    public final void selectSymbol(String symbol)
    {
        onSubmit(symbol, DataSource.None);
    }

    /**
     * Routes model changes: a field of listQuote is rebound, a change to the subscribed symbol
     * list refreshes the watchlist visibility, and an ordinal-191 change on theMarket rebinds bid
     * and ask.
     */
    @Override
    public final void onDataChanged(app.ui6.DataSource model, QuoteField field)
    {
        super.onDataChanged(model, field);

        if (model instanceof Quote2)
        {
            Quote2 quote2 = (Quote2) model;

            // While an earlier day is shown, updates to quote are not bound here, because only
            // listQuote's fields reach the views.
            if (quote2 == listQuote)
                bindField(field, quote2);
        } else if (model instanceof SymbolList)
        {
            if (((SymbolList) model).equals(symbolList))
                updateWatchers();
        } else if (model instanceof ExchangeInfo && ((ExchangeInfo) model).equals(theMarket)
                && field.ordinal() == 191)
        {
            bindField(QuoteField.BidPrice, listQuote);
            bindField(QuoteField.AskPrice, listQuote);
        }
    }

    /**
     * Checks whether the shown symbol, normalized in mode 4, is in symbolList and posts the result
     * with VisibilityTask code 6; with no quote or no list the result is false.
     */
    public final void updateWatchers()
    {
        String symbol = null == quote ? null : UiUtil.normalize(quote.symbol,
                DataSource.None, 4);

        boolean visible = null != symbolList && symbolList.containsSymbol(symbol);

        UiUtil.runOnActivity(new VisibilityTask(this, visible, 6), activity);
    }

    /**
     * Fills the target's background with a solid oval of the given colour, wrapped in a one-layer
     * LayerDrawable; target must not be null.
     */
    public static void applyOvalBackground(View target, int color)
    {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        target.setBackground(new LayerDrawable(new Drawable[]
                {
                        shapeDrawable
                }));
    }

    /**
     * Ignores an empty symbol or a layout below 1; otherwise sends a type-12 request carrying the
     * symbol, with the layout as count, to the item URL when one can be built.
     */
    @Override
    public final void onAddToQuote(String symbol, int layout)
    {
        if (android.support.v4.media.f_2.isNullOrEmpty(symbol) || Integer.MIN_VALUE == layout || layout < 1)
            return;

        String url = serverConfig.buildItemUrl(symbol, layout);

        if (!android.support.v4.media.f_2.isNullOrEmpty(url))
        {
            ChartRequest request = new ChartRequest();
            request.requestType = 12;
            request.symbol = symbol;
            request.count = layout;
            Language language = langSettings.language;
            requestNamed(url, request);
        }
    }
}
