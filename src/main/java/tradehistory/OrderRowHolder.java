/*
 * Keeps one order-list row in step with an OrderData. The constructor finds the row's labels,
 * rounds the background and fills the column list, and setDataSource moves the listener
 * registration from the old order to the new one and redraws. refresh writes every listed column
 * through updateColumn, while onDataChanged rewrites only the field that changed. The column list
 * is locked wherever it is rebuilt or walked, since rebuildColumns and refresh both touch it.
 */
package tradehistory;

import android.graphics.Color;
import android.view.View;

import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.Exchange;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.lang.Language;
import app.model.OrderData;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.tasks.UiTask;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui6.DataSource;

import java.util.ArrayList;
import java.util.Date;

public final class OrderRowHolder extends ListCellHolder {
    public static final int NONE = 0;

    public final OrderRowViews views = new OrderRowViews(0);
    /**
     * Fields the row draws and subscribes to, in drawing order; guarded by synchronizing on the
     * list itself.
     */
    public final ArrayList<QuoteField> columns;

    /**
     * Order currently bound to the row, or null; while it is null, refresh draws from an order
     * built with null.
     */
    public OrderData dataSource = null;

    public OrderRowHolder(View view) {
        super(view);
        this.columns = new ArrayList<>();

        this.views.exchangeLabel = view.findViewById(ViewIds.lbl_Exchg);
        this.views.symbolLabel = view.findViewById(ViewIds.lbl_Symbol);
        this.views.nameLabel = view.findViewById(ViewIds.lbl_Name);
        this.views.priceLabel = view.findViewById(ViewIds.lbl_Price);
        this.views.statusLabel = view.findViewById(ViewIds.lbl_Status);
        this.views.qtyLabel = view.findViewById(ViewIds.lbl_Qty);
        this.views.bsLabel = view.findViewById(ViewIds.lbl_BS);
        this.views.dateLabel = view.findViewById(ViewIds.lblDate);
        this.views.timeLabel = view.findViewById(ViewIds.lbl_Time);
        this.views.separatorView = view.findViewById(ViewIds.viewSep);
        this.views.backgroundView = view.findViewById(ViewIds.viewBG);
        this.views.statusLayout = view.findViewById(ViewIds.viewStatus);

        android.support.v4.media.session.h_2.setCornerRadius(this.views.backgroundView, UiUtil.scaleSize(15));

        // Filled here so that a refresh before any setDataSource already has columns to walk.
        this.rebuildColumns();
    }

    public final void rebuildColumns() {
        synchronized (this.columns) {
            if (this.columns.size() > NONE) {
                this.columns.clear();
            }

            // SysOrderID draws nothing in updateColumn but stays in the list handed to
            // addListener.
            this.columns.add(QuoteField.SysOrderID);
            this.columns.add(QuoteField.StockCode);
            this.columns.add(QuoteField.Market);
            this.columns.add(QuoteField.LongName);
            this.columns.add(QuoteField.Price);
            this.columns.add(QuoteField.ExecQty);
            this.columns.add(QuoteField.Status);
            this.columns.add(QuoteField.BSType);
            this.columns.add(QuoteField.LastInstrTime);
        }
    }

    /**
     * Rebinding the same order skips the listener swap but still redraws; passing null unregisters
     * the old order and redraws with empty values.
     */
    public final void setDataSource(OrderData dataSrc) {
        DataSource oldOne = this.dataSource;

        if (oldOne != dataSrc) {
            if (oldOne != null) {
                oldOne.removeListener(this);
                this.dataSource = null;
            }
            if (dataSrc != null) {
                this.dataSource = dataSrc;

                // The list is rebuilt before addListener so the new order is registered for
                // exactly these fields.
                this.rebuildColumns();
                this.dataSource.addListener(this, this.columns);
            }
        }

        this.refresh();
    }

