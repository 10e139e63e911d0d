/*
 * Shows one order and a summary of its quote as a single table row. The constructor fixes two
 * field lists, and setData subscribes the row to the order and the quote for those fields. Each
 * later change arrives in onUpdate, which sends it to bindOrderField or bindSummary depending on
 * the source's type. createCellView saves each created cell into the cells holder, keyed by field
 * ordinal. The bind methods then write formatted text, styles and button states into those saved
 * views. refresh rebinds every listed field, and language and theme events also lead to a refresh.
 */
package app.order.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.quote.view.StockNameView;

import app.ui4.ClickDispatcher;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.res.MultiUpdateRunnable;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.data2.ColorTheme;
import app.data2.Exchange;
import app.data2.Market;
import app.data2.OrderStatus;
import app.data2.QuoteField;

import app.stocksearch2.StatusUpdateTask;

import app.quote.detail.ViewUpdateTask;

import app.trade.order.ActionClickListener;

import app.callbacks.RoutedClickListener;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.ui.util.UiTask;

import ui.clientinfo.DetailClickListener;

import app.table.BaseRowView;
import app.table.RowContext;

import app.quote.Quote2;
import app.model.OrderData;
import tasks.CheckStateTask;
import app.lang.Language;

import java.util.ArrayList;

public final class OrderPanel extends BaseRowView implements DataListener
{
    /**
     * Holds the cell views captured by createCellView. The bind methods look up their target view
     * here instead of searching the row.
     */
    public final ChartSettingViewHolder cells;
    /**
     * Set through setData, which unsubscribes the previous order before storing a new one.
     */
    public OrderData order;
    public Quote2 quote;
    /**
     * Selects the check button's drawable when onLayout reapplies the theme: checked or unchecked.
     */
    public boolean checked;
    /**
     * Order fields this row subscribes to and rebinds in refresh, in list order.
     */
    public final ArrayList orderColumns;
    /**
     * Quote fields used for the summary cells. They are subscribed and rebound the same way as the
     * order fields.
     */
    public final ArrayList summaryColumns;

    public OrderPanel(Activity activity, ViewGroup container)
    {
        super(activity, container);

        this.orderColumns = new ArrayList();
        this.summaryColumns = new ArrayList();
        this.cells = new ChartSettingViewHolder();
        this.order = null;
        this.quote = null;
        this.checked = false;

        // Layout mode 3 uses a compact row, with a row height of 40 and a gap of 1.
        if(this.config.layoutMode == 3)
        {
            this.rowHeight = 40;
            this.rowGap = 1;
        }

        ArrayList list1 = this.orderColumns;
        list1.clear();
        list1.add(QuoteField.SMF);
        list1.add(QuoteField.StockCode);
        list1.add(QuoteField.Price);
        list1.add(QuoteField.Qty);
        list1.add(QuoteField.FlagAvgPrice);
        list1.add(QuoteField.AvgPrice);
        list1.add(QuoteField.ExecQty);
        // HK rows show Status and every other market shows StatusDetail. The side case in
        // bindOrderField makes the same choice when it refreshes status, so the two tests must
        // stay in step.
        list1.add((this.config.market == Market.HK) ? QuoteField.Status : QuoteField.StatusDetail);
        list1.add(QuoteField.OrderType);
        list1.add(QuoteField.Origin);
        list1.add(QuoteField.IsAllowAmendOrCancel);
        list1.add(QuoteField.CancelledQty);
        list1.add(QuoteField.ExecutedPrice);
        list1.add(QuoteField.Outstanding);
        list1.add(QuoteField.InputTime);
        list1.add(QuoteField.LastInstrTime);
        list1.add(QuoteField.SysOrderID);
        list1.add(QuoteField.OriginalQty);

        ArrayList list = this.summaryColumns;
        list.clear();
        list.add(QuoteField.IndexType);
        list.add(QuoteField.LongName);
        list.add(QuoteField.Exchange);
    }

