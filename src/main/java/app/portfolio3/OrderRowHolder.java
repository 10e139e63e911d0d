/*
 * Binds one order book row to an OrderData, and optionally to a Quote2 position, and renders each
 * field into its label. setOrder and setPosition swap the observed source, rebuild its field list,
 * subscribe with that list, push every listed field through updateOrderField or
 * updatePositionField, then post a UI task. Later pushes arrive in onItemChanged, which routes
 * them by source type. isFutures, isOptions and the inherited pendingFlag steer the formatting,
 * and each field list is locked on itself while it is built or walked.
 */
package app.portfolio3;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.equity.UiUpdateTask;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.tasks.DispatchTask;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui6.DataSource;
import app.data2.QuoteField;
import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.ExchangeType;
import app.data2.OrderStatus;
import app.quote.Quote2;
import app.model.OrderData;
import app.settings2.TradeSessionState;
import app.lang.Language;

public final class OrderRowHolder extends ListCellHolder {
    public static final int DEFAULT_ROW = 0;
    public final OrderLabels labels = new OrderLabels(0);
    /**
     * Fields passed to the Quote2 observer and applied in this order by setPosition; guarded by
     * synchronizing on the list itself.
     */
    public final ArrayList fundFields = new ArrayList();
    public final ArrayList orderFields = new ArrayList();
    /**
     * The currently observed sources, null while the row is unbound; only setOrder and setPosition
     * replace them, and they deregister the previous one first.
     */
    public Quote2 fund = null;
    public OrderData order = null;
    /**
     * When either flag is set, updateOrderField drops the buy/sell text, signs the quantity, uses
     * the futures nominal price format and formats derivative order types.
     */
    public boolean isFutures = false;
    public boolean isOptions = false;

    /**
     * Clears before adding, so repeated calls leave exactly three fields instead of accumulating
     * duplicates.
     */
    public final void buildPositionColumns() {
        synchronized (fundFields) {
            if (fundFields.size() > 0)
                fundFields.clear();
            fundFields.add(QuoteField.Symbol);
            fundFields.add(QuoteField.LongName);
            fundFields.add(QuoteField.Nominal);
        }
    }

    /**
     * Twelve fields; updateOrderField has no case for SysOrderID or IsAllowAmendOrCancel, so for
     * those it changes no label.
     */
    public final void buildOrderColumns() {
        synchronized (orderFields) {
            if (orderFields.size() > 0)
                orderFields.clear();
            orderFields.add(QuoteField.SysOrderID);
            orderFields.add(QuoteField.StockCode);
            orderFields.add(QuoteField.Market);
            orderFields.add(QuoteField.LongName);
            orderFields.add(QuoteField.Price);
            orderFields.add(QuoteField.Qty);
            orderFields.add(QuoteField.OriginalQty); // the G2FF handler tells of the quantity under this name
            orderFields.add(QuoteField.ExecQty);
            orderFields.add(QuoteField.Status);
            orderFields.add(QuoteField.IsAllowAmendOrCancel);
            orderFields.add(QuoteField.BSType);
            orderFields.add(QuoteField.OrderType);
        }
    }

    /**
     * Each case formats one field of data into one label. None or a null order does nothing, so
     * onAction and onState have no effect before an order is bound.
     */
    public final void updateOrderField(QuoteField field, OrderData data) {
        if (field == QuoteField.None || data == null)
            return;
        String text = "";
        switch (field) {
            case LongName:
                // The name comes from the order only for equities with no position bound; with a
                // fund set, updatePositionField owns the name label.
                if (!isFutures && !isOptions) {
                    if (fund == null) {
                        text = data.longName.forLanguage(cellState.language);
                        showPlainText(labels.name, text);
                    }
                }
                break;
            case Market:
                // A pending futures row shows the local exchange. exchange is true when the
                // exchange label must be hidden: isFutures with pendingFlag false gives true, so
                // the label goes and symbol aligns left with name; an equity row gives false, so
                // symbol sits right of the exchange label.
                ExchangeType exchg = ExchangeType.of(data.exchange);
                if (pendingFlag && isFutures)
                    exchg = ExchangeType.Local;
                boolean exchange = !pendingFlag && (isFutures || isOptions);
                if (labels.exchange != null) {
                    // Order pushes come on the G2FF worker thread: the layout changes on the UI thread.
                    UiUtil.runOnUiThread(() -> {
                    labels.exchange.setVisibility(exchange ? View.GONE : View.VISIBLE);
                    if (labels.symbol != null) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) labels.symbol.getLayoutParams();
                        // Both rules are reset with anchor 0 first, so switching the row between
                        // modes never leaves RIGHT_OF and ALIGN_LEFT set together.
                        lp.addRule(RelativeLayout.RIGHT_OF, 0);
                        lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
                        if (!exchange && labels.exchange != null)
                            lp.addRule(RelativeLayout.RIGHT_OF, labels.exchange.getId());
                        else {
                            if (labels.name != null)
                                lp.addRule(RelativeLayout.ALIGN_LEFT, labels.name.getId());
                        }
                        labels.symbol.setLayoutParams(lp);
                    }
                    });
                    // Runs on the calling thread, outside the posted runnable; the ExchangeType
                    // itself is passed as the value.
                    showValueNoFlag(labels.exchange, ValueFormatter.formatExchange(exchg, true), TextStyle.Exchange, exchg);
                }
                return;
            case BSType:
                BSType side = data.side;
                // Sell maps to -1 and every other side, null included, to 1; derivatives pass
                // empty text but still pass the sign.
                double nSide = side == BSType.Sell ? -1 : 1;
                if (isFutures || isOptions)
                    text = "";
                else
                    text = ValueFormatter.formatBuySell(side, true);
                showValueNoFlag(labels.bs, text, TextStyle.BuySellCap, nSide);
                return;

