/*
 * Shows a table of entitlements beside their stocks' quotes. setItems replaces both lists under
 * the leftItems lock and refreshes the list. The inherited list machinery then asks for counts, a
 * header view and row views. Each view is a horizontal LinearLayout with one cell per visible
 * column of the configured rowContext. Text cells get their text from cellText, while button cells
 * pass taps to onRowAction. setTableConfig makes sure setColumns runs on the main looper.
 */
package app.rightsub;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.data2.QuoteField;
import app.entitlement.Entitlement;
import app.quote.Quote2;
import app.res.ColorIds;
import orders.OrderAdapter;
import app.table.ChartView;
import app.table.RowContext;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

/**
 * Table adapter of the rights subscription list: a header row of column titles and one row per
 * entitlement (leftItems), with the quote of its stock (rightItems, same order) for the stock
 * columns. The columns follow the table configuration (full or compact). The exercise and detail
 * buttons report to the table's listener as BtnExec / BtnDetail actions.
 */
public final class CaldaLioDetailFragment extends OrderAdapter {
    // leftItems: the entitlements shown, in order; rightItems: their stocks' quotes, index-aligned.

    public CaldaLioDetailFragment(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    /** The column layout (full or compact). */
    public final void setTableConfig(ChartView config) {
        // The rights replies are filed on the stream's thread: the list hears it on the main one.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper())
            setColumns(config);
        else
            handler.post(() -> setColumns(config));
    }

    /** New rows: the entitlements and their quotes. */
    public final void setItems(ArrayList subscriptions, ArrayList quotes) {
        // Both lists are guarded by the leftItems monitor, which every reader in this class also
        // takes, so a reader never sees one list refilled and the other not. rightItems has no
        // lock of its own here.
        synchronized (this.leftItems) {
            this.leftItems.clear();
            this.rightItems.clear();
            // A null argument leaves that list empty instead of failing. The two lists are not
            // checked for equal length, so rows beyond the quote list get a null quote in
            // getRowView.
            if (subscriptions != null) {
                this.leftItems.addAll(subscriptions);
            }
            if (quotes != null) {
                this.rightItems.addAll(quotes);
            }
        }
        // This runs after the lock is released, and the redraw reads the new rows through the
        // synchronized getters.
        notifyDataSetChanged();
    }

    @Override
    public int getRowCount(int section) {
        synchronized (this.leftItems) {
            return this.leftItems.size();
        }
    }

    @Override
    public int getCount() {
        // The extra position is the header row: 3 entitlements give a count of 4. Only section 0
        // is counted.
        return 1 + getRowCount(0);
    }

    @Override
    public Object getItem(int position) {
        synchronized (this.leftItems) {
            // Position 0 is the header, so position 1 maps to leftItems[0]. The header position
            // and positions past the end return null.
            int row = position - 1;
            return row >= 0 && row < this.leftItems.size() ? this.leftItems.get(row) : null;
        }
    }

    /**
     * The visible columns are kept in configured order, and the list is rebuilt on every call.
     * With no configuration yet the list is empty, so the header and rows get no cells.
     */
    private ArrayList<RowContext> columnList() {
        ArrayList<RowContext> list = new ArrayList<>();
        if (this.rowContext != null) {
            for (RowContext c : this.rowContext.rows) {
                if (c.visible) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    private LinearLayout newRow(View convertView) {
        // A recycled row is only emptied, because every cell is rebuilt each time. A convertView
        // that is not a LinearLayout is ignored and a new row is made.
        if (convertView instanceof LinearLayout) {
            LinearLayout row = (LinearLayout) convertView;
            row.removeAllViews();
            return row;
        }
        LinearLayout row = new LinearLayout(this.activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private LinearLayout.LayoutParams cellParams(RowContext c) {
        // A positive width is a fixed size in dp with weight 0. Width 0 or less gives width 0 and
        // weight 1, so those columns split the leftover space equally. For example, with widths
        // 80, 0 and 0, the first column gets dpToPx(80) and the other two take half of the rest
        // each.
        return new LinearLayout.LayoutParams(c.width > 0 ? UiUtil.dpToPx(c.width) : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, c.width > 0 ? 0f : 1f);
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout row = newRow(convertView);
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        for (RowContext c : columnList()) {
            TextView cell = new TextView(this.activity);
            cell.setText(c.titleText(this.activity));
            cell.setTextColor(color);
            // An align of 0 means unset and falls back to Gravity.START.
            cell.setGravity(c.align != 0 ? c.align : Gravity.START);
            row.addView(cell, cellParams(c));
        }
        return row;
    }

    @Override
    public View getRowView(ViewGroup parent, View convertView, int section, int index) {
        LinearLayout row = newRow(convertView);
        Entitlement e;
        Quote2 q;
        synchronized (this.leftItems) {
            // Here index counts rows within the section, with no header offset. Each list is
            // bounds-checked on its own, so a short quote list yields a null quote, not an
            // exception.
            e = index < this.leftItems.size() ? (Entitlement) this.leftItems.get(index) : null;
            q = index < this.rightItems.size() ? (Quote2) this.rightItems.get(index) : null;
        }
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        for (RowContext c : columnList()) {
            View cell;
            // Only BtnExec and BtnDetail columns become buttons. Every other field becomes a text
            // cell.
            if (c.field == QuoteField.BtnExec || c.field == QuoteField.BtnDetail) {
                Button button = new Button(this.activity);
                button.setText(c.field == QuoteField.BtnExec ? "Exercise" : "Detail");
                // The button is disabled when the row has no entitlement or the entitlement's
                // allowRightSub is false.
                button.setEnabled(e != null && e.allowRightSub);
                final QuoteField action = c.field;
                // The listener reports section 0, this row's index and the column's field, with
                // Integer.MIN_VALUE as the last argument.
                button.setOnClickListener(v -> onRowAction(v, 0, index, action, Integer.MIN_VALUE));
                cell = button;
            } else {
                TextView text = new TextView(this.activity);
                text.setText(cellText(c.field, e, q));
                text.setTextColor(color);
                text.setGravity(c.align != 0 ? c.align : Gravity.START);
                cell = text;
            }
            row.addView(cell, cellParams(c));
        }
        return row;
    }

    /** The text of one cell. */
    public static String cellText(QuoteField field, Entitlement e, Quote2 q) {
        // Without an entitlement every column is blank, even StockCode, which could otherwise come
        // from the quote.
        if (e == null) {
            return "";
        }
        switch (field) {
            case DateFrom:
                return e.dateFrom == null ? "" : ValueFormatter.format(FormatType.Date, e.dateFrom);
            case DateTo:
                return e.dateTo == null ? "" : ValueFormatter.format(FormatType.Date, e.dateTo);
            case EntID:
                return e.entitlementId;
            case Description:
                return e.description;
            case Exchange:
                return e.exchange;
            case StockCode:
                // The quote's symbol is used when a quote exists and the check on its symbol
                // passes. Otherwise the entitlement's code is shown.
                return q != null && !android.support.v4.media.f_2.isNullOrEmpty(q.symbol) ? q.symbol : e.code;
            case Rate:
                // NaN marks an unset ratio, and either side unset blanks the cell. Otherwise both
                // sides are price-formatted and joined as "from:to", so ratios 1 and 5 show as the
                // formatted 1, a colon, then the formatted 5.
                return Double.isNaN(e.ratioFrom) || Double.isNaN(e.ratioTo) ? ""
                        : ValueFormatter.format(FormatType.Price, e.ratioFrom) + ":" + ValueFormatter.format(FormatType.Price, e.ratioTo);
            case Price:
                return Double.isNaN(e.subPrice) ? "" : ValueFormatter.format(FormatType.Price, e.subPrice);
            case ExercisedQty:
                // Long.MIN_VALUE marks an unset quantity and gives an empty cell.
                return e.exercisedQty == Long.MIN_VALUE ? "" : ValueFormatter.format(FormatType.FormatQty, e.exercisedQty);
            case ExercisableQty:
                return e.exercisableQty == Long.MIN_VALUE ? "" : ValueFormatter.format(FormatType.FormatQty, e.exercisableQty);
            // Fields with no case, including the button fields, give empty text.
            default:
                return "";
        }
    }
}