    /**
     * Writes one summary field of the quote into its cell. Nothing happens when the quote is null
     * or the field is None. The style follows the row's order, not the quote: StyleVal when an
     * order is set and active, StyleDefCap when the order is missing or inactive.
     */
    public final void bindSummary(QuoteField field, Quote2 q)
    {
        Quote2 stock = q;
        if(stock != null && field != QuoteField.None)
        {
            String symbol = stock.code;
            UiUtil.validateSymbol(symbol);
            Exchange ds = UiUtil.dataSourceOf(symbol);
            TextStyle style = (this.order != null && this.order.isActive) ? 
                TextStyle.StyleVal : 
                TextStyle.StyleDefCap;
            
            // cases are QuoteField ordinals
            switch(field.ordinal())
            {
                // Ordinal 188 writes the localized name and the formatted price. If a
                // StockNameView composite exists, they go into its name and price texts; otherwise
                // they go into priceInfoView and typeView. The value passed to StatusUpdateTask is
                // 4 when the isNullOrEmpty test holds for the formatted price and 0 otherwise.
                // These numbers match View.INVISIBLE and View.VISIBLE.
                case 188:
                    int visibility = android.support.v4.media.f_2.isNullOrEmpty(ValueFormatter.formatPrice(ds, false)) ? 
                        4 : 
                        0;
                    
                    TextView targetView = (this.cells.stockNameView != null) ? 
                        (TextView)this.cells.stockNameView.nameInfo.nameText : 
                        this.cells.priceInfoView;
                    
                    this.setStyledText(targetView, 
                        stock.rowContext.formatName(this.config.locale), 
                        style);
                    
                    targetView = (this.cells.stockNameView != null) ? 
                        (TextView)this.cells.stockNameView.nameInfo.priceText : 
                        this.cells.typeView;
                    
                    this.setStyledText(targetView, 
                        ValueFormatter.formatPrice(ds, false), 
                        style);
                    
                    UiUtil.runOnActivity(new StatusUpdateTask(visibility, 3, this), 
                        this.activity);
                    break;
                    
                // Ordinal 370 colors the index icon from the quote's indexValue with the IndexType
                // style.
                case 370:
                    TextStyle indexStyle = TextStyle.IndexType;
                    this.setColored(this.cells.indexIcon, indexStyle, 
                        stock.indexValue);
                    break;
                    
                // Ordinal 205 rebinds the order type from the row's stored order instead of the
                // quote, so a summary update also rewrites that order cell.
                case 205:
                    this.bindOrderField(QuoteField.OrderType, this.order);
                    break;
            }
        }
    }

    /**
     * Rebinds every order field, then every summary field. A missing order or quote is replaced by
     * a freshly built empty object, so each cell is still rewritten instead of keeping text from
     * earlier data. updatesEnabled is false while each loop runs and set back to true after it.
     */
    @Override
    public final void refresh()
    {
        OrderData od = this.order;
        if(od == null) od = new OrderData(null);

        this.updatesEnabled = false;
        for(int i = 0; i < this.orderColumns.size(); i++)
            this.bindOrderField((QuoteField)this.orderColumns.get(i), od);
        this.updatesEnabled = true;

        Quote2 sq = this.quote;
        if(sq == null) sq = new Quote2("");

        this.updatesEnabled = false;
        for(int i = 0; i < this.summaryColumns.size(); i++)
            this.bindSummary((QuoteField)this.summaryColumns.get(i), sq);
        this.updatesEnabled = true;
    }

