/*
 * Feeds the sectioned list of portfolio totals. Each group is a list of FieldCaption whose first
 * entry is drawn as a spacer header, and whose other entries are drawn as caption/value rows.
 * setSections and setPortfolio replace the data and redraw. The list view asks for counts, view
 * types, headers and rows, and each row looks up its figure through valueOf and formatOf.
 */
package app.caldalio;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.List;

import app.data2.QuoteField;
import app.portfolio.Portfolio;
import app.res.ColorIds;
import app.summary.FieldCaption;
import app.table.BaseListAdapter;
import app.text.FormatType;
import app.text.PriceColorizer;
import app.text.ValueFormatter;
import app.text.UiUtil;

/**
 * Summary table of the portfolio screen: groups of FieldCaption rows (each group led by a None
 * caption, drawn as a spacer header), each row showing its caption and the portfolio's value of
 * its field, coloured by sign for the profit and loss totals.
 */
public final class GroupAdapter extends BaseListAdapter {

    /** The groups: each an ArrayList of FieldCaption, the first being the group's header. */
    public final ArrayList sections = new ArrayList();
    /** The portfolio whose totals are shown; null shows empty values. */
    public Portfolio portfolio = null;

    public GroupAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    /** Replaces the groups and redraws. */
    public final void setSections(List groups) {
        // The lock is shared with the count and caption methods, so a reader never sees a
        // half-filled list. The redraw is requested after the lock is released.
        synchronized (sections) {
            sections.clear();
            // A null list leaves the table with no groups.
            if (groups != null) sections.addAll(groups);
        }
        notifyDataSetChanged();
    }

    /** Shows the totals of this portfolio and redraws. */
    public final void setPortfolio(Portfolio shown) {
        // Not copied: rows read the portfolio's fields when they are drawn, so later changes to it
        // appear at the next redraw.
        portfolio = shown;
        notifyDataSetChanged();
    }

    @Override
    public final int getSectionCount() {
        synchronized (sections) {
            return sections.size();
        }
    }

    @Override
    public final int getRowCount(int section) {
        synchronized (sections) {
            if (section < 0 || section >= sections.size()) return 0;
            // The group's first caption is its header, not a row.
            return Math.max(0, ((List) sections.get(section)).size() - 1);
        }
    }

    @Override
    public final int getCount() {
        int total = 0;
        int n = getSectionCount();
        // Each group adds its header plus its rows. For example, groups of 3 and 1 captions give
        // (1+2)+(1+0)=4 positions.
        for (int s = 0; s < n; s++) total += 1 + getRowCount(s);
        return total;
    }

    @Override
    public final Object getItem(int position) {
        int[] sr = locate(position);
        // Index 0 of a group is its header caption, so row r reads caption r+1.
        return caption(sr[0], sr[1] + 1);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0, the header, is used when locate gives a negative row; rows use type 1. This
        // matches the two types counted above.
        return locate(position)[1] < 0 ? 0 : 1;
    }

    public final FieldCaption caption(int section, int index) {
        synchronized (sections) {
            if (section < 0 || section >= sections.size()) return null;
            List group = (List) sections.get(section);
            return index >= 0 && index < group.size() ? (FieldCaption) group.get(index) : null;
        }
    }

    @Override
    public final View getHeaderView(int section, View convertView, ViewGroup parent) {
        // Row views are LinearLayouts, so only a non-LinearLayout view is reused as a spacer. The
        // colour is set again on every call.
        View spacer = convertView != null && !(convertView instanceof LinearLayout) ? convertView : null;
        if (spacer == null) {
            spacer = new View(activity);
            spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.toPx(8)));
        }
        spacer.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_HEADER_SUB));
        return spacer;
    }

    @Override
    public final View getRowView(ViewGroup parent, View convertView, int section, int row) {
        // A new row gets two zero-width views of weight 1, caption at the start and value at the
        // end. A reused row keeps them at children 0 and 1.
        LinearLayout line = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (line == null) {
            line = new LinearLayout(activity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            int pad = UiUtil.toPx(6);
            line.setPadding(pad, pad / 2, pad, pad / 2);
            for (int i = 0; i < 2; i++) {
                TextView t = new TextView(activity);
                t.setSingleLine(true);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                t.setGravity((i == 0 ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
                line.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        // A caption missing for this row shows an empty caption and a blank value, since its field
        // becomes None.
        final FieldCaption item = caption(section, row + 1);
        final TextView captionView = (TextView) line.getChildAt(0);
        final TextView valueView = (TextView) line.getChildAt(1);
        captionView.setText(item != null ? item.text : "");
        captionView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
        final QuoteField field = item != null ? item.field : QuoteField.None;
        final double value = valueOf(field, portfolio);
        // NaN leaves the value blank. This covers a null portfolio and any field valueOf doesn't
        // map, so formatOf is reached only for mapped fields.
        valueView.setText(Double.isNaN(value) ? "" : ValueFormatter.format(formatOf(field), value));
        // Profit and loss totals take the up/down colour of their sign; the others the value colour.
        if (isSigned(field) && !Double.isNaN(value)) {
            // The sign gives -1, 0 or 1. For example, -250.5 gives -1, the down colour.
            valueView.setTextColor(PriceColorizer.signTextColorWithDefault(
                    (short) Math.signum(value), false, false, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL)));
        } else {
            valueView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
        return line;
    }

    public static boolean isSigned(QuoteField field) {
        return field == QuoteField.TotalUnrealizedPL || field == QuoteField.TotalRealizedPL
                || field == QuoteField.TotalPL || field == QuoteField.TotalPLPct;
    }

    /** The portfolio total a summary field shows; NaN when there is none. */
    public static double valueOf(QuoteField field, Portfolio p) {
        // With no portfolio, every row shows a blank value.
        if (p == null || field == null) return Double.NaN;
        switch (field) {
            case TotalUnrealizedPL: return p.totalUnrealizedPL;
            case TotalRealizedPL: return p.totalRealizedPL;
            case TotalPL: return p.totalPL;
            case TotalPLPct: return p.totalPLPct;
            case AccruedFee: return p.accruedFee;
            case AccruedCost: return p.accruedCost;
            case TotalAsset: return p.totalAsset;
            case TotalCashBal: return p.totalCashBalance;
            case TotalMarketValue: return p.totalMarketValue;
            default: return Double.NaN;
        }
    }

    public static FormatType formatOf(QuoteField field) {
        // The default also covers TotalMarketValue. Within getRowView, that is the only field that
        // reaches the default branch with a number.
        switch (field) {
            case TotalUnrealizedPL: return FormatType.TotalUnrealizedPL;
            case TotalRealizedPL: return FormatType.TotalRealizedPL;
            case TotalPL: return FormatType.TotalPL;
            case TotalPLPct: return FormatType.TotalPLPct;
            case AccruedFee: return FormatType.TotalFee;
            case AccruedCost: return FormatType.TotalCost;
            case TotalAsset: return FormatType.TotalAsset;
            case TotalCashBal: return FormatType.TotalCashBalance;
            default: return FormatType.TotalMarketValue;
        }
    }
}