            case Price:
                // A NaN price leaves the text empty and clears the label. Zero shows the
                // market-price caption. Any other value is formatted with the symbol's decimals:
                // Price while pending, TablePrice otherwise, and FuturesNominal for derivatives
                // whether pending or not.
                if (!Double.isNaN(data.price)) {
                    FormatType formatType = pendingFlag ? FormatType.Price : FormatType.TablePrice;
                    if (this.isFutures || isOptions)
                        formatType = FormatType.FuturesNominal;
                    if (data.price != 0) {
                        // A contract's price has its product's decimals.
                        text = ValueFormatter.formatDecimal(formatType, data.price, TradeSessionState.getInstance().priceDecimals(data.symbol));
                    } else {
                        text = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
                    }
                }
                showPlainText(labels.price, text);
                return;

            case OrderType:
                String orderTypeName = data.orderType;
                if (isFutures || isOptions) {
                    text = ValueFormatter.formatDerivativeOrderType(orderTypeName);
                } else {
                    // cellStyle supplies the text for any language other than English, or when
                    // f_2.isNullOrEmpty holds for the English result. The limit-order label is the last
                    // fallback for every product type.
                    text = ValueFormatter.formatOrderType(orderTypeName, (short) -32768);
                    if (cellState.language != Language.English ||
                            android.support.v4.media.f_2.isNullOrEmpty(text))
                        text = cellStyle.getStringValue(cellState.language, orderTypeName);
                }
                if (android.support.v4.media.f_2.isNullOrEmpty(text))
                    text = UiUtil.getString(StringIds.LBL_OT_LO);
                showPlainText(labels.orderType, text);
                return;

            case Status:
            case StatusDetail:
                // Both fields render into the same status view, and StatusDetail selects the
                // detailed status. The work is posted to the UI thread as a UiUpdateTask of kind
                // 2.
                OrderStatus orderStatus = field == QuoteField.StatusDetail ? data.statusDetail : data.status;
                UiUtil.runOnUiThread(new UiUpdateTask(this, orderStatus, data, 2));
                return;

            case StockCode:
                text = ValueFormatter.formatText(FormatType.FormatSymbol, data.symbol);
                showPlainText(labels.symbol, text);
                return;

            case ExecQty:
                showPlainText(labels.executed,
                        ValueFormatter.format(FormatType.FormatQty, data.execQty));
                return;