    /**
     * Lets the base class build the cell, then saves it into cells by field ordinal so the bind
     * methods can reach it later. Ordinals 490 and 491 share one status view. Button cells also
     * get their icon and click listener here. Ordinals not listed are returned without being
     * saved.
     */
    @Override
    public final View createCellView(int widthType, RowContext rowCtx)
    {
        View v = super.createCellView(widthType, rowCtx);

        // cases are QuoteField ordinals
        switch(rowCtx.field.ordinal())
        {
        case 186:
            this.cells.priceView = (TextView)v;
            break;
        case 187:
            this.cells.execPriceView = (TextView)v;
            break;
        case 188:
            this.cells.priceInfoView = (TextView)v;
            break;
        case 205:
            this.cells.typeView = (TextView)v;
            break;
        case 233:
            this.cells.avgPriceView = (TextView)v;
            break;
        case 370:
            this.cells.indexIcon = (ImageView)v;
            break;
        case 484:
            this.cells.sysOrderIdView = (TextView)v;
            break;
        case 490:
        case 491:
            this.cells.statusView = (TextView)v;
            break;
        case 494:
            this.cells.originalQtyView = (TextView)v;
            break;
        case 496:
            this.cells.lastInstrTimeView = (TextView)v;
            // Time cells allow up to two lines, cut off with an ellipsis at the end, instead of a
            // single line.
            this.cells.lastInstrTimeView.setMaxLines(2);
            this.cells.lastInstrTimeView.setSingleLine(false);
            this.cells.lastInstrTimeView.setEllipsize(TextUtils.TruncateAt.END);
            break;
        case 498:
            this.cells.sideView = (TextView)v;
            break;
        case 504:
            this.cells.cancelledQtyView = (TextView)v;
            break;
        case 506:
            this.cells.outstandingView = (TextView)v;
            break;
        case 510:
            this.cells.execQtyView = (TextView)v;
            break;
        case 514:
            this.cells.inputTimeView = (TextView)v;
            // Uses the same two-line wrapping as the last-instruction time cell.
            this.cells.inputTimeView.setMaxLines(2);
            this.cells.inputTimeView.setSingleLine(false);
            this.cells.inputTimeView.setEllipsize(TextUtils.TruncateAt.END);
            break;
        case 520:
            // For kind 8, the base-built view is dropped and a StockNameView is returned in its
            // place. orderTypeView then stays unset, so bindOrderField writes the order type into
            // the composite's code label, and bindSummary writes the name and price into it.
            if(rowCtx.kind == 8) {
                StockNameView comp = new StockNameView(this.activity);
                this.cells.stockNameView = comp;
                return comp;
            }
            this.cells.orderTypeView = (TextView)v;
            break;
        case 521:
            this.cells.priceDisplayView = (TextView)v;
            break;
        case 523:
            this.cells.originView = (TextView)v;
            break;
        case 527:
            this.cells.qtyView = (TextView)v;
            break;
        case 566:
            this.cells.detailButton = (ImageButton)v;
            // Casting a null view yields null, so the test skips configuring a button whose cell
            // was not created.
            if(this.cells.detailButton != null) {
                this.cells.detailButton.setImageResource(DrawableIds.btn_ob_detail);
                this.cells.detailButton.setOnClickListener(new DetailClickListener(this, 2));
            }
            break;
        case 567:
            this.cells.amendButton = (ImageButton)v;
            if(this.cells.amendButton != null) {
                this.cells.amendButton.setImageResource(DrawableIds.btn_ob_amend);
                // The amend and retype buttons both use action 29, but each goes through a
                // different listener class. The cancel and detail buttons use action 2.
                this.cells.amendButton.setOnClickListener(new ClickDispatcher(29, this));
            }
            break;
        case 568:
            this.cells.cancelButton = (ImageButton)v;
            if(this.cells.cancelButton != null) {
                this.cells.cancelButton.setImageResource(DrawableIds.btn_ob_cancel);
                this.cells.cancelButton.setOnClickListener(new ActionClickListener(this, 2));
            }
            break;
        case 569:
            this.cells.retypeButton = (ImageButton)v;
            if(this.cells.retypeButton != null) {
                this.cells.retypeButton.setImageResource(UiUtil.resolveDrawable(ColorIds.DRAW_BTN_OB_RETYPE));
                this.cells.retypeButton.setOnClickListener(new RoutedClickListener(29, this));
            }
            break;
        case 571:
            this.cells.checkButton = (ImageButton)v;
            // The check button starts unchecked and is drawn at 60% scale. Its listener receives
            // the cell's widthType.
            this.cells.checkButton.setImageResource(UiUtil.resolveDrawable(ColorIds.DRAW_BTN_UNCHECKED));
            this.cells.checkButton.setScaleX(0.6f);
            this.cells.checkButton.setScaleY(0.6f);
            this.cells.checkButton.setOnClickListener(new CheckClickListener(this, widthType));
            break;
        }
        return v;
    }

