/*
 * Data row of the executions table, showing one execution Order. bindOrder detaches from the
 * previous order, subscribes to the new one for the columns in sortColumns and fills every cell.
 * After that, onDataChanged refreshes only the cell for the column that changed, through
 * updateCell. Theme changes recolour all six labels.
 */
package app.orderdetail;

import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.w_2;

import app.ui.base.ListCellHolder;

import app.options.ItemHolder;

import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.ui6.DataSource;

import java.util.ArrayList;

import app.model.Order;

import app.lang.Language;

import app.data2.ColorTheme;
import app.data2.QuoteField;

public final class ExecRowHolder extends ListCellHolder {
    public static final int DEFAULT_INDEX = 0;
    public final ItemHolder cells = new ItemHolder(null);
    /**
     * Columns this row subscribes to and fills, five entries after each resetColumns. Access is
     * synchronized on the list itself.
     */
    public final ArrayList<QuoteField> sortColumns = new ArrayList<>();
    /**
     * Currently bound order, null while the row is unbound. bindOrder compares it by reference to
     * decide whether to re-subscribe.
     */
    public Order order = null;

    public ExecRowHolder(View vRow) {
        super(vRow);
        cells.titleView = (TextView) vRow.findViewById(ViewIds.lbl_MatchID);
        cells.contentView = (TextView) vRow.findViewById(ViewIds.lbl_Qty);
        cells.actionView = (TextView) vRow.findViewById(ViewIds.lbl_Price);
        cells.extraView = (TextView) vRow.findViewById(ViewIds.lbl_BrokerID);
        cells.footerView = (TextView) vRow.findViewById(ViewIds.lbl_Date);
        cells.rowView = (TextView) vRow.findViewById(ViewIds.lbl_Time);
        resetColumns();
    }

    /**
     * Rebuilds the list from scratch so repeated binds never add duplicate columns. The price
     * column used here is Price, which updateCell maps to the price label.
     */
    public final void resetColumns() {
        synchronized (sortColumns) {
            if (sortColumns.size() > 0)
                sortColumns.clear();
            sortColumns.add(QuoteField.MatchNum);
            sortColumns.add(QuoteField.ExecQty);
            sortColumns.add(QuoteField.Price);
            sortColumns.add(QuoteField.ExecTime);
            sortColumns.add(QuoteField.BrokerID);
        }
    }

    /**
     * Writes one column's text into its label. A None column or a null order does nothing, and
     * columns without a case return before any view is touched.
     */
    public final void updateCell(QuoteField column, Order order) {
        if (column == QuoteField.None || order == null) {
            return;
        }

        String sText = "";
        TextView tv = null;
        switch (column) {
            case MatchNum: {
                sText = order.matchId;
                tv = cells.titleView;
                break;
            }
            // Execution time fills two labels. The date label gets Date when the static
            // pendingFlag is set and DateWithTime otherwise, and the time label gets the Time
            // format of the same value.
            case ExecTime: {
                String sDate = ValueFormatter.formatDate(
                        ListCellHolder.pendingFlag ? FormatType.Date : FormatType.DateWithTime, order.execTime);
                sText = ValueFormatter.formatDate(FormatType.Time, order.execTime);
                showPlainText((TextView) cells.footerView, sDate);
                tv = (TextView) cells.rowView;
                break;
            }
            case ExecQty: {
                sText = ValueFormatter.format(FormatType.ExecQty, order.execQty);
                tv = (TextView) cells.contentView;
                break;
            }
            case Price: {
                // A NaN price leaves sText empty, so the label is cleared. Zero shows the
                // LBL_MARKET_PRICE text instead of a number. Any other price, e.g. 12.5, is
                // formatted as Price when pendingFlag is set and as TablePrice otherwise.
                if (!Double.isNaN(order.price)) {
                    if (order.price == 0) {
                        sText = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
                    } else {
                        FormatType fmtVal = ListCellHolder.pendingFlag ? FormatType.Price : FormatType.TablePrice;
                        sText = ValueFormatter.format(fmtVal, order.price);
                    }
                }
                tv = (TextView) cells.actionView;
                break;
            }
            case BrokerID: {
                sText = order.brokerId;
                tv = (TextView) cells.extraView;
                break;
            }
            default:
                return;
        }

        showPlainText(tv, sText);
    }

    /**
     * Binding the same instance skips the listener changes but still redraws every cell. Passing
     * null detaches the old order and clears the reference.
     */
    public final void bindOrder(Order order) {
        if (this.order != order) {
            if (this.order != null) {
                this.order.detachListener(this);
                this.order = null;
            }

            if (order != null) {
                this.order = order;
                // Columns are reset before addListeners, so the order gets exactly the list that
                // the fill loop below uses.
                resetColumns();
                this.order.addListeners(this, sortColumns);
            }
        }

        // Without a bound order the cells are filled from an empty placeholder
        Order current = this.order;
        if (current == null) {
            current = new Order("");
        }

        autoFit = false;
        synchronized (sortColumns) {
            for (QuoteField column : sortColumns) {
                updateCell(column, current);
            }
        }

        UiUtil.postToUi(new w_2(24, this));
    }

    @Override
    public final void onDataChanged(DataSource data, QuoteField column) {
        // Updates from other sources, or from an order other than the bound one, are ignored.
        // equals decides this, not identity.
        if (data instanceof Order) {
            Order order = (Order) data;
            if (order.equals(this.order)) {
                updateCell(column, order);
            }
        }
    }

    @Override
    public final void onState(ColorTheme newTheme) {
        if (cellView != null) {
            cellView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        int txtColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (cells.titleView != null) {
            cells.titleView.setTextColor(txtColor);
        }
        if (cells.contentView != null) {
            ((TextView) cells.contentView).setTextColor(txtColor);
        }
        if (cells.actionView != null) {
            ((TextView) cells.actionView).setTextColor(txtColor);
        }
        if (cells.extraView != null) {
            ((TextView) cells.extraView).setTextColor(txtColor);
        }
        if (cells.footerView != null) {
            ((TextView) cells.footerView).setTextColor(txtColor);
        }
        if (cells.rowView != null) {
            ((TextView) cells.rowView).setTextColor(txtColor);
        }
    }

    @Override
    public final void onAction(Language newLoc) {
    }
}
