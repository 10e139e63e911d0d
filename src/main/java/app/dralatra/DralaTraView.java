/*
 * Shows one bound quote as a detail screen. The screen holds price and change, bid and offer,
 * order queues, trade log, intraday and monthly charts, change counts and foreign trading, and it
 * opens an order ticket from a bid, offer or queue tap. onCreateView fills the view holder, P1
 * wires listeners, and bindQuote subscribes this fragment to a Quote2 and its ExchangeInfo and
 * pushes them into every sub-view. Data updates reach onDataUpdate, which routes them to
 * refreshField. Typed or searched symbols go to requestItem, and onEventDetail binds the result
 * only when it matches pendingText.
 */
package app.dralatra;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.dralatra.DralaTraStockDataView;

import account.AccountRights;
import app.actionbar.ClickHandler;
import app.actionbar.DeferredRunnable;
import app.alert.AlertHelper;
import app.callbacks.MultiClickListener;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.InputListener;
import app.ui6.RatioBarDrawable;
import app.lang.Language;
import app.exchange.ExchangeInfo;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.order.QuoteDraft;
import app.push.PushMessage;
import app.model.OrderQueueEntry;
import app.quote.Quote2;
import app.model.SymbolList;
import app.quote.view.LayoutHeightUpdate;
import app.quote.view.MarketType;
import app.quote.view.OnQueueItemListener;
import quoteview.PriceChgV2FlagUpdate;
import app.quote.view.PriceChgV2HeatUpdate;
import app.quote.view.PriceChgV2SpreadUpdate;
import app.quote.view.PriceChgV2Update;
import app.quote.view.TextCallback;
import app.quote.view.TradeLogAdapter;
import app.quote.view.ViewUpdateTask;
import app.res.ClickActionListener;
import app.ui6.ClickRouter;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.MultiActionRunnable;
import app.res.StringIds;
import app.res.UiUpdateRunnable;
import app.res.ViewIds;
import app.stocksearch2.SearchCallback;
import app.stocksearch2.StockSearchFragment;
import app.settings2.TradeSessionState;
import tasks.VisibilityTask;
import app.table.ColorAware;
import app.ui4.RefreshTask;
import ui.UiClickHandler;
import app.res.UiUpdateTask;
import app.util.ByteUtils;
import app.login.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the listener for its own order queues, trade log, symbol box, warrant link view and
 * search screen, so most of its callbacks are entered from those sub-views rather than from the
 * data layer.
 */