    /**
     * When the row is collected, setData(null, null, false) drops both subscriptions without a
     * refresh.
     */
    @Override
    public final void finalize() throws Throwable
    {
        this.setData(null, null, false);
        super.finalize();
    }

    /**
     * A language change rebinds every cell, so all formatted text is produced again.
     */
    @Override
    public final void onEvent(Language lang)
    {
        this.refresh();
    }

    /**
     * Routes a subscribed change by the source's type. Sources that are neither OrderData nor
     * Quote2 are ignored.
     */
    @Override
    public final void onUpdate(DataSource source, QuoteField field)
    {
        if(source instanceof OrderData)
            this.bindOrderField(field, (OrderData)source);
        else if(source instanceof Quote2)
            this.bindSummary(field, (Quote2)source);
    }

    /**
     * After the base layout, reapplies the drawables that depend on the theme: the check state,
     * the retype icon and the border behind the composite's price text. It then refreshes so the
     * text styles follow the new theme.
     */
    @Override
    public final void onLayout(ColorTheme theme)
    {
        super.onLayout(theme);

        if(this.cells.checkButton != null) {
            this.cells.checkButton.setImageResource(UiUtil.resolveDrawable(this.checked ? ColorIds.DRAW_BTN_CHECKED : ColorIds.DRAW_BTN_UNCHECKED));
        }

        if(this.cells.retypeButton != null) {
            this.cells.retypeButton.setImageResource(UiUtil.resolveDrawable(ColorIds.DRAW_BTN_OB_RETYPE));
        }

        if(this.cells.stockNameView != null) {
            int res = UiUtil.resolveDrawable(ColorIds.DRAW_BORDER_VAL);
            ((TextView)this.cells.stockNameView.nameInfo.priceText).setBackgroundResource(res);
        }

        this.refresh();
    }

    /**
     * Calls unsubscribe on any current order and quote before subscribing to the new ones with the
     * row's field lists. Passing null for either one just clears it. For example, setData(od,
     * null, true) keeps od, drops any quote, and refreshes, so the summary is bound from an empty
     * Quote2.
     */
    public final void setData(OrderData od, Quote2 sq, boolean update)
    {
        if(this.order != null) {
            this.order.unsubscribe(this);
            this.order = null;
        }
        if(od != null) {
            this.order = od;
            od.subscribe(this, this.orderColumns);
        }

        if(this.quote != null) {
            this.quote.unsubscribe(this);
            this.quote = null;
        }
        if(sq != null) {
            this.quote = sq;
            sq.subscribe(this, this.summaryColumns);
        }

        if(update) this.refresh();
    }

