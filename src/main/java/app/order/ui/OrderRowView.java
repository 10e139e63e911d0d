/*
 * Displays one order and an optional index quote as a single table row and repaints cells as their
 * data changes. The constructor fixes which order fields and index fields the row follows. bind
 * swaps the row's listener subscriptions to a new order and quote. After that, onDataChanged sends
 * each changed field to updateOrderColumn or updateIndexColumn, while refreshCells repaints every
 * followed field at once. The update methods write into the cell views that createCellView stored
 * in viewHolder, keyed by field ordinal.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.quote.view.StockNameView;

import app.table.BaseRowView;
import app.table.RowContext;

import java.util.ArrayList;
import java.util.Date;

import app.res.ColorIds;
import app.res.StringIds;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.model.OrderData;

import app.quote.Quote2;

import options.OrderRowViews;

import app.lang.Language;

import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.OrderStatus;
import app.data2.QuoteField;

import app.text.UiUtil;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.TextStyle;

import app.data.DeferredTask;

public final class OrderRowView extends BaseRowView implements DataListener {

    /**
     * Replaces the column lists built by the base class. In app mode 3 the row is also forced to a
     * fixed height of one line.
     */
    public OrderRowView(Activity activity, ViewGroup parent) {
        super(activity, parent);

        if (config.appMode == 3) {
            rowHeight = 40;
            maxLines = 1;
        }

        // statusColumns does two jobs: it filters which order fields bind subscribes to, and it
        // sets the order in which refreshCells repaints them.
        statusColumns.clear();
        statusColumns.add(QuoteField.BSType);
        statusColumns.add(QuoteField.ORN);
        statusColumns.add(QuoteField.ClientID);
        statusColumns.add(QuoteField.StockCode);
        statusColumns.add(QuoteField.Price);
        statusColumns.add(QuoteField.Qty);
        // HK orders follow the plain status field and every other market follows the detailed one.
        // The side update in updateOrderColumn makes the same choice.
        statusColumns.add(config.market == Market.HK
                ? QuoteField.Status
                : QuoteField.StatusDetail);
        statusColumns.add(QuoteField.OrderType);

        statusColumns.add(QuoteField.OriginalQty);
        statusColumns.add(QuoteField.Validity);
        statusColumns.add(QuoteField.IsAllowAmendOrCancel);

        // Only these two index fields are subscribed to on the bound quote.
        indexColumns.clear();
        indexColumns.add(QuoteField.IndexType);
        indexColumns.add(QuoteField.Exchange);
    }

    @Override
    public final void finalize() throws Throwable {
        // bind 到 null, 取消数据订阅
        bind(null, null, false);

        super.finalize();
    }

    @Override
    public final void refreshCells() {
        // A missing order is replaced by an empty OrderData. Without it, updateOrderColumn would
        // return early on its null check and no cell would be repainted.
        OrderData d = order != null ? order : new OrderData(null);
        // The flag is set back to true after each loop. Single-field updates that arrive through
        // onDataChanged therefore run with relayout enabled.
        relayoutEnabled = false;
        {
            for (QuoteField col : statusColumns) {
                updateOrderColumn(col, d);
            }
        }
        relayoutEnabled = true;

        // The same substitution is made for a missing index quote, using an empty Quote2.
        Quote2 indexItem2 = indexItem != null ? indexItem : new Quote2("");
        relayoutEnabled = false;
        {
            for (QuoteField col : indexColumns) {
                updateIndexColumn(col, indexItem2);
            }
        }
        relayoutEnabled = true;
    }

    @Override
    public final void onThemeChanged(ColorTheme newTheme) {
        super.onThemeChanged(newTheme);

        // The stock name view exists only when createCellView built the two-line layout. In every
        // other layout there is no secondary view to give a border.
        StockNameView nameView = (StockNameView) viewHolder.stockNameView;
        if (nameView != null) {
            ((TextView) nameView.nameInfo.secondaryView).setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_BORDER_VAL));
        }

        // 刷新文字颜色
        refreshCells();
    }

    /**
     * @param orderData 为 null 时只取消原有的订阅。
     * @param indexItem 为 null 时只取消原有的订阅。
     */
    public final void bind(OrderData orderData, Quote2 indexItem, boolean refreshUI) {
        // The old order is unsubscribed before the new one is taken. A recycled row then stops
        // getting changes from its previous order. Rebinding the same object removes the listener
        // and then adds it again.
        if (this.order != null) {
            this.order.removeListener(this);
            this.order = null;
        }
        // The listener is registered with statusColumns, so only changes to those fields reach
        // onDataChanged.
        if (orderData != null) {
            this.order = orderData;
            this.order.addListener(this, statusColumns);
        }

        // Passing null for both sources, as finalize does, only drops the current subscriptions.
        if (this.indexItem != null) {
            this.indexItem.removeListener(this);
            this.indexItem = null;
        }
        if (indexItem != null) {
            this.indexItem = indexItem;
            this.indexItem.addListener(this, indexColumns);
        }

        // With refreshUI set to false the caller can bind first and paint the cells later.
        if (refreshUI) {
            refreshCells();
        }
    }

    @Override
    public final void onDataChanged(DataSource ds, QuoteField col) {
        // The event is routed by the type of its source. Any other DataSource is ignored.
        if (ds instanceof OrderData) {
            updateOrderColumn(col, (OrderData) ds);
        } else if (ds instanceof Quote2) {
            updateIndexColumn(col, (Quote2) ds);
        }
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        refreshCells();
    }

    @Override
    public final View createCellView(int col, RowContext ctx) {
        // The base class builds the view. Each switch case below keeps a reference to it in the
        // matching viewHolder slot, and those slots are the targets of the later cell updates.
        View view = super.createCellView(col, ctx);
        // 按列的字段序号记录各列的 view
        switch (ctx.field.ordinal()) {
            case 370: {
                viewHolder.indexTypeImage = (ImageView) view;
                break;
            }
            case 186: {
                viewHolder.priceText = (TextView) view;
                break;
            }
            case 520: {
                // 股名列的布局,使用两行的自定义view
                if (ctx.layoutType == 8) {
                    view = new StockNameView(activity);
                    viewHolder.stockNameView = view;
                } else {
                    viewHolder.stockCodeText = (TextView) view;
                }
                break;
            }
            case 527: {
                viewHolder.qtyText = (TextView) view;
                break;
            }
            case 498: {
                viewHolder.buySellText = (TextView) view;
                break;
            }
            case 485: {
                viewHolder.orderNoText = (TextView) view;
                break;
            }
            case 488: {
                viewHolder.clientIdText = (TextView) view;
                break;
            }
            case 494: {
                viewHolder.outstandingText = (TextView) view;
                break;
            }
            case 497: {
                viewHolder.validityText = (TextView) view;
                break;
            }
            // Both status field ordinals share one text view, because only one of them is in
            // statusColumns for a given market.
            case 490:
            case 491:
                viewHolder.statusText = (TextView) view;
                break;
        }

        return view;
    }

    /**
     * 刷新指数数据相关的列。
     */
    public final void updateIndexColumn(QuoteField col, Quote2 indexItem) {
        // Returns at once for a null quote or the None field.
        if (null == indexItem || col == QuoteField.None) {
            return;
        }

        boolean dispVal = order != null && order.displayValue;

        switch (col.ordinal()) {
            // A change to this index field repaints the order-type cell from the currently bound
            // order. If no order is bound, updateOrderColumn returns on its null check.
            case 205: {
                // 刷新订单类型列
                updateOrderColumn(QuoteField.OrderType, order);
                break;
            }
            case 370: {
                ImageView iv = viewHolder.indexTypeImage;
                setImageStyle(iv, TextStyle.IndexType, indexItem.indexType);
                break;
            }
        }
    }

    /**
     * Repaints one order cell. Fields it does not handle fall through the switch without effect.
     * Cells use the value style when the order's displayValue flag is set, and the default caption
     * style otherwise.
     */
    public final void updateOrderColumn(QuoteField col, OrderData order) {
        if (null == order || col == QuoteField.None) {
            return;
        }

        boolean m_Vn = config.market == Market.VN;
        boolean m_HK = config.market == Market.HK;

        TextStyle colStyle = TextStyle.StyleDefCap;
        {
            if (order.displayValue) {
                colStyle = TextStyle.StyleVal;
            }
        }

        switch (col.ordinal()) {
            case 498: {
                // 买卖方向
                TextStyle tmpStyle = TextStyle.BuySell;
                // The side is shown either as coloured text in its own cell or as an image in the
                // base row's side image view.
                if (showSideAsText) {
                    setCellTextColored(viewHolder.buySellText,
                            ValueFormatter.formatSide(order.side, true),
                            tmpStyle,
                            order.side
                    );
                } else {
                    setImageStyle(baseViews.sideImage,
                            tmpStyle,
                            order.side
                    );
                }
                // Changing the side also repaints the status cell, which is plain for HK and
                // detailed for all other markets.
                this.updateOrderColumn(
                        m_HK ? QuoteField.Status : QuoteField.StatusDetail,
                        order
                );
                break;
            }
            case 186:
            case 521: {
                // 价格
                String priceStr = "";
                // For HK orders, a NaN price leaves the cell empty and a price of 0 shows the
                // market-price label. A price such as 12.5 is formatted with the table price
                // format.
                if (m_HK) {
                    if (!Double.isNaN(order.price)) {
                        if (order.price == 0) {
                            priceStr = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
                        } else {
                            priceStr = ValueFormatter.format(FormatType.TablePrice, Double.valueOf(order.price));
                        }
                    }
                } else if (UiUtil.isNumericPrice(order.orderType)) {
                    priceStr = ValueFormatter.format(FormatType.TablePrice, order.price);
                } else {
                    if (this.indexItem != null) {
                        priceStr = ValueFormatter.formatPrice(order.orderType, this.indexItem.priceScale);
                    }
                }
                setCellText(this.viewHolder.priceText, priceStr, colStyle);
                break;
            }
            case 527: {
                String qtyStr = ValueFormatter.format(FormatType.FormatQty, order.qty);

                setCellText(viewHolder.qtyText, qtyStr, colStyle);
                break;
            }
            case 485: {
                setCellText(viewHolder.orderNoText, order.orderNo, colStyle);
                break;
            }
            case 488: {
                setCellText(viewHolder.clientIdText, order.clientId, colStyle);
                break;
            }
            case 490:
            case 491: {
                // 状态列, 已过期的订单另行显示
                boolean unsub = order.validDate.compareTo(session.getServerDate()) < 0;
                OrderStatus status = col == QuoteField.StatusDetail
                        ? order.statusDetail : order.status;

                setStatusText(this.viewHolder.statusText, ValueFormatter.formatStatus(status, unsub));
                // After the status text is set, a DeferredTask carrying this row, the status and
                // the order is posted to the activity to run later.
                UiUtil.post(
                        new DeferredTask(this, status, order, 2),
                        activity);
                break;
            }
            case 494: {
                setCellText(viewHolder.outstandingText, ValueFormatter.format(FormatType.FormatQty, order.outstandingQty), colStyle);
                break;
            }
            case 497: {
                Date date = order.validDate;
                String str = ValueFormatter.formatDate(FormatType.Date, date);

                setCellText(viewHolder.validityText, str, colStyle);
                break;
            }
            // This field repaints a fixed group of other order cells. The side and status cells
            // are not part of the group.
            case 503: {
                // 刷新订单的多个列
                updateOrderColumn(QuoteField.ORN, order);
                updateOrderColumn(QuoteField.ClientID, order);

                updateOrderColumn(QuoteField.StockCode, order);
                updateOrderColumn(QuoteField.Price, order);
                updateOrderColumn(QuoteField.Qty, order);

                updateOrderColumn(QuoteField.Outstanding, order);
                updateOrderColumn(QuoteField.Validity, order);
                break;
            }
            case 520: {
                String codeName = order.stockCode;
                StockNameView nameView = (StockNameView) viewHolder.stockNameView;
                TextView view = nameView != null ? (TextView) nameView.nameInfo.primaryView : viewHolder.stockCodeText;
                // The stock code takes the value style only for VN. Every other market always uses
                // the default caption style.
                setCellText(view, codeName, m_Vn ? colStyle : TextStyle.StyleDefCap);
                break;
            }
        }
    }

    /**
     * These lists are filled only in the constructor. bind hands them to the sources as
     * subscription filters.
     */
    public final ArrayList<QuoteField> statusColumns = new ArrayList<>();
    public final ArrayList<QuoteField> indexColumns = new ArrayList<>();

    /**
     * Holds the cell views found in createCellView. It is read by the update methods and by
     * onThemeChanged.
     */
    public final OrderRowViews viewHolder = new OrderRowViews();

    /**
     * These are the currently bound sources. bind is the method that replaces them and keeps the
     * listener registrations in step.
     */
    public OrderData order = null;
    public Quote2 indexItem = null;
}