    /**
     * Writes one field of order to its label; None or a null order is ignored, and a field with no
     * matching case falls to default and draws nothing.
     */
    public final void updateColumn(QuoteField col, OrderData order) {
        if (col != QuoteField.None && order != null) {
            FormatType fmt;
            String field = "";
            TextStyle tStyle;
            double sortVal = 0;
            OrderRowViews v = this.views;

            switch (col) {
                case SysOrderID:
                    break;
                case Status:
                case StatusDetail:
                    // StatusDetail shows the detailed status in place of the main one; both are
                    // drawn by a UiTask run on the UI thread, not here.
                    OrderStatus status = (col == QuoteField.StatusDetail) ? order.statusDetail : order.status;
                    BSType bsType = order.bsType;

                    UiUtil.runOnUiThread(new UiTask(this, status, bsType, 1));
                    break;
                case LastInstrTime:
                    fmt = FormatType.InputTime;
                    Date dtT = order.lastInstrTime;

                    // With pendingFlag set, the date goes to dateLabel and timeLabel gets the Time
                    // format; otherwise timeLabel alone shows the InputTime format and dateLabel
                    // is left as it was.
                    if (this.pendingFlag) {
                        showPlainText(v.dateLabel, ValueFormatter.formatDate(FormatType.Date, dtT));
                        fmt = FormatType.Time;
                    }
                    showPlainText(v.timeLabel, ValueFormatter.formatDate(fmt, dtT));
                    break;
                case Price:
                    fmt = this.pendingFlag ? (FormatType.Price) : (FormatType.TablePrice);
                    field = "";

                    // A NaN price leaves the label blank, a price of exactly 0 shows the
                    // market-price caption, and any other value is formatted, in Price format when
                    // pendingFlag is set and TablePrice otherwise.
                    if (!Double.isNaN(order.price)) {
                        if (order.price == 0) {
                            // market price
                            field = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
                        }
                        else {
                            field = ValueFormatter.formatNumber(fmt, order.price);
                        }
                    }
                    showPlainText(v.priceLabel, field);
                    break;
                case ExecQty:
                    field = ValueFormatter.formatNumber(FormatType.FormatQty, order.execQty);
                    showPlainText(v.qtyLabel, field);
                    break;
                case BSType:
                    tStyle = TextStyle.BuySellCap;

                    // Sort value is -1 for Sell and +1 for every other side.
                    sortVal = (order.bsType == BSType.Sell) ? -1 : +1;

                    field = ValueFormatter.formatBSType(order.bsType, true);
                    showValueNoFlag(v.bsLabel, field, tStyle, sortVal);
                    break;
                case StockCode:
                    fmt = FormatType.FormatSymbol;
                    field = ValueFormatter.formatText(fmt, order.symbol);
                    showPlainText(v.symbolLabel, field);
                    break;
                case Market:
                    Object exch = order.exchange;
                    tStyle = TextStyle.Exchange;

                    field = ValueFormatter.formatExchange(exch, true);
                    // The exchange object itself serves as the label's sort value.
                    showValueNoFlag(v.exchangeLabel, field, tStyle, exch);
                    break;
                case LongName:
                    showPlainText(v.nameLabel, order.stockName.getText(ListCellHolder.cellState.language));
                    break;
                case None:
                default:
                    break;
            }
        }
    }

    public final void refresh() {
        this.autoFit = false;

        // Without a bound order, an OrderData built with null is used, so every column is still
        // written rather than skipped by updateColumn's null check.
        final OrderData order = (this.dataSource != null) ? (this.dataSource) : new OrderData(null);

        synchronized (this.columns) {
            for (QuoteField col : this.columns) {
                this.updateColumn(col, order);
            }
        }

        // Posted only after all columns are written, outside the lock.
        UiUtil.runOnUiThread(new androidx.emoji2.text.w_2(26, this));
    }

    @Override
    public final void onDataChanged(DataSource dataSrc, QuoteField key) {
        // Only OrderData sources are handled, and only the column named by key is redrawn.
        OrderData order = ((dataSrc instanceof OrderData)) ? ((OrderData) (dataSrc)) : (null);
        if (order != null) {
            this.updateColumn(key, order);
        }
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        // All columns are redrawn because the long name is read for the current language.
        this.refresh();
    }

    @Override
    public final void applyTheme(ColorTheme theme) {
        OrderRowViews v = this.views;

        if (this.cellView != null) {
            // The cell itself is made transparent and backgroundView takes the row color; symbol
            // and price use the secondary text color, the other labels the main one.
            this.cellView.setBackgroundColor(Color.TRANSPARENT);
        }

        int textColorSub = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
        int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);

        if (v.symbolLabel != null) {
            v.symbolLabel.setTextColor(textColorSub);
        }
        if (v.nameLabel != null) {
            v.nameLabel.setTextColor(textColor);
        }
        if (v.priceLabel != null) {
            v.priceLabel.setTextColor(textColorSub);
        }
        if (v.qtyLabel != null) {
            v.qtyLabel.setTextColor(textColor);
        }
        if (v.dateLabel != null) {
            v.dateLabel.setTextColor(textColor);
        }
        if (v.timeLabel != null) {
            v.timeLabel.setTextColor(textColor);
        }
        if (v.backgroundView != null) {
            android.support.v4.media.session.h_2.setBackgroundColor(v.backgroundView, UiUtil.getColor(ColorIds.BGCOLOR_TABLE_ROW));
        }

        // Only Status is redrawn here; the other labels keep their text and just change color.
        OrderData order = (this.dataSource != null) ? (this.dataSource) : (new OrderData(null));
        this.updateColumn(QuoteField.Status, order);
    }

}