    /**
     * Writes one order field into its cell. Nothing happens when the order is null or the field is
     * None. Cells use StyleVal for active orders and StyleDefCap otherwise. Some cases call this
     * method again for related fields, so one change can rewrite several cells.
     */
    public final void bindOrderField(QuoteField field, OrderData od)
    {
        OrderData order = od;
        if(order != null && field != QuoteField.None)
        {
            boolean isVN = this.config.market == Market.VN;
            boolean isHK = this.config.market == Market.HK;
            boolean isActive = order.isActive;
            // The amend/cancel permission is taken directly from the order's active flag.
            boolean isAllowAmendCancel = isActive;
            QuoteField statusField;
            
            TextStyle style = isActive ? TextStyle.StyleVal : TextStyle.StyleDefCap;
            String valueStr = "";
            
            // cases are QuoteField ordinals
            switch(field.ordinal())
            {
            // HK prices: NaN leaves the cell empty, and 0.0 shows the market-price label. Any
            // other value is formatted as a table price, so 12.5 is shown through TablePrice.
            // Other markets format order.price only when hasMarketPrice accepts the code.
            // Otherwise the text comes from formatByCode with the quote's decimal places, and it
            // is empty when there is no quote.
            case 186:
                String priceStr = "";
                if(isHK) {
                    if(!Double.isNaN(order.price)) {
                        priceStr = (order.price == 0.0) ? 
                            UiUtil.getString(StringIds.LBL_MARKET_PRICE) : 
                            ValueFormatter.format(FormatType.TablePrice, Double.valueOf(order.price));
                    }
                } else {
                    if(UiUtil.hasMarketPrice(order.code)) {
                        priceStr = ValueFormatter.format(FormatType.TablePrice, order.price);
                    } else {
                        priceStr = (this.quote != null) ? 
                            ValueFormatter.formatByCode(order.code, this.quote.decimalPlaces) : "";
                    }
                }
                this.setStyledText(this.cells.priceView, priceStr, style);
                return;

            case 187:
                this.setStyledText(this.cells.execPriceView, 
                    ValueFormatter.format(FormatType.FormatExecPrice, order.execPrice), style);
                return;

            // The average-price flag is read from the order only when hasMarketPrice accepts the
            // code; otherwise it stays 0. For example, avgFlag 2 with an accepted code uses the
            // FlagAvgPrice style with flag 2. The same order with a code that is not accepted gets
            // flag 0 and the normal style.
            case 233:
            case 420:
                valueStr = ValueFormatter.format(FormatType.TablePrice, order.avgPrice);
                short flag = 0;
                if(UiUtil.hasMarketPrice(order.code))
                    flag = order.avgFlag;
                TextStyle avgStyle = (flag != 0) ? TextStyle.FlagAvgPrice : style;
                this.setFlaggedText(this.cells.avgPriceView, valueStr, avgStyle, flag);
                return;

            case 484:
                this.setStyledText(this.cells.sysOrderIdView, order.sysOrderId, style);
                return;

            // Ordinal 490 or 491: the StatusDetail field reads statusDetail and any other field
            // reads status. The text is set without the active style, and a UiTask carrying the
            // status and the order then runs on the activity.
            case 490:
            case 491:
                OrderStatus status = (field == QuoteField.StatusDetail) ? 
                    order.statusDetail : order.status;
                this.setPlainText(this.cells.statusView, 
                    ValueFormatter.formatStatus(status, false));
                UiUtil.runOnActivity(new UiTask(this, status, order, 5), this.activity);
                return;

            case 494:
                this.setStyledText(this.cells.originalQtyView, 
                    ValueFormatter.format(FormatType.FormatQty, order.originalQty), style);
                return;

            case 496:
                this.setStyledText(this.cells.lastInstrTimeView, 
                    ValueFormatter.formatDate(FormatType.InputTime, order.lastInstrTime), style);
                return;

            // With showColor on, the side is written as colored text in sideView. Otherwise the
            // base row's side icon is colored instead.
            case 498:
                if(this.showColor) {
                    this.setFlaggedText(this.cells.sideView, 
                        ValueFormatter.formatSide(order.side, true), 
                        TextStyle.BuySell, order.side);
                } else {
                    this.setColored(this.baseCells.sideIcon, TextStyle.BuySell, order.side);
                }
                
                // A side change also refreshes the status. HK uses Status and every other
                // market uses StatusDetail, matching the HK test used for the column list.
                statusField = isHK ? QuoteField.Status : QuoteField.StatusDetail;
                this.bindOrderField(statusField, order);
                return;

            // Ordinal 503 posts a MultiUpdateRunnable with the active flag. It then rebinds the
            // check and amend buttons, the code, origin, price, executed and ordered quantity, and
            // the long-name summary. bindSummary does nothing if this.quote is null.
            case 503:
                UiUtil.runOnActivity(new MultiUpdateRunnable(this, isAllowAmendCancel, 6), this.activity);
                this.bindOrderField(QuoteField.BtnCheck, order);
                this.bindOrderField(QuoteField.BtnAmend, order);
                this.bindOrderField(QuoteField.StockCode, order);
                this.bindOrderField(QuoteField.Origin, order);
                this.bindOrderField(QuoteField.Price, order);
                this.bindOrderField(QuoteField.ExecQty, order);
                this.bindOrderField(QuoteField.Qty, order);
                this.bindSummary(QuoteField.LongName, this.quote);
                return;

            case 504:
                this.setStyledText(this.cells.cancelledQtyView, 
                    ValueFormatter.format(FormatType.FormatQty, order.cancelledQty), style);
                return;

            case 506:
                this.setStyledText(this.cells.outstandingView, 
                    ValueFormatter.format(FormatType.FormatQty, order.outstandingQty), style);
                return;

            case 510:
                this.setStyledText(this.cells.execQtyView, 
                    ValueFormatter.format(FormatType.FormatQty, order.execQty), style);
                return;

            case 514:
                this.setStyledText(this.cells.inputTimeView, 
                    ValueFormatter.formatDate(FormatType.InputTime, order.orderTime), style);
                return;

            // The order type uses the active style only for VN. Every other market always uses
            // StyleDefCap.
            case 520:
                TextStyle typeStyle = isVN ? style : TextStyle.StyleDefCap;
                TextView orderView = (this.cells.stockNameView != null) ? 
                    (TextView)this.cells.stockNameView.nameInfo.codeLabel : 
                    this.cells.orderTypeView;
                this.setStyledText(orderView, order.orderType, typeStyle);
                return;

            // Ordinal 521 rebinds the amend button and the price first. The price display and
            // last-close cells are written only when a quote is set, because both read from it.
            case 521:
                this.bindOrderField(QuoteField.BtnAmend, order);
                this.bindOrderField(QuoteField.Price, order);
                
                if(this.quote != null) {
                    this.setStyledText(this.cells.priceDisplayView, 
                        ValueFormatter.formatByCode(order.code, this.quote.decimalPlaces), style);
                    
                    this.setStyledText(this.cells.typeView, 
                        ValueFormatter.formatLastClose(this.quote.lastClose), style);
                }
                return;

            case 523:
                this.setStyledText(this.cells.originView, 
                    ValueFormatter.formatText(FormatType.Origin, order.origin), style);
                return;

            case 527:
                this.setStyledText(this.cells.qtyView, 
                    ValueFormatter.format(FormatType.FormatQty, order.qty), style);
                return;

            // Amend is allowed only for an active order whose source is neither SSE nor SZSE and
            // whose code is not null, "212" or "211". For example, an active order with code
            // "0005" on another exchange gives true, and code "211" gives false. The result
            // reaches the button through CheckStateTask on the activity.
            case 567:
                boolean canAmend = false;
                if(order.isActive && order.dataSource != Exchange.SSE && order.dataSource != Exchange.SZSE) {
                    String code = order.code;
                    canAmend = !(code == null || code.equals("212") || order.code.equals("211"));
                }
                UiUtil.runOnActivity(new CheckStateTask(this, canAmend, 8), this.activity);
                return;

            // The check button's state follows the order's active flag through ViewUpdateTask.
            case 571:
                UiUtil.runOnActivity(new ViewUpdateTask(this, order.isActive, 4), this.activity);
                return;
            }
        }
    }
}