            case Qty:
            case OriginalQty:
                // Qty and OriginalQty both display originalQty. For derivatives a sign is
                // prefixed, so a sell whose formatted quantity is 5 shows -5 and a buy shows +5;
                // equities show the number unchanged.
                String qty = ValueFormatter.format(FormatType.FormatQty, data.originalQty);
                String qtyText = "";
                if (data.side == BSType.Sell)
                    qtyText = "-";
                else
                    qtyText = "+";
                if ((this.isFutures || isOptions) && !android.support.v4.media.f_2.isNullOrEmpty(qty))
                    qty = qtyText + qty;
                else
                    qty = "" + qty;
                showPlainText(labels.qty, qty);
                return;
        }
    }

    /**
     * Only LongName is handled. The name for the cell's language comes first. Failing that, the
     * code is mapped through cellStyle according to the product type (futures, options, otherwise
     * equities). If the same check still holds, the raw code is shown.
     */
    public final void updatePositionField(QuoteField field, Quote2 data) {
        if (field == QuoteField.None || data == null)
            return;
        switch (field) {
            case LongName:
                String longName = data.longNames.forLanguage(cellState.language);
                if (android.support.v4.media.f_2.isNullOrEmpty(longName)) {
                    longName = data.code;
                    if (isFutures)
                        longName = cellStyle.getValueByKey(cellState.language, longName);
                    else if (isOptions) {
                        longName = cellStyle.getRegionalValue(cellState.language, longName);
                    } else
                        longName = cellStyle.getFormattedValue(longName, cellState.language, false);
                }
                if (android.support.v4.media.f_2.isNullOrEmpty(longName)) {
                    longName = data.code;
                }
                showPlainText(labels.name, longName);
                break;
        }
    }

    /**
     * Rebinding happens only when data is a different object: the old order is deregistered and
     * the new one subscribed with a freshly built field list. Fields are re-applied either way;
     * with no order bound they are rendered from a new OrderData(""), so labels are overwritten
     * rather than keeping text from an earlier binding.
     */
    public final void setOrder(OrderData data) {
        if (order != data) {
            if (order != null) {
                order.removeObserver(this);
                order = null;
            }
            if (data != null) {
                order = data;
                buildOrderColumns();
                order.addObserver(this, orderFields);
            }
        }
        autoFit = false;
        final OrderData order = this.order != null ? this.order : new OrderData("");
        synchronized (orderFields) {
            for (QuoteField field : (ArrayList<QuoteField>) orderFields)
                updateOrderField(field, order);
        }
        // Posted only after every field has been applied.
        UiUtil.runOnUiThread(new ViewUpdateTask2(22, this));
    }

    /**
     * Same rebind pattern as setOrder, for the position source; with none bound, fields are
     * rendered from a new Quote2("").
     */
    public final void setPosition(Quote2 data) {
        if (fund != data) {
            if (fund != null) {
                fund.removeObserver(this);
                fund = null;
            }
            if (data != null) {
                fund = data;
                buildPositionColumns();
                fund.addObserver(this, fundFields);
            }
        }
        autoFit = false;
        Quote2 fund = this.fund != null ? this.fund : new Quote2("");
        synchronized (fundFields) {
            for (QuoteField field : (ArrayList<QuoteField>) fundFields)
                updatePositionField(field, fund);
        }
        UiUtil.runOnUiThread(new DispatchTask(25, this));
    }

    /**
     * The base class handles the change first; then the source's runtime type selects the updater,
     * and any other source type is ignored here.
     */
    @Override
    public final void onItemChanged(DataSource ds, QuoteField field) {
        super.onItemChanged(ds, field);
        if (ds instanceof Quote2)
            updatePositionField(field, (Quote2) ds);
        else if (ds instanceof OrderData)
            updateOrderField(field, (OrderData) ds);
    }

    /**
     * Re-renders the fields whose text depends on language: buy/sell, the market-price caption,
     * status, name and order type.
     */
    @Override
    public final void onAction(Language lang) {
        updateOrderField(QuoteField.BSType, order);
        updateOrderField(QuoteField.Price, order);
        updateOrderField(QuoteField.Status, order);
        updateOrderField(QuoteField.LongName, order);
        updateOrderField(QuoteField.OrderType, order);
    }

    /**
     * Main values use FGCOLOR_TEXT_VAL, and symbol and quantity use the SUB variant; status is
     * re-run last through updateOrderField so its view is redrawn after the theme change.
     */
    @Override
    public final void onState(ColorTheme ct) {
        final int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (labels.name != null)
            labels.name.setTextColor(textColor);
        if (labels.price != null)
            labels.price.setTextColor(textColor);
        if (labels.executed != null)
            labels.executed.setTextColor(textColor);
        final int textColorSub = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
        if (labels.symbol != null)
            labels.symbol.setTextColor(textColorSub);
        if (labels.qty != null)
            labels.qty.setTextColor(textColorSub);
        if (labels.background != null)
            android.support.v4.media.session.h_2.setBackgroundColor(labels.background, UiUtil.getColor(ColorIds.BGCOLOR_TABLE_ROW));
        updateOrderField(QuoteField.Status, order);
    }

    /**
     * Views are found by id and may be null. isFutures and isOptions still hold false here, so bs
     * and exchange become visible and the symbol rule is skipped; the Market case adjusts that
     * layout once data arrives.
     */
    public OrderRowHolder(View view) {
        super(view);
        labels.exchange = (TextView) view.findViewById(ViewIds.lbl_Exchg);
        labels.symbol = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        labels.name = (TextView) view.findViewById(ViewIds.lbl_Name);
        labels.orderType = (TextView) view.findViewById(ViewIds.lbl_OrderType);
        labels.price = (TextView) view.findViewById(ViewIds.lbl_Price);
        labels.status = (TextView) view.findViewById(ViewIds.lbl_Status);
        labels.qty = (TextView) view.findViewById(ViewIds.lbl_Qty);
        labels.executed = (TextView) view.findViewById(ViewIds.lbl_Executed);
        labels.bs = (TextView) view.findViewById(ViewIds.lbl_BS);
        labels.background = view.findViewById(ViewIds.viewBG);
        labels.statusView = (RelativeLayout) view.findViewById(ViewIds.viewStatus);
        if (labels.bs != null)
            labels.bs.setVisibility((!this.isFutures && !isOptions) ? View.VISIBLE : View.GONE);

        if (labels.exchange != null)
            labels.exchange.setVisibility(this.isFutures || isOptions ? View.GONE : View.VISIBLE);
        if (labels.symbol != null && (this.isFutures || isOptions)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) labels.symbol.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_LEFT, labels.name.getId());
            labels.symbol.setLayoutParams(lp);
        }
        android.support.v4.media.session.h_2.setCornerRadius(labels.background,
                UiUtil.getDimen(15));
        buildPositionColumns();
        buildOrderColumns();
    }
}
