/*
 * Shows one holding and its matching quote as cells of a table row, and keeps those cells current
 * by listening to both objects. setData detaches the row from any previous Holding and Quote2,
 * then registers it on the new ones with the fields in portfolioColumns and stockColumns. Later
 * changes come back through onDataChanged, which routes them to bindPortfolio or bindStock.
 * createView records each cell's view in cells by field, and the bind methods write formatted
 * values into those recorded views; refreshAll rebinds every listed field and is reached from
 * setData when asked, from applyLang and from applyColors.
 */
package app.portfolio2;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.media.f_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.Holding;
import app.clientinfo.ClientInfoClickListener;
import app.common.RowVisibilityTask;
import app.data2.ActionType;
import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.forgotpassword.ClickDispatcher;
import app.lang.Language;
import app.order.instr.OrderClickListener;
import app.order.ui.ActionClickListener;
import app.quote.Quote2;
import app.quote.view.StockNameView;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.table.BaseRowView;
import app.table.RowContext;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;

public final class PortfolioRow
    extends BaseRowView
    implements DataListener
{

    /**
     * Fields this row subscribes to on its Holding; rebuilt by setupPortfolioColumns and walked by
     * refreshAll.
     */
    public final ArrayList portfolioColumns = new ArrayList();
    /**
     * Fields this row subscribes to on its Quote2, always the four set in setupStockColumns.
     */
    public final ArrayList stockColumns = new ArrayList();
    /**
     * Filled in createView and read by the bind methods.
     */
    public final CellViews cells = new CellViews();
    public Holding portfolio;
    public Quote2 stock;
    /** Takes the row's button clicks; the codes are the shown holding's (set by setData). */
    public RowActionHandler actionHandler;
    /**
     * Copied from the holding in setData, and left as they were when setData gets no holding.
     */
    public String stockCode;
    public String marketCode;

    @Override
    public final void onDataChanged(DataSource datasource, QuoteField quotefield)
    {
        if (datasource instanceof Holding)
            bindPortfolio(quotefield, (Holding)datasource);
        else
        if (datasource instanceof Quote2)
            bindStock(quotefield, (Quote2)datasource);
    }

    /**
     * Called from the constructor and from each setData that receives a quote.
     */
    public final void setupStockColumns()
    {
        // The list is emptied and refilled under its own lock, so code locking the same list never
        // sees it half built.
        synchronized (stockColumns)
        {
            if (stockColumns.size() > 0)
                stockColumns.clear();
            stockColumns.add(QuoteField.IndexType);
            stockColumns.add(QuoteField.LongName);
            stockColumns.add(QuoteField.BidPrice);
            stockColumns.add(QuoteField.AskPrice);
        }
    }

    /**
     * Writes one quote field into its cell; called per changed field from onDataChanged and for
     * each stock column from refreshAll.
     */
    public final void bindStock(QuoteField quotefield, Quote2 quote2)
    {
        // A missing quote and the None field are skipped; fields with no case below fall to
        // default and change nothing.
        if (quote2 == null || quotefield == QuoteField.None)
            return;
        String s = quote2.code;
        // Decided from the quote's code; it controls the trailing mark on both price cells below.
        boolean flag = UiUtil.needsPriceMark(s);
        Market market = UiUtil.getMarket(s);
        int i = quotefield.ordinal();
        TextStyle textstyle = TextStyle.StyleVal;
        CellViews cellviews = cells;
        switch (i)
        {
        case 188:
            // hide the market label when there is no market name
            int j;
            if (f_2.isNullOrEmpty(ValueFormatter.marketName(market, false)))
                j = 4;
            else
                j = 0;
            TextView textview;
            // When createView built a composite StockNameView, its inner views take the text;
            // otherwise the plain cells are used.
            if (cellviews.stockNameView != null)
                textview = (TextView)cellviews.stockNameView.views.nameView;
            else
                textview = cellviews.nameView;
            setStyledText(textview, quote2.longName.get(config.language), textstyle);
            if (cellviews.stockNameView != null)
                textview = (TextView)cellviews.stockNameView.views.marketView;
            else
                textview = cellviews.marketView;
            setStyledText(textview, ValueFormatter.marketName(market, false), textstyle);
            // The visibility value j, 4 or 0, is handed to RowVisibilityTask through
            // UiUtil.runOnUi rather than applied here.
            UiUtil.runOnUi(new RowVisibilityTask(this, j, 1), context);
            return;

        case 370:
            // This cell takes an image, not text: the quote's indexType goes to setImage.
            setImage(cellviews.indexTypeView, TextStyle.IndexType, quote2.indexType);
            return;

        case 254:
        {
            String s2 = ValueFormatter.format(FormatType.TablePrice, quote2.bidPrice);
            // a marked stock gets "*" after a non-empty price
            String s1 = "*";
            if (!flag || f_2.isNullOrEmpty(s2))
                s1 = "";
            // Example: a marked code with a formatted bid of 12.50 shows 12.50*, an unmarked code
            // shows 12.50, and an empty formatted bid stays empty with no mark.
            setPriceText(cellviews.bidPriceView, s2.concat(s1), textstyle, true);
            return;
        }

        case 255:
        {
            String s2 = ValueFormatter.format(FormatType.TablePrice, quote2.askPrice);
            String s1 = "*";
            if (!flag || f_2.isNullOrEmpty(s2))
                s1 = "";
            // Same rule as the bid cell, applied to the ask price.
            setPriceText(cellviews.askPriceView, s2.concat(s1), textstyle, true);
            return;
        }

        default:
            return;
        }
    }

    /**
     * Called from the constructor and from each setData that receives a holding.
     */
    public final void setupPortfolioColumns()
    {
        synchronized (portfolioColumns)
        {
            // Rebuilt from scratch on each call, so the ACBS check below reflects
            // appState.connMode at that moment.
            if (portfolioColumns.size() > 0)
                portfolioColumns.clear();
            portfolioColumns.add(QuoteField.StockCode);
            portfolioColumns.add(QuoteField.AvailQty);
            portfolioColumns.add(QuoteField.SellQty);
            portfolioColumns.add(QuoteField.NetQty);
            portfolioColumns.add(QuoteField.UnsettledBoughtT1);
            portfolioColumns.add(QuoteField.UnsettledBoughtT2);
            portfolioColumns.add(QuoteField.UnsettledBoughtT3);
            portfolioColumns.add(QuoteField.OnHoldQty);
            ArrayList arraylist;
            QuoteField quotefield;
            // ACBS mode adds SellingQty and ACBSReceivingQty, while any other mode adds
            // ReceivingQty alone, giving 18 or 17 fields in total.
            if (appState.connMode == ActionType.ACBS)
            {
                portfolioColumns.add(QuoteField.SellingQty);
                arraylist = portfolioColumns;
                quotefield = QuoteField.ACBSReceivingQty;
            } else
            {
                arraylist = portfolioColumns;
                quotefield = QuoteField.ReceivingQty;
            }
            arraylist.add(quotefield);
            portfolioColumns.add(QuoteField.AvailStockMarginValue);
            portfolioColumns.add(QuoteField.BFQty);
            portfolioColumns.add(QuoteField.LongQty);
            portfolioColumns.add(QuoteField.ShortQty);
            portfolioColumns.add(QuoteField.RealizedPL);
            portfolioColumns.add(QuoteField.UnrealizedPL);
            portfolioColumns.add(QuoteField.AvgPrice);
            portfolioColumns.add(QuoteField.Exchange);
        }
    }

    /**
     * Counterpart for holding fields: the ordinal picks the case, and each case formats one
     * Holding value with a FormatType and writes it to the matching cell.
     */
    public final void bindPortfolio(QuoteField quotefield, Holding holding)
    {
        // Same guard as bindStock; fields with no case reach default and leave the cells alone.
        if (holding == null || quotefield == QuoteField.None)
            return;
        int i = quotefield.ordinal();
        TextStyle textstyle = TextStyle.StyleVal;
        CellViews cellviews = cells;
        switch (i)
        {
        case 205:
            setStyledText(cellviews.exchangeView, ValueFormatter.exchangeName(holding.exchange), textstyle);
            return;

        case 233:
            String s = ValueFormatter.format(FormatType.FormatAvgPrice, holding.avgPrice);
            TextView textview = cellviews.avgPriceView;
            // The average-price cell is written only if it exists, and its background is then
            // reset to transparent.
            if (textview != null)
            {
                setStyledText(textview, s, textstyle);
                cellviews.avgPriceView.setBackgroundColor(Color.TRANSPARENT);
            }
            return;

        case 520:
            TextView textview1;
            if (cellviews.stockNameView != null)
                textview1 = (TextView)cellviews.stockNameView.views.codeView;
            else
                textview1 = cellviews.codeView;
            // Without useValueStyle the code text uses StyleDefCap instead of StyleVal.
            if (!BaseRowView.useValueStyle)
                textstyle = TextStyle.StyleDefCap;
            setStyledText(textview1, holding.code, textstyle);
            return;

        case 536:
            setStyledText(cellviews.unrealizedPlView, ValueFormatter.format(FormatType.UnrealizedPL, holding.unrealizedPl), textstyle);
            return;

        case 548:
            setStyledText(cellviews.realizedPlView, ValueFormatter.format(FormatType.RealizedPL, holding.realizedPl), textstyle);
            return;

        case 847:
            setStyledText(cellviews.bfQtyView, ValueFormatter.format(FormatType.FormatQty, holding.bfQty), textstyle);
            return;

        case 848:
            setStyledText(cellviews.longQtyView, ValueFormatter.format(FormatType.FormatQty, holding.longQty), textstyle);
            return;

        case 849:
            setStyledText(cellviews.shortQtyView, ValueFormatter.format(FormatType.FormatQty, holding.shortQty), textstyle);
            return;

        case 611:
            // Quantity cells from here on go through setValueText, which takes no TextStyle
            // argument, unlike the cells above.
            setValueText(cellviews.sellQtyView, ValueFormatter.format(FormatType.FormatQty, holding.sellQty));
            return;

        case 613:
            setValueText(cellviews.netQtyView, ValueFormatter.format(FormatType.FormatQty, holding.netQty));
            return;

        case 670:
            setValueText(cellviews.receivingQtyView, ValueFormatter.format(FormatType.FormatQty, holding.receivingQty));
            return;

        case 530:
            setValueText(cellviews.availQtyView, ValueFormatter.format(FormatType.FormatQty, holding.availQty));
            return;

        case 531:
            setValueText(cellviews.sellingQtyView, ValueFormatter.format(FormatType.FormatQty, holding.sellingQty));
            return;

        case 532:
            setValueText(cellviews.acbsReceivingQtyView, ValueFormatter.format(FormatType.FormatQty, holding.acbsReceivingQty));
            return;

        case 533:
            setValueText(cellviews.availMarginView, ValueFormatter.format(FormatType.FormatQty, holding.availMarginValue));
            return;

        case 620:
            setValueText(cellviews.unsettledT1View, ValueFormatter.format(FormatType.FormatQty, holding.unsettledT1));
            return;

        case 621:
            setValueText(cellviews.unsettledT2View, ValueFormatter.format(FormatType.FormatQty, holding.unsettledT2));
            return;

        case 622:
            setValueText(cellviews.unsettledT3View, ValueFormatter.format(FormatType.FormatQty, holding.unsettledT3));
            return;

        case 623:
            setValueText(cellviews.onHoldQtyView, ValueFormatter.format(FormatType.FormatQty, holding.onHoldQty));
            return;

        default:
            return;
        }
    }

    /**
     * Called from the adapter's getChildView and recycle; it swaps the row's two data sources and
     * can redraw.
     */
    public final void setData(Holding holding, Quote2 quote2, boolean flag)
    {
        // The old holding is detached before the new one is attached, so a reused row stops
        // reacting to the item it showed before.
        if (portfolio != null)
        {
            portfolio.removeListener(this);
            portfolio = null;
        }
        if (holding != null)
        {
            portfolio = holding;
            stockCode = holding.code;
            marketCode = holding.market;
            // The column list is rebuilt before addListener, so the subscription uses the fields
            // of the current connection mode.
            setupPortfolioColumns();
            portfolio.addListener(this, portfolioColumns);
        }
        if (stock != null)
        {
            stock.removeListener(this);
            stock = null;
        }
        // A null quote, such as when the adapter's scan finds no match, leaves the row with no
        // quote listener; refreshAll then binds a placeholder quote.
        if (quote2 != null)
        {
            stock = quote2;
            setupStockColumns();
            stock.addListener(this, stockColumns);
        }
        // With false, as passed by recycle and finalize, the cells keep their old text until the
        // next refresh.
        if (flag)
            refresh();
    }

    @Override
    public final View createView(int i, RowContext rowcontext)
    {
        // The base class builds the view; the switch below records it in cells by field, swaps it
        // for a composite view, or sets up a button.
        View view = super.createView(i, rowcontext);
        int j = rowcontext.field.ordinal();
        CellViews cellviews = cells;
        switch (j)
        {
        case 188:
            // Layout type 8 replaces the base view with a StockNameView, whose inner name, market
            // and code views bindStock and bindPortfolio then write to.
            if (rowcontext.layoutType == 8)
            {
                StockNameView stocknameview = new StockNameView(context);
                view = stocknameview;
                cellviews.stockNameView = stocknameview;
                break;
            }
            cellviews.nameView = (TextView)view;
            break;

        case 204:
            cellviews.marketView = (TextView)view;
            break;

        case 205:
            cellviews.exchangeView = (TextView)view;
            break;

        case 233:
            cellviews.avgPriceView = (TextView)view;
            break;

        case 254:
            cellviews.bidPriceView = (TextView)view;
            break;

        case 255:
            cellviews.askPriceView = (TextView)view;
            break;

        case 370:
            cellviews.indexTypeView = (ImageView)view;
            break;

        case 520:
            cellviews.codeView = (TextView)view;
            break;

        case 530:
            cellviews.availQtyView = (TextView)view;
            break;

        case 531:
            cellviews.sellingQtyView = (TextView)view;
            break;

        case 532:
            cellviews.acbsReceivingQtyView = (TextView)view;
            break;

        case 533:
            cellviews.availMarginView = (TextView)view;
            break;

        case 536:
            cellviews.unrealizedPlView = (TextView)view;
            break;

        case 548:
            cellviews.realizedPlView = (TextView)view;
            break;

        case 564:
        {
            // The buy button is kept in cells so that applyLang and applyColors can reset its
            // label and text color later.
            Button button = (Button)view;
            button.setText(StringIds.BTN_BUY);
            button.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_BUY));
            button.setBackgroundResource(DrawableIds.btn_table_buy);
            button.setOnClickListener(new ClickDispatcher(this, 9));
            cellviews.buyButton = button;
            break;
        }

        case 565:
        {
            Button button = (Button)view;
            button.setText(StringIds.BTN_SELL);
            button.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_SELL));
            button.setBackgroundResource(DrawableIds.btn_table_sell);
            button.setOnClickListener(new ActionClickListener(this, 5));
            cellviews.sellButton = button;
            break;
        }

        case 570:
        {
            ImageButton imagebutton = (ImageButton)view;
            cellviews.transferButton = imagebutton;
            // The transfer cell is set up only when the view is present, but its slot in cells is
            // assigned either way.
            if (imagebutton != null)
            {
                imagebutton.setImageResource(DrawableIds.ic_stocktrans);
                cellviews.transferButton.setOnClickListener(new ClientInfoClickListener(this, 6));
            }
            break;
        }

        case 611:
            cellviews.sellQtyView = (TextView)view;
            break;

        case 613:
            cellviews.netQtyView = (TextView)view;
            break;

        case 620:
            cellviews.unsettledT1View = (TextView)view;
            break;

        case 621:
            cellviews.unsettledT2View = (TextView)view;
            break;

        case 622:
            cellviews.unsettledT3View = (TextView)view;
            break;

        case 623:
            cellviews.onHoldQtyView = (TextView)view;
            break;

        case 670:
            cellviews.receivingQtyView = (TextView)view;
            break;

        case 847:
            cellviews.bfQtyView = (TextView)view;
            break;

        case 848:
            cellviews.longQtyView = (TextView)view;
            break;

        case 849:
            cellviews.shortQtyView = (TextView)view;
            break;

        case 853:
        {
            // This combined buy/sell button is not kept in cells, so applyLang and applyColors
            // leave its label and color as set here.
            Button button = (Button)view;
            button.setText(StringIds.LBL_BUY_SELL);
            button.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_SELL));
            button.setBackgroundResource(UiUtil.getResourceId(ColorIds.DRAW_BTN_BS));
            button.setOnClickListener(new OrderClickListener(this, 3));
            break;
        }

        default:
            break;
        }
        return view;
    }

    @Override
    public final void finalize()
        throws Throwable
    {
        // Detaches the row from both sources when it is collected, without redrawing.
        setData(null, null, false);
        super.finalize();
    }

    @Override
    public final void applyLang(Language language)
    {
        CellViews cellviews = cells;
        // Button labels are reapplied from StringIds, then refreshAll rewrites every bound cell
        // with the current data.
        if (cellviews.buyButton != null)
            cellviews.buyButton.setText(StringIds.BTN_BUY);
        if (cellviews.sellButton != null)
            cellviews.sellButton.setText(StringIds.BTN_SELL);
        refreshAll();
    }

    @Override
    public final void applyColors(ColorTheme colortheme)
    {
        // The base class applies the theme first; the button text colors and the market view's
        // border background are then set again on top of it.
        super.applyColors(colortheme);
        CellViews cellviews = cells;
        if (cellviews.buyButton != null)
            cellviews.buyButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_BUY));
        if (cellviews.sellButton != null)
            cellviews.sellButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_SELL));
        if (cellviews.stockNameView != null)
            ((TextView)cellviews.stockNameView.views.marketView).setBackgroundResource(UiUtil.getResourceId(ColorIds.DRAW_BORDER_VAL));
        refreshAll();
    }

    @Override
    public final void refreshAll()
    {
        // With no holding or quote attached, a newly built placeholder is bound instead, so every
        // listed cell is rewritten rather than keeping text from an earlier item.
        Holding holding = portfolio;
        if (holding == null)
            holding = new Holding("", "");
        for (QuoteField quotefield : (ArrayList<QuoteField>)portfolioColumns)
            bindPortfolio(quotefield, holding);

        Quote2 quote2 = stock;
        if (quote2 == null)
            quote2 = new Quote2("");
        for (QuoteField quotefield : (ArrayList<QuoteField>)stockColumns)
            bindStock(quotefield, quote2);
    }

    public PortfolioRow(Activity activity, ViewGroup viewgroup)
    {
        super(activity, viewgroup);
        portfolio = null;
        stock = null;
        // Layout mode 3 sets the row to height 40 and padding 1 before any cell is built.
        if (config.layoutMode == 3)
        {
            height = 40;
            padding = 1;
        }
        // Both column lists exist from construction onward, so refreshAll can run before the first
        // setData.
        setupStockColumns();
        setupPortfolioColumns();
    }
}
