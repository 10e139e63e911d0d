package fundamental;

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

import app.res.ColorIds;
import app.table.BaseListAdapter;
import app.text.UiUtil;
import data.SectionType;

/**
 * Table of one fundamental section (year end, statements, ratios, entitlements): each row shows
 * its caption in a title column of the set title size, then its values. A row is a list or array
 * of cell texts; any other object shows as one cell.
 */
public final class GroupAdapter extends BaseListAdapter {

    public SectionType sectionType = SectionType.None;
    public final ArrayList items = new ArrayList();
    public int titleWidth = 0;
    public int titleHeight = 0;
    public int captionColor = 0;
    public int valueColor = 0;

    public GroupAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
        applyStyle();
    }

    /** Replaces the rows and redraws the list. */
    public final void setItems(List rows) {
        synchronized (items) {
            items.clear();
            if (rows != null) items.addAll(rows);
        }
        notifyDataSetChanged();
    }

    /** Size of the caption column, in pixels; 0 leaves it to the text. */
    public final void setTitleSize(int width, int height) {
        titleWidth = width;
        titleHeight = height;
        notifyDataSetChanged();
    }

    /** Takes the row and text colours of the current theme. */
    public final void applyStyle() {
        evenRowColor = UiUtil.getColor(ColorIds.BGCOLOR_ROW_NORMAL_EVEN);
        oddRowColor = UiUtil.getColor(ColorIds.BGCOLOR_ROW_NORMAL_ODD);
        captionColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        valueColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        synchronized (items) {
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getRowCount(int section) {
        return getCount();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final List<String> cells = cellsOf(getItem(position));
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
        }
        // Keeps one text view per cell, reusing those the recycled row already has.
        while (row.getChildCount() > Math.max(1, cells.size())) {
            row.removeViewAt(row.getChildCount() - 1);
        }
        while (row.getChildCount() < Math.max(1, cells.size())) {
            TextView t = new TextView(activity);
            t.setSingleLine(true);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            t.setPadding(UiUtil.toPx(4), UiUtil.toPx(2), UiUtil.toPx(4), UiUtil.toPx(2));
            row.addView(t);
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView t = (TextView) row.getChildAt(i);
            t.setText(i < cells.size() ? cells.get(i) : "");
            LinearLayout.LayoutParams lp;
            if (i == 0) {
                lp = new LinearLayout.LayoutParams(titleWidth > 0 ? titleWidth : 0,
                        titleHeight > 0 ? titleHeight : ViewGroup.LayoutParams.WRAP_CONTENT,
                        titleWidth > 0 ? 0f : 1f);
                t.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                t.setTextColor(captionColor);
            } else {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                t.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                t.setTextColor(valueColor);
            }
            t.setLayoutParams(lp);
        }
        row.setBackgroundColor(position % 2 == 0 ? evenRowColor : oddRowColor);
        return row;
    }

    /** The cell texts of a row. */
    public static List<String> cellsOf(Object row) {
        ArrayList<String> cells = new ArrayList<>();
        if (row instanceof List) {
            for (Object o : (List) row) cells.add(o != null ? o.toString() : "");
        } else if (row instanceof Object[]) {
            for (Object o : (Object[]) row) cells.add(o != null ? o.toString() : "");
        } else if (row != null) {
            cells.add(row.toString());
        }
        return cells;
    }
}