public class DralaTraView extends WorkspaceFragment
        implements OnQueueItemListener, ColorAware, InputListener, TextCallback, SearchCallback {
    public static final int NO_FLAG = 0;

    /**
     * Holds every view reference found in onCreateView. Any of them can be null, because
     * findViewById returns null when an id is absent from the inflated layout and the compact and
     * normal layouts are chosen by compactMode. That is why each use below is null-checked.
     */
    public final DralaTraViewHolder viewHolder10 = new DralaTraViewHolder();
    /**
     * Fields this fragment subscribes to on the bound quote, passed to addListeners in bindQuote,
     * and also the exact set and order that refreshAllFields replays through refreshField. A field
     * left out of this list neither receives updates nor gets repainted on rebind.
     */
    public final ArrayList indexColumns = new ArrayList<>();
    /**
     * Watchlist fetched lazily in onViewShown and listened to for membership changes. It is
     * released and set back to null in onBack, so the next onViewShown fetches it again.
     */
    public SymbolList symbolList = null;
    /**
     * Currently bound quote, assigned only in bindQuote and null when nothing is bound.
     * onDataUpdate ignores any Quote2 source that is not equal to it, so updates from a previously
     * bound quote are dropped.
     */
    public Quote2 quote = null;
    /**
     * Market data for the bound quote's exchange, looked up from connectionState in bindQuote.
     * When it is null the price caption treats the market code as 1 and ticket order types stay
     * "04".
     */
    public ExchangeInfo marketStatus = null;
    /**
     * Evaluated once per instance, after the superclass constructor has run, from
     * langSettings.displayMode. It selects the layout, trade log mode, price font size, layout
     * mode and stock data types, and a later change of display mode does not alter it for this
     * instance.
     */
    public final boolean compactMode = langSettings.displayMode == 3;
    /**
     * The value 1 means the mode is not resolved yet. bindQuote resets it to 1, and
     * updateLayoutMode then replaces it with 2 or 3. updateLayoutMode also reads the values 4, 5
     * and 6.
     */
    public int layoutMode = 1;
    /**
     * Set together with isDerivative and isWarrant only when bindQuote receives a non-null quote.
     * After bindQuote(null) they keep the classification of the last bound symbol.
     */
    public boolean isIndex = false;
    public boolean isDerivative = false;
    public boolean isWarrant = false;
    public StockSearchFragment pendingTask = null;

    /**
     * Marks the fragment as a symbol view and builds indexColumns. The clear makes the list
     * contain exactly the entries added here, grouped as quote identity, prices, change counts,
     * state flags, foreign trading, underlying and ratio bar.
     */
    public DralaTraView() {
        isSymbolView = true;
        // fields observed on the quote
        indexColumns.clear();
        indexColumns.add(QuoteField.IndexType);
        indexColumns.add(QuoteField.Symbol);
        indexColumns.add(QuoteField.LongName);
        // bid ask
        indexColumns.add(QuoteField.BidPrice);
        indexColumns.add(QuoteField.AskPrice);
        indexColumns.add(QuoteField.ATFlagBid);
        indexColumns.add(QuoteField.ATFlagAsk);
        indexColumns.add(QuoteField.Nominal);
        indexColumns.add(QuoteField.ProjectedPrice);
        indexColumns.add(QuoteField.Floor);
        indexColumns.add(QuoteField.Ceiling);
        indexColumns.add(QuoteField.NetChg);
        indexColumns.add(QuoteField.PctChg);
        indexColumns.add(QuoteField.PrevClose);
        // ChgCount
        indexColumns.add(QuoteField.IndexNumCE);
        indexColumns.add(QuoteField.IndexNumFL);
        indexColumns.add(QuoteField.IndexNumUp);
        indexColumns.add(QuoteField.IndexNumDn);
        indexColumns.add(QuoteField.IndexNumNC);
        // quote state flag
        indexColumns.add(QuoteField.Exchange);
        indexColumns.add(QuoteField.MktFlag);
        indexColumns.add(QuoteField.StateFlag);
        // foreign
        indexColumns.add(QuoteField.FBuyVol);
        indexColumns.add(QuoteField.FBuyPrice);
        indexColumns.add(QuoteField.FSellVol);
        indexColumns.add(QuoteField.FSellPrice);
        // udrly
        indexColumns.add(QuoteField.UdrlySymbolRaw);
        // bar
        indexColumns.add(QuoteField.BidRatio);
    }

    // click on the bid ("B") or offer ("S") price row opens an order ticket
    public static void onBidAskClicked(DralaTraView quoteView, View view) {
        // A ticket is offered only when a quote with a symbol is bound, loginMode is 3 and the
        // symbol passes UiUtil.isStockSymbol. These are the same gates that onOrderQueueItem
        // applies to queue taps.
        Quote2 current = quoteView.quote;
        if (current != null && !android.support.v4.media.f_2.isNullOrEmpty(current.symbol)
                && quoteView.langSettings.loginMode == 3 && UiUtil.isStockSymbol(quoteView.quote.symbol)) {
            // The tag is set in P1: "B" on the bid row and "S" on the offer row. Only
            // startsWith("B") is tested, so any other non-empty tag is treated as the sell side.
            String tag = (String) view.getTag();
            if (!android.support.v4.media.f_2.isNullOrEmpty(tag)) {
                boolean bBid = tag.startsWith("B");
                Quote2 qd = quoteView.quote;
                // The order type defaults to "04" and changes only when the tapped side carries
                // the at-flag. For example, with isAtBid true and IntEnums.ordinal of the market
                // state equal to 3, a bid tap gives "01", a result of 4 gives "06", and any other
                // value keeps "04".
                boolean bAtFlag = bBid ? qd.isAtBid : qd.isAtAsk;
                double dPrice = bBid ? qd.bidPrice : qd.askPrice;
                String orderType = "04";
                if (bAtFlag) {
                    ExchangeInfo marketData = quoteView.marketStatus;
                    if (marketData != null) {
                        int nCode = IntEnums.ordinal(marketData.marketState);
                        if (nCode == 3) {
                            orderType = "01";
                        } else if (nCode == 4) {
                            orderType = "06";
                        }
                    }
                }
                // The draft is built from the session's order context with quantity 0, so the
                // ticket opens with the side and price filled in but no quantity. It is shown with
                // orderBidQueue as the anchor view whichever row was tapped.
                QuoteDraft draft = new QuoteDraft(quoteView.connectionState.orderContext);
                draft.symbol = quoteView.quote.symbol;
                draft.isSell = !bBid;
                draft.price = dPrice;
                draft.quantity = 0L;
                draft.orderType = orderType;
                quoteView.openScreen(quoteView.viewHolder10.orderBidQueue, ScreenType.Ticket,
                        quoteView.quote.symbol, draft.key, draft);
            }
        }
    }

    /**
     * Rewrites every caption in the new language and has both stock data views relabel themselves.
     * It then refreshes the company name and exchange fields, using a new Quote2 when nothing is
     * bound, because refreshField returns at once on null data.
     */
    @Override
    public final void onSettingsChanged(Language settings) {
        updateTitle();

        setTextFromResource(viewHolder10.capBid, StringIds.LBL_BID);
        setTextFromResource(viewHolder10.capOffer, StringIds.LBL_ASK);
        setTextFromResource(viewHolder10.capOrderBid, StringIds.LBL_BID);
        setTextFromResource(viewHolder10.capOrderOffer, StringIds.LBL_ASK);
        setTextFromResource(viewHolder10.capOrderBidVol, StringIds.LBL_BID_QTY);
        setTextFromResource(viewHolder10.capOrderOfferVol, StringIds.LBL_ASK_QTY);
        setTextFromResource(viewHolder10.capFBuy, StringIds.LBL_FBUY);
        setTextFromResource(viewHolder10.capFSell, StringIds.LBL_FSELL);
        setTextFromResource(viewHolder10.capWntLink, StringIds.LBL_TITLE_WNTLINK);
        setTextFromResource(viewHolder10.btnUdrlyStock, StringIds.BTN_UNDRLY_STOCK);
        // Each stock data view gets updateLanguage before refreshLabels so that the labels are
        // rebuilt from the new settings.
        if (viewHolder10.stockDataView != null) {
            viewHolder10.stockDataView.updateLanguage(settings);
            viewHolder10.stockDataView.refreshLabels();
        }
        if (viewHolder10.stockDataViewRight != null) {
            viewHolder10.stockDataViewRight.updateLanguage(settings);
            viewHolder10.stockDataViewRight.refreshLabels();
        }

        final Quote2 data = (quote != null) ? quote : new Quote2(null);
        refreshField(QuoteField.LongName, data);
        refreshField(QuoteField.Exchange, data);
    }

    /**
     * Runs after layout, when measured sizes are available. The trade log gets its FormatKind task
     * 100 ms later on the log view's own queue, and each order queue is resized to its measured
     * width and height, which are zero if the view has not been measured yet.
     */
    @Override
    public final void onReady() {
        // tlog
        if (viewHolder10.tlogView != null) {
            viewHolder10.tlogView.postDelayed(new FormatKind(this, 1), 100L);
        }

        // orderBook
        if (viewHolder10.orderBidQueue != null) {
            viewHolder10.orderBidQueue.resize(viewHolder10.orderBidQueue.getMeasuredWidth(),
                    viewHolder10.orderBidQueue.getMeasuredHeight());
        }
        if (viewHolder10.orderOfferQueue != null) {
            viewHolder10.orderOfferQueue.resize(viewHolder10.orderOfferQueue.getMeasuredWidth(),
                    viewHolder10.orderOfferQueue.getMeasuredHeight());
        }
    }

    /**
     * Recolors every part of the screen from the current theme and then calls refreshAllFields.
     * The field renderers, such as the ratio bar, read colors at the time they draw, so without
     * that final call those values would keep the old theme's colors.
     */
    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);

        // The company name and the warrant link caption share one text color resource.
        final int COLOR_TEXT = ColorIds.FGCOLOR_TEXT_DEF_WHITE;
        this.setViewTextColorRes(viewHolder10.lblCompanyName, COLOR_TEXT);
        this.setViewTextColorRes(viewHolder10.capWntLink, COLOR_TEXT);

        // header bid ask
        setViewBackgroundColorRes(viewHolder10.viewOrderBid, ColorIds.BGCOLOR_ROW_BID_HEAD);
        setViewBackgroundColorRes(viewHolder10.viewOrderOffer, ColorIds.BGCOLOR_ROW_ASK_HEAD);
        setViewTextColorRes(viewHolder10.capBid, ColorIds.FGCOLOR_TEXT_BID);
        setViewTextColorRes(viewHolder10.capOffer, ColorIds.FGCOLOR_TEXT_ASK);

        // first column
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        setViewColor(viewHolder10.capFBuy, color);
        setViewColor(viewHolder10.capFSell, color);
        setViewColor(viewHolder10.capFBuyLBracket, color);
        setViewColor(viewHolder10.capFBuyRBracket, color);
        setViewColor(viewHolder10.capFSellLBracket, color);
        setViewColor(viewHolder10.capFSellRBracket, color);

        // value
        color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        setViewColor(viewHolder10.capOrderBid, color);
        setViewColor(viewHolder10.capOrderBidVol, color);
        setViewColor(viewHolder10.capOrderOffer, color);
        setViewColor(viewHolder10.capOrderOfferVol, color);
        setViewColor(viewHolder10.lblCE, color);
        setViewColor(viewHolder10.lblFL, color);
        setViewColor(viewHolder10.lblUp, color);
        setViewColor(viewHolder10.lblDn, color);
        setViewColor(viewHolder10.lblNC, color);
        // foreign
        setViewColor(viewHolder10.lblFBuyVol, color);
        setViewColor(viewHolder10.lblFBuyPrice, color);
        setViewColor(viewHolder10.lblFSellVol, color);
        setViewColor(viewHolder10.lblFSellPrice, color);

        // separators
        color = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        setViewColor(viewHolder10.sep1, color);
        setViewColor(viewHolder10.sep2, color);
        setViewColor(viewHolder10.sep3, color);
        setViewColor(viewHolder10.sep4, color);
        setViewColor(viewHolder10.sep5, color);
        setViewColor(viewHolder10.sep6, color);
        setViewColor(viewHolder10.sep7, color);
        setViewColor(viewHolder10.sep8, color);
        setViewColor(viewHolder10.sep9, color);
        setViewColor(viewHolder10.sep10, color);
        setViewColor(viewHolder10.sep11, color);
        // tlog
        setViewColor(viewHolder10.sepTLog, color);

        // separator tab
        color = UiUtil.getColor(ColorIds.BDCOLOR_VIEW_TAB);
        this.setViewBackgroundColor(viewHolder10.sepTab1, color);
        this.setViewBackgroundColor(viewHolder10.sepTab2, color);

        // wnt link background
        this.setViewBackgroundColorRes(viewHolder10.capWntLink, ColorIds.BGCOLOR_QUOTE_STATUS);

        //search button
        this.setImageRes(viewHolder10.btnStockSearch, ColorIds.DRAW_BTN_SEARCH_TITLE);
        this.setViewBackgroundRes(viewHolder10.imgBidOffer, ColorIds.DRAW_BG_BIDASK);
        // tab button
        int nColorID = ColorIds.DRAW_BTN_TAB;
        this.setViewBackgroundRes(viewHolder10.btnTLog, nColorID);
        this.setViewBackgroundRes(viewHolder10.btnMTC, nColorID);
        this.setViewBackgroundRes(viewHolder10.btnMTH, nColorID);
        this.setViewBackgroundRes(viewHolder10.btnWnt, nColorID);
        this.setViewBackgroundRes(viewHolder10.btnFut, nColorID);
        nColorID = ColorIds.DRAW_BTN_UDRLY;
        this.setViewBackgroundRes(viewHolder10.btnUdrlyStock, nColorID);

        // highlight
        if (viewHolder10.viewBgBid != null) {
            viewHolder10.viewBgBid.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (viewHolder10.viewBgOffer != null) {
            viewHolder10.viewBgOffer.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        }

        // subviews
        if (viewHolder10.stockDataView != null) {
            viewHolder10.stockDataView.applyTheme(theme);
        }
        if (viewHolder10.stockDataViewRight != null) {
            viewHolder10.stockDataViewRight.applyTheme(theme);
        }
        if (viewHolder10.orderOfferQueue != null) {
            viewHolder10.orderOfferQueue.applyTheme(theme);
        }
        if (viewHolder10.orderBidQueue != null) {
            viewHolder10.orderBidQueue.applyTheme(theme);
        }
        if (viewHolder10.tlogView != null) {
            viewHolder10.tlogView.applyTheme(theme);
        }
        if (viewHolder10.chartMTCView != null) {
            viewHolder10.chartMTCView.priceColor = UiUtil.getColor(ColorIds.BDCOLOR_MTC_PRICE);
            viewHolder10.chartMTCView.prevCloseColor = UiUtil.getColor(ColorIds.BDCOLOR_MTC_PCLOSE);
            viewHolder10.chartMTCView.volumeColor = UiUtil.getColor(ColorIds.BGCOLOR_MTC_VOL);
            viewHolder10.chartMTCView.labelColor = UiUtil.getColor(ColorIds.FGCOLOR_CHART_LABEL);
            viewHolder10.chartMTCView.gridColor = UiUtil.getColor(ColorIds.BDCOLOR_CHART_GRID);
            viewHolder10.chartMTCView.gridDotColor = UiUtil.getColor(ColorIds.BDCOLOR_CHART_GRID_DOT);
            viewHolder10.chartMTCView.touchColor = UiUtil.getColor(ColorIds.BDCOLOR_CHART_TOUCH);
            viewHolder10.chartMTCView.valueColor = UiUtil.getColor(ColorIds.FGCOLOR_CHART_VALUE);
            viewHolder10.chartMTCView.upColor = UiUtil.getColor(ColorIds.BGCOLOR_MTC_UP);
            viewHolder10.chartMTCView.downColor = UiUtil.getColor(ColorIds.BGCOLOR_MTC_DOWN);
            viewHolder10.chartMTCView.noChgColor = UiUtil.getColor(ColorIds.BGCOLOR_MTC_NOCHG);
            viewHolder10.chartMTCView.refreshColors();
        }
        if (viewHolder10.chartMthView != null) {
            viewHolder10.chartMthView.upColor = UiUtil.getColor(ColorIds.BGCOLOR_30D_UP);
            viewHolder10.chartMthView.downColor = UiUtil.getColor(ColorIds.BGCOLOR_30D_DOWN);
            viewHolder10.chartMthView.noChgColor = UiUtil.getColor(ColorIds.BGCOLOR_30D_NOCHG);
            viewHolder10.chartMthView.labelColor = UiUtil.getColor(ColorIds.FGCOLOR_CHART_LABEL);
            viewHolder10.chartMthView.gridColor = UiUtil.getColor(ColorIds.BDCOLOR_CHART_GRID);
            viewHolder10.chartMthView.gridDotColor = UiUtil.getColor(ColorIds.BDCOLOR_CHART_GRID_DOT);
            viewHolder10.chartMthView.touchColor = UiUtil.getColor(ColorIds.BDCOLOR_CHART_TOUCH);
            viewHolder10.chartMthView.valueColor = UiUtil.getColor(ColorIds.FGCOLOR_CHART_VALUE);
            viewHolder10.chartMthView.panelColor = UiUtil.getColor(ColorIds.BGCOLOR_CHART_PANEL);

            viewHolder10.chartMthView.refreshColors();
        }

        // wnt link
        if (viewHolder10.wntLinkView != null) {
            viewHolder10.wntLinkView.refreshAllButtons();
        }

        refreshAllFields();
    }

    /**
     * Wires click handlers and listeners onto the views found in onCreateView, after the
     * superclass handling. Each handler is built with an integer, or this fragment plus an
     * integer; ClickRouter, for example, is given 0 for the search button and 1 for the futures
     * button.
     */
    @Override
    public final void P1(View root, Bundle bundle) {
        super.P1(root, bundle);

        // search button
        if (viewHolder10.btnStockSearch != null) {
            viewHolder10.btnStockSearch.setVisibility(View.VISIBLE);
            viewHolder10.btnStockSearch.setOnClickListener(new ClickRouter(this, 0));
        }

        // view add to quote
        if (viewHolder10.btnAddToMyQuote != null) {
            viewHolder10.btnAddToMyQuote.setOnClickListener(new FieldStyle(this, 0));
        }

        // view symbol
        if (viewHolder10.txtSymbol != null) {
            // While WorkspaceFragment.sIsLoading is set, the symbol box is limited to 20
            // characters. The box reports entry, clearing and text changes back to this fragment
            // through its listener.
            if (WorkspaceFragment.sIsLoading) {
                viewHolder10.txtSymbol.setMaxChar(20);
            }
            viewHolder10.txtSymbol.listener = this;
        }

        // view bid
        if (viewHolder10.viewBgBid != null) {
            // These tags are what onBidAskClicked reads to choose the side: "B" for a buy draft at
            // the bid price and "S" for a sell draft at the ask price.
            viewHolder10.viewBgBid.setTag("B");
            viewHolder10.viewBgBid.setOnClickListener(new MultiClickListener(23, this));
        }
        // view offer
        if (viewHolder10.viewBgOffer != null) {
            viewHolder10.viewBgOffer.setTag("S");
            viewHolder10.viewBgOffer.setOnClickListener(new ActionClickListener(this, 1));
        }

        // button tlog
        if (viewHolder10.btnTLog != null) {
            viewHolder10.btnTLog.setOnClickListener(new ClickHandler(14, this));
        }
        // button wnt link
        if (viewHolder10.btnWnt != null) {
            viewHolder10.btnWnt.setOnClickListener(new UiClickHandler(16, this));
        }
        // button futures
        if (viewHolder10.btnFut != null) {
            viewHolder10.btnFut.setOnClickListener(new ClickRouter(this, 1));
        }
        // button mtc
        if (viewHolder10.btnMTC != null) {
            viewHolder10.btnMTC.setOnClickListener(new ClickActionListener(18, this));
        }
        // button mth
        if (viewHolder10.btnMTH != null) {
            viewHolder10.btnMTH.setOnClickListener(new FieldStyle(this, 1));
        }

        // order book
        boolean bOrderEnabled = langSettings.loginMode == 3;
        if (viewHolder10.orderBidQueue != null) {
            viewHolder10.orderBidQueue.listener = this;
            viewHolder10.orderBidQueue.setClickable(bOrderEnabled);
        }
        if (viewHolder10.orderOfferQueue != null) {
            viewHolder10.orderOfferQueue.listener = this;
            viewHolder10.orderOfferQueue.setClickable(bOrderEnabled);
        }

        // tlog
        if (viewHolder10.tlogView != null) {
            // The adapter is bound to the trade log's own list view. rebuildColumns runs after
            // setMode and showHeader are set so that the columns reflect both. Compact mode uses
            // the VNNoChg market type.
            TradeLogAdapter adapter = new TradeLogAdapter(appContext,
                    (CustListView) viewHolder10.tlogView.tableHolder.listView);
            viewHolder10.tlogView.setAdapter(adapter);
            viewHolder10.tlogView.setMode(compactMode ? MarketType.VNNoChg : MarketType.VN);
            viewHolder10.tlogView.showHeader = false;
            viewHolder10.tlogView.rebuildColumns();
            viewHolder10.tlogView.listener = this;
            viewHolder10.tlogView.setItemClickEnabled(true);
        }

        // mth
        if (viewHolder10.chartMthView != null) {
            // The monthly chart is forced to chart mode 2, and it is invalidated only when the
            // mode actually changes, which avoids a redraw when it is already 2.
            if (viewHolder10.chartMthView.chartMode != 2) {
                viewHolder10.chartMthView.chartMode = 2;
                viewHolder10.chartMthView.invalidate();
            }
        }

        // view wntlink
        if (viewHolder10.wntLinkView != null) {
            viewHolder10.wntLinkView.listener = this;
        }
        // view udrly stock
        if (viewHolder10.btnUdrlyStock != null) {
            viewHolder10.btnUdrlyStock.setOnClickListener(new ActionClickListener(this, 0));
        }

        if (viewHolder10.priceChgView != null && viewHolder10.priceChgView.priceHolder.valueLabel != null) {
            final Context context = appContext;
            // Float.MIN_VALUE marks "no size" when there is no context. In that case the text size
            // is left as the layout set it. getDimension returns pixels, so the size is applied
            // with COMPLEX_UNIT_PX.
            float fontSizeVal = Float.MIN_VALUE;
            if (context != null) {
                fontSizeVal = context.getResources().getDimension(compactMode ?
                        DimenIds.fontsize_x_large : DimenIds.fontsize_xxx_large);
            }
            if (fontSizeVal != Float.MIN_VALUE) {
                viewHolder10.priceChgView.priceHolder.valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVal);
            }
        }
    }

    /**
     * Returns true only for a non-null quote with a non-empty symbol whose type is allowed.
     * Symbols of type 8 additionally need either tradeEnabled or futuresEnabled on the account
     * rights. For example, type 8 with tradeEnabled false and futuresEnabled true is allowed, type
     * 8 with both false is refused, and a null quote is always refused.
     */
    public final boolean isOrderAllowed(Quote2 data) {
        // symbols of type 8 need extra account rights
        boolean bOrderAllowed = false;
        if (data != null) {
            final short sCode = data.symbolType;
            final boolean bRestrictedSymbol = (sCode >= 0) && (sCode == 8);
            bOrderAllowed = true;
            if (bRestrictedSymbol) {
                final AccountRights rights = appState.accountRights;
                bOrderAllowed = rights.tradeEnabled || rights.futuresEnabled;
            }
        }
        final boolean bDataContainSymbol = data != null && !android.support.v4.media.f_2.isNullOrEmpty(data.symbol);
        return bDataContainSymbol && bOrderAllowed;
    }

    /**
     * Repaints the views for one field from the given quote; a null quote or QuoteField.None does
     * nothing. Every view write in the switch goes through UiUtil.runOnUi, setViewLater or a
     * setTextAsync helper rather than touching views directly. Some cases call refreshField again
     * for related fields.
     */
    public final void refreshField(QuoteField field, Quote2 data) {
        if (data == null || field == QuoteField.None) return;

        final DralaTraViewHolder viewHolder = this.viewHolder10;
        final int ordinal = field.ordinal();

        // cases are the ordinals of the quote fields
        switch (ordinal) {
            case 184: // symbol box
                // Writing the symbol box also rechecks watchlist membership, so the
                // add-to-watchlist state follows the shown symbol.
                setTextAsyncOpt(viewHolder.txtSymbol, data.symbol);
                refreshSymbolList();
                break;

            case 188: // company name
                // The company name is chosen from longName for the current language setting, which
                // is why onSettingsChanged refreshes this field.
                setTextAsyncOpt(viewHolder.lblCompanyName, data.longName.forLanguage(langSettings.language));
                break;

            // Posts UiUpdateTask 19 and, when a quote is bound, a MultiActionRunnable whose flag
            // is false for exchangeId 2 or 3 and true otherwise. It then falls through so the
            // price caption is recomputed too.
            case 205: {
                UiUtil.runOnUi(new UiUpdateTask(19, this), appContext);
                final Quote2 current = this.quote;
                if (current != null) {
                    final short nExchange = current.exchangeId;
                    final boolean bEnable = nExchange != 2 && nExchange != 3;
                    UiUtil.runOnUi(new MultiActionRunnable(this, bEnable, 2), appContext);
                }
            }
            // the price caption is refreshed as well
            // fall through
            case 215:
            case 216: {
                // price caption by market state
                final ExchangeInfo marketData = this.marketStatus;
                // Without market data the market code is taken as 1, which matches none of the
                // special cases below, so the caption is decided by the status and suspend flags
                // alone.
                final int nMarketCode = (marketData != null) ? marketData.marketState : 1;
                final String statusFlag = data.statusFlag;
                final short suspendFlag = data.suspendFlag;
                final UCPriceChgViewV2 priceChgView = viewHolder.priceChgView;
                if (priceChgView != null) {
                    final int labelId;
                    // The caption is chosen in order. For a stock in market code 4 it is
                    // LBL_EST_ATO, and in code 5 it is LBL_EST_ATC. For codes 7 or 8, or status
                    // "C" with suspendFlag 0, it is LBL_CLOSE. Otherwise it is LBL_SUSPEND for a
                    // non-index with suspendFlag 1 or status "S", and LBL_LAST in all other cases.
                    // Indexes and warrants skip the first two checks.
                    if (!this.isIndex && !this.isWarrant && nMarketCode == 4) {
                        labelId = StringIds.LBL_EST_ATO;
                    } else if (!this.isIndex && !this.isWarrant && nMarketCode == 5) {
                        labelId = StringIds.LBL_EST_ATC;
                    } else if (nMarketCode != 8 && nMarketCode != 7
                            && (!statusFlag.equals("C") || suspendFlag != 0)) {
                        if (!this.isIndex && (suspendFlag == 1 || statusFlag.equals("S"))) {
                            labelId = StringIds.LBL_SUSPEND;
                        } else {
                            labelId = StringIds.LBL_LAST;
                        }
                    } else {
                        labelId = StringIds.LBL_CLOSE;
                    }
                    final String labelText = (labelId == Integer.MIN_VALUE) ? "" : UiUtil.getString(labelId);
                    final String captionText = labelText != null ? labelText : "";
                    // The caption is posted to the price view's own handler rather than to
                    // appContext.
                    UiUtil.runOnUi(new UiUpdateRunnable(priceChgView, captionText, 5), priceChgView.handler);
                }
            }
            break;

            case 337: {
                // underlying stock button
                final boolean bIsDerivative = data.isDerivative();
                final boolean bHasUnderlying = UiUtil.isValidSymbol(data.underlyingSymbol);
                final int visibility = bIsDerivative && bHasUnderlying ? View.VISIBLE : View.GONE;
                UiUtil.runOnUi(new VisibilityTask(visibility, 5, this), appContext);
            }
            break;

            case 223:
            case 282:
            case 283:
            case 361: {
                // nominal price, projected during ATO/ATC for warrants
                boolean bShowProjected = false;
                if (this.isWarrant) {
                    final ExchangeInfo marketData = this.marketStatus;
                    if (marketData != null) {
                        final int nMarketCode = marketData.marketState;
                        bShowProjected = nMarketCode == 4 || nMarketCode == 5;
                    }
                }
                final UCPriceChgViewV2 priceChgView = viewHolder.priceChgView;
                if (priceChgView != null) {
                    final double dPrice = bShowProjected ? data.projectedPrice : data.nominal;
                    final double dPrev = data.prevClose;
                    final short sFlag = data.priceFlag;
                    final boolean bFlash = flashEnabled;
                    final String priceText = ValueFormatter.format(
                            priceChgView.isIndex ? FormatType.FormatIndexNominal : FormatType.Nominal, dPrice);
                    // The asterisk is added only when the projected price is shown and is a
                    // positive number. The prefix is added only for a non-index with a price flag
                    // other than 0 or -32768: a positive flag gives the short ceiling label plus a
                    // space, and a negative one the short floor label. For example, a warrant in
                    // code 4 with priceFlag 1 renders as the ceiling label, a space, the formatted
                    // projected price and "*".
                    final String projectedMark = !Double.isNaN(dPrice) && dPrice > 0.0 && bShowProjected ? "*" : "";
                    final String flagText = !priceChgView.isIndex && sFlag != -32768 && sFlag != 0
                            ? String.format(Locale.US, "%s ",
                            UiUtil.getString(sFlag > 0 ? StringIds.LBL_CEILING_S : StringIds.LBL_FLOOR_S)) : "";
                    final String nominalText = String.format(Locale.US, "%s%s%s", flagText, priceText, projectedMark);
                    // Index prices get the StylePrevUpDown style, and prevClose travels with the
                    // update as the comparison value.
                    final TextStyle style = priceChgView.isIndex ? TextStyle.StylePrevUpDown : TextStyle.None;
                    UiUtil.runOnUi(new PriceChgV2Update(priceChgView, nominalText, style, dPrev, bFlash),
                            priceChgView.handler);
                }
                // The ceiling and floor flag display is refreshed after every nominal update so
                // that the flag stays consistent with the price just shown.
                refreshField(QuoteField.FlagCE_FL, data);
            }
            break;

            case 370:
                setTextAsyncWithStyle(viewHolder.imgIndexType, TextStyle.IndexType, data.indexType, false);
                break;

            case 382: {
                // bid / offer ratio bar
                final double dRatio = data.bidRatio;
                final boolean bNaN = Double.isNaN(dRatio);
                final int bidColor = UiUtil.getColor(bNaN ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_BID);
                final int askColor = UiUtil.getColor(bNaN ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_ASK);
                final double dValue = bNaN ? 0.5 : dRatio;
                setViewLater(viewHolder.viewBidOfferBar, new RatioBarDrawable(bidColor, askColor, (float) dValue));
            }
            break;

            case 424: {
                if (viewHolder.priceChgView != null) {
                    // The raw price flag is forwarded unchanged; PriceChgV2FlagUpdate decides how
                    // to show it.
                    final short sFlag = data.priceFlag;
                    UiUtil.runOnUi(new PriceChgV2FlagUpdate(viewHolder.priceChgView, sFlag),
                            viewHolder.priceChgView.handler);
                }
            }
            break;

            // Rather than painting anything itself, this case re-runs the nominal, bid and ask
            // fields, so all three are repainted together from the same quote.
            case 224:
                refreshField(QuoteField.Nominal, data);
                refreshField(QuoteField.BidPrice, data);
                refreshField(QuoteField.AskPrice, data);
                break;

            case 226: {
                if (viewHolder.priceChgView != null) {
                    // The net change text uses the index format for index symbols and the plain
                    // net change format otherwise. The raw value is sent as well so the price view
                    // can color by sign, and flashing follows flashEnabled.
                    final double dChg = data.netChg;
                    final boolean bFlash = flashEnabled;
                    final String chgText = ValueFormatter.format(
                            viewHolder.priceChgView.isIndex ? FormatType.IndexNChg : FormatType.NetChg, dChg);
                    UiUtil.runOnUi(new PriceChgV2SpreadUpdate(
                                    viewHolder.priceChgView, chgText, dChg, bFlash),
                            viewHolder.priceChgView.handler);
                }
            }
            break;

            case 227: {
                if (viewHolder.priceChgView != null) {
                    // The percentage text and raw value are sent together to PriceChgV2HeatUpdate
                    // on the price view's handler.
                    final double dPct = data.pctChg;
                    final String pctText = ValueFormatter.format(FormatType.PctChg, dPct);
                    UiUtil.runOnUi(new PriceChgV2HeatUpdate(
                                    viewHolder.priceChgView, pctText, dPct),
                            viewHolder.priceChgView.handler);
                }
            }
            break;

            case 254:
            case 395: {
                // bid price
                if (data.isAtBid) {
                    setTextAsyncFlag(viewHolder.lblBid,
                            ValueFormatter.formatSessionFlag(data.exchangeId), TextStyle.StyleVal);
                } else {
                    setTextAsyncFull(
                            viewHolder.lblBid,
                            ValueFormatter.format(FormatType.BidAskPrice, data.bidPrice),
                            WorkspaceFragment.sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleVal,
                            data.bidPriceFlag,
                            field == QuoteField.BidPrice && flashEnabled);
                }
            }
            break;

            case 255:
            case 396: {
                // offer price
                if (data.isAtAsk) {
                    setTextAsyncFlag(viewHolder.lblOffer,
                            ValueFormatter.formatSessionFlag(data.exchangeId), TextStyle.StyleVal);
                } else {
                    setTextAsyncFull(
                            viewHolder.lblOffer,
                            ValueFormatter.format(FormatType.BidAskPrice, data.askPrice),
                            WorkspaceFragment.sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleVal,
                            data.askPriceFlag,
                            field == QuoteField.AskPrice && flashEnabled);
                }
            }
            break;

            case 268:
            case 269:
            case 270:
            case 271:
            case 364:
            case 365:
            case 366:
            case 367:
            case 368: {
                // foreign trading and change counts
                final TextView label;
                final FormatType formatType;
                final Number number;
                // Selects the label, format type and value for the ordinal. The default branch
                // handles the remaining outer case, 368, which is the no-change count.
                switch (ordinal) {
                    case 268:
                        label = viewHolder.lblFBuyVol;
                        formatType = FormatType.IndexFBuyVol;
                        number = data.foreignBuyVol;
                        break;
                    case 269:
                        label = viewHolder.lblFBuyPrice;
                        formatType = FormatType.IndexFBuyPrice;
                        number = data.foreignBuyPrice;
                        break;
                    case 270:
                        label = viewHolder.lblFSellVol;
                        formatType = FormatType.IndexFSellVol;
                        number = data.foreignSellVol;
                        break;
                    case 271:
                        label = viewHolder.lblFSellPrice;
                        formatType = FormatType.IndexFSellPrice;
                        number = data.foreignSellPrice;
                        break;
                    case 364:
                        label = viewHolder.lblCE;
                        formatType = FormatType.NumCE;
                        number = data.numCeiling;
                        break;
                    case 365:
                        label = viewHolder.lblFL;
                        formatType = FormatType.NumFL;
                        number = data.numFloor;
                        break;
                    case 366:
                        label = viewHolder.lblUp;
                        formatType = FormatType.NumUp;
                        number = data.numUp;
                        break;
                    case 367:
                        label = viewHolder.lblDn;
                        formatType = FormatType.NumDown;
                        number = data.numDown;
                        break;
                    default:
                        label = viewHolder.lblNC;
                        formatType = FormatType.NumNoChg;
                        number = data.numNoChg;
                        break;
                }
                // All nine fields share one write path: the Number is formatted with the chosen
                // type and shown in the value style, flashing when flashEnabled is set.
                setTextAsyncStyled(label, ValueFormatter.format(formatType, number), TextStyle.StyleVal, flashEnabled);
            }
            break;

            default:
                break;
        }
    }

    // data context
    public final void bindQuote(Quote2 newData) {
        // remove last
        final app.ui6.DataSource lastData = this.quote;
        if (lastData != null) {
            lastData.removeListener(this);
            this.releaseItem(this.quote.symbol, 2);
            this.quote = null;

            final app.ui6.DataSource lastMarket = this.marketStatus;
            if (lastMarket != null) {
                lastMarket.removeListener(this);
                this.marketStatus = null;
            }
        }

        final TradeSessionState tradeSessionState = this.connectionState;

        // add new
        if (newData != null) {
            // The quote is stored before its listeners are added, and the market is looked up by
            // the quote's exchangeId. If connectionState has no market for that exchange,
            // marketStatus stays null and no market listener is added.
            this.quote = newData;
            newData.addListeners(this, this.indexColumns);
            final ExchangeInfo marketData = tradeSessionState.getMarket(this.quote.exchangeId);
            this.marketStatus = marketData;
            if (marketData != null) {
                marketData.addListener(this, QuoteField.MktStatus);
            }
            this.isIndex = UiUtil.isIndexSymbol(this.quote.symbol);
            this.isDerivative = this.quote.isDerivative();
            this.isWarrant = UiUtil.isWarrantSymbol(this.quote.symbol);

            // The screen type switches between QuoteIndex and Quote by the symbol class, and the
            // title is rebuilt only when the type changes.
            final ScreenType newType = this.isIndex ? ScreenType.QuoteIndex : ScreenType.Quote;
            if (this.screenType != newType) {
                this.screenType = newType;
                updateTitle();
            }

            // chart mode
            this.layoutMode = 1;
            this.updateLayoutMode();
            // price
            if (viewHolder10.priceChgView != null) {
                viewHolder10.priceChgView.isIndex = this.isIndex;
                // The price view receives false for indexes and warrants and true otherwise,
                // posted on its own handler after its isIndex flag is set.
                final boolean bVN30 = this.isIndex || this.isWarrant;
                UiUtil.runOnUi(new ViewUpdateTask(viewHolder10.priceChgView,
                        !bVN30, 0), viewHolder10.priceChgView.handler);
            }
            if (viewHolder10.stockDataView != null) {
                viewHolder10.stockDataView.isDerivative = this.isDerivative;
            }
            // group
            UiUtil.runOnUi(new RefreshTask(17, this), appContext);
            UiUtil.runOnUi(new FormatKind(this, 0), appContext);
        }
        // refresh
        refreshAllFields();

        // order book
        final Quote2 newData2 = this.quote;
        // The market is looked up again from the bound quote. The queues get null lists and null
        // market data after bindQuote(null).
        final ExchangeInfo marketData = (newData2 != null) ? tradeSessionState.getMarket(newData2.exchangeId) : null;
        final ArrayList lstBid = (newData2 != null) ? newData2.bidQueue : null;
        final ArrayList lstOffer = (newData2 != null) ? newData2.askQueue : null;
        if (viewHolder10.orderBidQueue != null) {
            viewHolder10.orderBidQueue.setData(lstBid, marketData);
        }
        if (viewHolder10.orderOfferQueue != null) {
            viewHolder10.orderOfferQueue.setData(lstOffer, marketData);
        }

        // tlog
        final Quote2 newData3 = this.quote;
        if (viewHolder10.tlogView != null) {
            // Indexes get no trade log data context, so the log empties for them. The log is
            // reloaded after every rebind.
            viewHolder10.tlogView.setDataContext(!this.isIndex ? newData3 : null);
            viewHolder10.tlogView.reload(false);
        }

        // view data
        final Quote2 newData4 = this.quote;
        if (viewHolder10.stockDataView != null) {
            // The left data view gets 2 or 4 for an index, 6 or 8 for a derivative and 10 or 12
            // for a warrant, the smaller value in compact mode, and 5 for any other symbol.
            // Derivative is tested before warrant, so a symbol that is both uses the derivative
            // types.
            int newDataType;
            if (this.isIndex) {
                newDataType = this.compactMode ? 2 : 4;
            } else if (this.isDerivative) {
                newDataType = this.compactMode ? 6 : 8;
            } else if (this.isWarrant) {
                newDataType = this.compactMode ? 10 : 12;
            } else {
                newDataType = 5; // stock VN
            }
            viewHolder10.stockDataView.setData(newData4, newDataType, this.marketStatus);
        }
        if (viewHolder10.stockDataViewRight != null) {
            int newDataType;
            // The right data view uses 3 for any index regardless of compactMode, 7 or 9 for a
            // derivative, 11 or 13 for a warrant, and 5 otherwise.
            if (this.isIndex) {
                newDataType = 3;
            } else if (this.isDerivative) {
                newDataType = this.compactMode ? 7 : 9;
            } else if (this.isWarrant) {
                newDataType = this.compactMode ? 11 : 13;
            } else {
                newDataType = 5; // stock VN
            }
            viewHolder10.stockDataViewRight.setData(newData4, newDataType, this.marketStatus);
        }

        // mid column
        final Quote2 newData5 = this.quote;
        if (viewHolder10.chartMTCView != null) {
            viewHolder10.chartMTCView.setDataContext(newData5);
        }
        if (viewHolder10.chartMthView != null) {
            viewHolder10.chartMthView.setDataContext(newData5);
        }
    }

    /**
     * Reapplies the group bar margin, restores the last update time when there is one and a quote
     * is bound, requests the pending symbol, and subscribes to the watchlist and to the session's
     * client group fields.
     */
    @Override
    public final void onViewShown() {
        viewShown = true;
        refreshGroups();

        // initial show (by last ID)
        final Date lastUpdate = this.lastUpdate;
        if (!android.support.v4.media.g_2.isNullOrEmpty(lastUpdate) && this.quote != null) {
            super.setLastUpdate(lastUpdate);
        }

        // set symbol
        String listID = this.pendingText;
        if (android.support.v4.media.f_2.isNullOrEmpty(this.pendingValue)) {
            this.pendingValue = listID;
        } else if (android.support.v4.media.f_2.isNullOrEmpty(listID)) {
            listID = this.pendingValue;
        }
        if (!android.support.v4.media.f_2.isNullOrEmpty(listID)) {
            this.pendingText = listID;
            this.requestItem(listID, 2);
        }

        // symbol list
        if (this.symbolList == null) {
            // The watchlist is fetched only when none is held, which happens on first show and
            // after onBack cleared it.
            this.symbolList = watchlistProvider.getSymbolList();
        }
        final app.ui6.DataSource list = this.symbolList;
        if (list != null) {
            list.addListener(this, QuoteField.SymbolList);
        }
        final app.ui6.DataSource session = this.connectionState;
        session.addListener(this, QuoteField.ClientGroups);
        session.addListener(this, QuoteField.ClientFuturesGroups);
        // Membership is rechecked now because the watchlist may have changed while the view was
        // hidden.
        refreshSymbolList();
    }

    /**
     * Opens an order ticket for a tapped queue row under the same gates as onBidAskClicked. The
     * price is taken from the row, and the order type from the row's at-order flag and the market
     * state.
     */
    @Override
    public final void onOrderQueueItem(UCOrderQueueView ctrl, int nIndex) {
        if (this.quote == null || android.support.v4.media.f_2.isNullOrEmpty(this.quote.symbol)) return;
        // authorized user only
        if (langSettings.loginMode != 3) {
            return;
        }
        // not a stock
        if (!UiUtil.isStockSymbol(this.quote.symbol)) {
            return;
        }

        // Any control other than orderBidQueue is treated as the offer queue, which makes the
        // draft a sell at that row's price.
        final boolean bBid = ctrl == viewHolder10.orderBidQueue;
        final Quote2 qd = this.quote;
        final ArrayList lstOrderBook = bBid ? qd.bidQueue : qd.askQueue;
        final OrderQueueEntry data = (OrderQueueEntry) lstOrderBook.get(nIndex);
        final double dPrice = data.price;
        String orderType = "04";
        // Only at-order rows change the type away from "04": IntEnums.ordinal of the market state
        // equal to 3 gives "01", and 4 gives "06".
        if (data.isAtOrder) {
            final ExchangeInfo marketData = this.marketStatus;
            if (marketData != null) {
                final int nCode = IntEnums.ordinal(marketData.marketState);
                if (nCode == 3) {
                    orderType = "01";
                } else if (nCode == 4) {
                    orderType = "06";
                }
            }
        }

        // go
        QuoteDraft draft = new QuoteDraft(this.connectionState.orderContext);
        draft.symbol = this.quote.symbol;
        draft.isSell = !bBid;
        draft.price = dPrice;
        draft.quantity = 0L;
        draft.orderType = orderType;
        openScreen(viewHolder10.orderBidQueue, ScreenType.Ticket, this.quote.symbol, draft.key, draft);
    }

    /**
     * Drops the watchlist and session listeners, then unbinds the quote. When bAppOnly is set, it
     * keeps the last symbol in pendingValue and empties lastUpdate, so that onViewShown
     * re-requests the same symbol.
     */
    @Override
    public final void onBack(boolean bAppOnly) {
        super.onBack(bAppOnly);

        // remove last
        final app.ui6.DataSource list = this.symbolList;
        if (list != null) {
            list.removeListener(this);
            this.symbolList = null;
        }
        final app.ui6.DataSource session = this.connectionState;
        session.removeFieldListener(this, QuoteField.ClientGroups);
        session.removeFieldListener(this, QuoteField.ClientFuturesGroups);

        // data
        final String lastSymbol = (this.quote != null) ?
                this.quote.symbol : null;
        bindQuote(null);

        // show last position
        if (bAppOnly) {
            this.pendingValue = lastSymbol;
            android.support.v4.media.g_2.makeEmpty(this.lastUpdate);
        }
    }

    /**
     * Reacts only to events with status ordinal 1 for the symbol in pendingText. Events for other
     * symbols, or arriving after pendingText was cleared, are ignored.
     */
    @Override
    public final void onEventDetail(PushMessage event, Quote2 data) {
        if (IntEnums.ordinal(event.status) == 1 && UiUtil.symbolEquals(this.pendingText, event.symbol)) {
            boolean bContinuePending = true;
            if (event.hasData) {
                // A returned quote is bound only if orders are allowed for it. Otherwise the
                // request is released and the user is told the symbol is invalid, while the
                // previously bound quote stays.
                if (isOrderAllowed(data)) {
                    bindQuote(data);
                    UiUtil.runOnUi(new DeferredRunnable(14, this), appContext);
                } else {
                    // unsupported
                    releaseItem(this.pendingText, 2);
                    AlertHelper.showInvalidSymbol(this.pendingText);
                }
            } else if (!android.support.v4.media.f_2.isNullOrEmpty(this.pendingValue)) {
                // compare with last value
                if (!UiUtil.symbolEquals(this.pendingValue, this.pendingText)) {
                    AlertHelper.showInvalidSymbol(this.pendingText);
                    if (this.quote == null) {
                        this.pendingText = this.pendingValue;
                        this.requestItem(this.pendingText, 2);
                        bContinuePending = false;
                    }
                }
            } else {
                // wrong symbol
                AlertHelper.showInvalidSymbol(this.pendingText);
            }

            // post flush
            if (bContinuePending) {
                this.pendingValue = (this.quote != null) ?
                        this.quote.symbol : null;
                refreshSymbol();
                this.pendingText = null;
            }
        }
    }

    /**
     * Submitting the symbol box runs the same validation as searched symbols and then hides the
     * keypad.
     */
    @Override
    public final void onSymbolEntered(CustEditText ctrl) {
        if (ctrl == null) return;
        onSymbolInput(ctrl.getText().toString());
        showKeypad(ctrl, false);
    }

    /**
     * Marks the control as focused, and empties the text only when it is this screen's symbol box.
     */
    @Override
    public final void onSymbolCleared(CustEditText ctrl) {
        WorkspaceFragment.setFocusedEditText(ctrl);
        final CustEditText symbolText = viewHolder10.txtSymbol;
        if (ctrl == symbolText) {
            symbolText.setText("");
        }
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public final void onSymbolChanged(CustEditText ctrl, String symbol) {
    }

    /** A text change in the symbol box is this screen's onSymbolChanged (the entry comes with Done). */
    @Override
    public final void onInputChanged(CustEditText ctrl, String text) {
        onSymbolChanged(ctrl, text);
    }

    @Override
    public final void onCancel() {
        this.dismissPopups();
    }

    // layout
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final int LAYOUT_ID = this.compactMode ? LayoutIds.quote_compact_vn_view_ctrl : LayoutIds.quote_vn_view_ctrl;
        final View
                root = inflater.inflate(LAYOUT_ID, container, false);

        viewHolder10.imgIndexType = (ImageView) root.findViewById(ViewIds.img_IndexType);
        viewHolder10.btnStockSearch = (ImageButton) root.findViewById(ViewIds.btn_StockSearch);
        viewHolder10.containerBidOffer = (ViewGroup) root.findViewById(ViewIds.container_BidOffer);
        viewHolder10.containerIndexChart = (ViewGroup) root.findViewById(ViewIds.container_IndexChart);
        viewHolder10.containerIndexData = (ViewGroup) root.findViewById(ViewIds.container_IndexData);
        viewHolder10.containerWntLink = (ViewGroup) root.findViewById(ViewIds.container_WntLink);
        viewHolder10.containerRight = (ViewGroup) root.findViewById(ViewIds.container_right);


        viewHolder10.imgBidOffer = (ViewGroup) root.findViewById(ViewIds.img_BidOffer);
        viewHolder10.viewOrderBid = (ViewGroup) root.findViewById(ViewIds.view_OrderBid);
        viewHolder10.viewOrderOffer = (ViewGroup) root.findViewById(ViewIds.view_OrderOffer);

        viewHolder10.btnAddToMyQuote = (ImageButton) root.findViewById(ViewIds.btn_AddToMyQuote);
        viewHolder10.imgMyQuote =(ImageView) root.findViewById(ViewIds.img_myquote);
        viewHolder10.scrollView = (VScrollView) root.findViewById(ViewIds.viewScroll);
        viewHolder10.viewBgBid = (CustLinearLayout) root.findViewById(ViewIds.view_bg_Bid);
        viewHolder10.viewBgOffer = (CustLinearLayout) root.findViewById(ViewIds.view_bg_Offer);


        viewHolder10.txtSymbol = (CustEditText) root.findViewById(ViewIds.txt_Symbol);
        viewHolder10.lblCompanyName = (TextView) root.findViewById(ViewIds.lbl_CompanyName);
        viewHolder10.lblBid = (TextView) root.findViewById(ViewIds.lblVal_Bid);
        viewHolder10.lblOffer = (TextView) root.findViewById(ViewIds.lblVal_Offer);
        viewHolder10.lblCE = (TextView) root.findViewById(ViewIds.lblVal_CE);
        viewHolder10.lblFL = (TextView) root.findViewById(ViewIds.lblVal_FL);
        viewHolder10.lblUp = (TextView) root.findViewById(ViewIds.lblVal_Up);
        viewHolder10.lblDn = (TextView) root.findViewById(ViewIds.lblVal_Dn);
        viewHolder10.lblNC = (TextView) root.findViewById(ViewIds.lblVal_NC);
        viewHolder10.lblFBuyVol = (TextView) root.findViewById(ViewIds.lblVal_FBuyVol);
        viewHolder10.lblFSellVol = (TextView) root.findViewById(ViewIds.lblVal_FSellVol);
        viewHolder10.lblFBuyPrice = (TextView) root.findViewById(ViewIds.lblVal_FBuyPrice);
        viewHolder10.lblFSellPrice = (TextView) root.findViewById(ViewIds.lblVal_FSellPrice);
        // separators
        viewHolder10.sep1 = root.findViewById(ViewIds.view_sep1);
        viewHolder10.sep2 = root.findViewById(ViewIds.view_sep2);
        viewHolder10.sep3 = root.findViewById(ViewIds.view_sep3);
        viewHolder10.sep4 = root.findViewById(ViewIds.view_sep4);
        viewHolder10.sep5 = root.findViewById(ViewIds.view_sep5);
        viewHolder10.sep6 = root.findViewById(ViewIds.view_sep6);
        viewHolder10.sep7 = root.findViewById(ViewIds.view_sep7);
        viewHolder10.sep8 = root.findViewById(ViewIds.view_sep8);
        viewHolder10.sep9 = root.findViewById(ViewIds.view_sep9);
        viewHolder10.sep10 = root.findViewById(ViewIds.view_sep10);
        viewHolder10.sep11 = root.findViewById(ViewIds.view_sep11);
        viewHolder10.sepTLog = root.findViewById(ViewIds.view_sep_view_TLog);
        // tab separators
        viewHolder10.sepTab1 = root.findViewById(ViewIds.view_sep1_Tab);
        viewHolder10.sepTab2 = root.findViewById(ViewIds.view_sep1_Tab2);
        // bar
        viewHolder10.viewBidOfferBar = root.findViewById(ViewIds.view_BidOfferBar);

        // labels
        viewHolder10.capBid = (TextView) root.findViewById(ViewIds.lblCap_Bid);
        viewHolder10.capOffer = (TextView) root.findViewById(ViewIds.lblCap_Offer);
        viewHolder10.capOrderBid = (TextView) root.findViewById(ViewIds.lblCap_OrderBid);
        viewHolder10.capOrderOffer = (TextView) root.findViewById(ViewIds.lblCap_OrderOffer);
        viewHolder10.capOrderBidVol = (TextView) root.findViewById(ViewIds.lblCap_OrderBVol);
        viewHolder10.capOrderOfferVol = (TextView) root.findViewById(ViewIds.lblCap_OrderOVol);
        viewHolder10.capFBuy = (TextView) root.findViewById(ViewIds.lblCap_FBuy);
        viewHolder10.capFSell = (TextView) root.findViewById(ViewIds.lblCap_FSell);
        viewHolder10.capFBuyLBracket = (TextView) root.findViewById(ViewIds.lblCap_FBuyLBracket);
        viewHolder10.capFBuyRBracket = (TextView) root.findViewById(ViewIds.lblCap_FBuyRBracket);
        viewHolder10.capFSellLBracket = (TextView) root.findViewById(ViewIds.lblCap_FSellLBracket);
        viewHolder10.capFSellRBracket = (TextView) root.findViewById(ViewIds.lblCap_FSellRBracket);
        viewHolder10.btnTLog = (Button) root.findViewById(ViewIds.btn_TLog);
        viewHolder10.btnMTC = (Button) root.findViewById(ViewIds.btn_MTC);
        viewHolder10.btnMTH = (Button) root.findViewById(ViewIds.btn_MTH);
        viewHolder10.btnWnt = (Button) root.findViewById(ViewIds.btn_Wnt);
        viewHolder10.btnFut = (Button) root.findViewById(ViewIds.btn_Fut);

        viewHolder10.tlogView = (UCTLogTableView) root.findViewById(ViewIds.view_TLog);
        viewHolder10.chartMTCView = (UCChartMTCView) root.findViewById(ViewIds.view_ChartMTC);
        viewHolder10.chartMthView = (UCChartMthView) root.findViewById(ViewIds.view_ChartMth);
        viewHolder10.priceChgView = (UCPriceChgViewV2) root.findViewById(ViewIds.view_PriceChg);

        viewHolder10.stockDataView = (DralaTraStockDataView) root.findViewById(ViewIds.pairView_StockData);
        viewHolder10.stockDataViewRight = (DralaTraStockDataView) root.findViewById(ViewIds.pairView_StockData_R);
        viewHolder10.orderBidQueue = (UCOrderQueueView) root.findViewById(ViewIds.wsview_OrderBidQ);
        viewHolder10.orderOfferQueue = (UCOrderQueueView) root.findViewById(ViewIds.wsview_OrderOfferQ);
        viewHolder10.capWntLink = (TextView) root.findViewById(ViewIds.lblCap_WntLink);
        viewHolder10.wntLinkView = (UCWntLinkView) root.findViewById(ViewIds.wsview_WntLink);

        // button udrly stock
        viewHolder10.btnUdrlyStock = (Button) root.findViewById(ViewIds.btn_UdrlyStock);

        // footer
        viewHolder10.footerView = root.findViewById(ViewIds.view_Footer);

        return root;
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
    public final void I1() {
        E = true;
    }

    /**
     * A symbol picked in the search screen closes any popups and is uppercased and stripped of
     * spaces before onSymbolInput applies its checks.
     */
    @Override
    public final void onQueryChanged(String tradingTargetID) {
        this.dismissPopups();
        this.onSymbolInput(ByteUtils.strip(tradingTargetID.toUpperCase(Locale.US), " "));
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
     * Hides the keypad. When no request is in flight, it also rewrites the box from the bound
     * quote, undoing unsubmitted edits.
     */
    @Override
    public final void onSymbolTextChanged(CustEditText ctrl) {
        showKeypad(ctrl, false);
        if (ctrl == viewHolder10.txtSymbol && android.support.v4.media.f_2.isNullOrEmpty(pendingText)) {
            refreshSymbol();
        }
    }

    @Override
    public final void N1() {
        super.N1();
        refreshGroups();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * Normalises the symbol, for example " abc " becomes "ABC", and requests it only if it is
     * valid, orders are allowed for it and it differs from pendingValue. An invalid symbol shows
     * an alert. When the symbol is invalid or unchanged, the box is repainted from the bound
     * quote, because no event will arrive to do it.
     */
    public final void onSymbolInput(String symbol) {
        // check consistent
        symbol = ByteUtils.strip(symbol.toUpperCase(Locale.US), " ");
        boolean bValid = UiUtil.isValidSymbol(symbol)
                && isOrderAllowed(new Quote2(symbol));
        final boolean bHasChg = !UiUtil.symbolEquals(symbol, this.pendingValue);
        if (bValid) {
            if (bHasChg) {
                this.pendingText = symbol;
                this.requestItem(symbol, 2);
            }
        } else {
            AlertHelper.showInvalidSymbol(symbol);
        }

        if (!bValid || !bHasChg) {
            refreshSymbol();
        }
    }

    /**
     * Text from a key source is converted with DataSource.Local and requested directly without the
     * checks in onSymbolInput. isOrderAllowed is applied later in onEventDetail when the data
     * arrives.
     */
    @Override
    public final void onText(String key) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key)) return;

        // type symbol
        key = UiUtil.convertSymbol(key, DataSource.Local, 2);
        if (!android.support.v4.media.f_2.isNullOrEmpty(key)) {
            this.pendingText = key;
            this.requestItem(key, 2);
        }
    }

    /**
     * Replays every subscribed field with flashing turned off, so a full repaint after a rebind or
     * theme change does not flash every value. Flashing is turned back on afterwards for live
     * updates.
     */
    public final void refreshAllFields() {
        final Quote2 newData = (this.quote != null) ? this.quote : new Quote2("");
        flashEnabled = false;
        for (QuoteField nID : (ArrayList<QuoteField>) indexColumns) {
            refreshField(nID, newData);
        }
        flashEnabled = true;
    }

    /**
     * The top margin equals the group bar's height when the bar is visible and 0 otherwise, posted
     * as a LayoutHeightUpdate.
     */
    public final void refreshGroups() {
        final int nMargin = isGroupBarVisible() ?
                UiUtil.getViewHeight(this.groupBar) : 0;
        UiUtil.runOnUi(new LayoutHeightUpdate(this, nMargin, 2), appContext);
    }

    /**
     * Repaints only the symbol box. When nothing is bound it uses a new Quote2 built with a null
     * symbol.
     */
    public final void refreshSymbol() {
        final Quote2 data = (this.quote == null) ? new Quote2(null) : this.quote;
        refreshField(QuoteField.Symbol, data);
    }

    /**
     * Resolves mode 1 to 3 for compact mode or indexes and to 2 otherwise, then derives the layout
     * flags. For a normal stock the mode is 2, giving portrait only with the chart visible. For a
     * compact index the mode is 3, giving landscape with the chart hidden. A compact stock gets
     * both portrait and landscape set.
     */
    public final void updateLayoutMode() {
        // get mode
        if (this.layoutMode == 1) {
            this.layoutMode = this.compactMode || this.isIndex ? 3 : 2;
        }

        // apply
        final int mode = this.layoutMode;
        final boolean bChangeToPortrait =
                (mode == 2) || (this.compactMode && !this.isIndex);
        final boolean bChangeToLandscape =
                (mode == 3) || (this.compactMode);
        final boolean bInvisibleChart =
                (mode == 4) || this.compactMode;
        final boolean bShowColumn4 = (mode == 5);
        final boolean bShowColumn5 = (mode == 6);
        UiUtil.runOnUi(new Formatter(this, bChangeToPortrait, bChangeToLandscape,
                bInvisibleChart, bShowColumn4, bShowColumn5), appContext);
    }

    /**
     * Converts the bound symbol with DataSource.None before checking watchlist membership, and
     * posts the result as a ScreenUpdate.
     */
    public final void refreshSymbolList() {
        String symbol = null;
        if (this.quote != null) {
            symbol = UiUtil.convertSymbol(this.quote.symbol, DataSource.None, 4);
        }
        final boolean bInWatchlist = (this.symbolList != null) &&
                this.symbolList.contains(symbol);
        UiUtil.runOnUi(new ScreenUpdate(this, bInWatchlist, 0), appContext);
    }

    @Override
    public final void onSearchOpened() {
    }

    @Override
    public final void onFieldChanged(QuoteField field, FieldUpdate update) {
    }

    @Override
    public final void onViewClicked(View view, int viewType, QuoteField field) {
    }

    @Override
    public final void onViewHidden() {
    }

    /**
     * After the superclass handling, acts only on sources that are the objects currently held.
     * Quote updates repaint one field, watchlist updates recheck membership, market status changes
     * repaint market-dependent fields, and session group changes reapply the group bar margin.
     */
    @Override
    public final void onDataUpdate(app.ui6.DataSource source, QuoteField field) {
        super.onDataUpdate(source, field);

        if (source instanceof Quote2) {
            final Quote2 newData = (Quote2) source;
            if (newData.equals(this.quote)) {
                refreshField(field, newData);
            }
        } else if (source instanceof SymbolList) {
            final SymbolList newData = (SymbolList) source;
            if (newData.equals(this.symbolList)) {
                refreshSymbolList();
            }
        } else if (source instanceof ExchangeInfo) {
            final ExchangeInfo newData = (ExchangeInfo) source;
            // Only the market field with ordinal 191 triggers the repaint. It redoes the nominal
            // price with its caption path and the projected-price choice, the market flag, and
            // both bid and ask.
            if (newData.equals(this.marketStatus) && field.ordinal() == 191) {
                refreshField(QuoteField.Nominal, this.quote);
                refreshField(QuoteField.MktFlag, this.quote);
                refreshField(QuoteField.BidPrice, this.quote);
                refreshField(QuoteField.AskPrice, this.quote);
            }
        } else if (source instanceof TradeSessionState) {
            // Either session group field, ordinal 146 or 147, reapplies the group bar margin
            // through refreshGroups.
            switch (field.ordinal()) {
                case 147:
                case 146:
                    refreshGroups();
                    break;
            }
        }
    }

    @Override
    public final void onScrollChanged(View v, int x, int y) {
    }

    @Override
    public final void onTextSubmit(CustEditText ctrl) {
    }

    @Override
    public final void setLastUpdate(Date date) {
        throw null;
    }

    @Override
    public final void onSearchClosed() {
    }
}
