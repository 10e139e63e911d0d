package app.table;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * Header row of a table list: a title cell per column of the adapter's ChartView, in the same
 * widths and alignment as the rows under it.
 */
public class RowHolder extends BaseRowView {

    public RowHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        compact = true;
    }

    @Override
    public View makeCell(RowContext ctx) {
        TextView tv = new TextView(activity);
        tv.setGravity(gravityOf(ctx.headerAlign) | Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * textScale);
        tv.setPadding(dp(2), 0, dp(2), 0);
        tv.setText(ctx.titleText(activity));
        return tv;
    }

    /** Header row index and the list's selected row (the header is in section 0). */
    public void bind(int pos, int selected) {
        bind(0, pos, selected);
    }

    /** Column titles in the app's current language. */
    public void applyLanguage() {
        applyLanguage(config.language);
        updateText();
    }

    /** Title colours of the app's current theme. */
    public void applyTheme() {
        applyTheme(config.colorTheme);
        updateStyle();
    }

    /** Scrolls the header cells sideways to the list's offset x (a single row has no y offset). */
    public void setScroll(int x, int y) {
        if (scrollView != null) {
            scrollView.scrollToX(x);
        }
    }

    /** Row index and layout mode of the header. */
    public void setPosition(int pos, int mode) {
        setPosition(0, pos, mode);
    }

    /** Shows the column titles again (after a language change). */
    public void updateText() {
        if (chart == null) return;
        int cell = 0;
        for (RowContext ctx : chart.rows) {
            if (!ctx.visible) continue;
            if (cell >= cellViews.size()) break;
            View v = cellViews.get(cell++);
            if (v instanceof TextView) ((TextView) v).setText(ctx.titleText(activity));
        }
    }

    /** Titles in the caption colour. */
    public void updateStyle() {
        for (View v : cellViews) {
            if (v instanceof TextView) PriceColorizer.colorizeText((TextView) v, TextStyle.StyleCaption);
        }
    }

    public void setPadding(int left, int right) {
        leftPad = left;
        rightPad = right;
        if (cells.content != null) {
            cells.content.setPadding(dp(4 + left), 0, dp(4 + right), 0);
        }
    }

    public void setPosition(int pos, boolean highlightRow) {
        setPosition(0, pos, layoutMode);
        setHighlight(highlightRow);
    }

    public void refreshLabels() {
        updateText();
    }

    public void refreshColors() {
        updateStyle();
    }

    public void updateColors() {
        updateStyle();
    }

    public void setHeaderMode(boolean header) {
        compact = header;
    }

    /** Background of the header line (even colour; odd is kept for the rows). */
    public void setRowColors(int even, int odd) {
        if (cells.bgView != null) cells.bgView.setBackgroundColor(even);
    }

    /** Marks the sorted column's title with an arrow. */
    public void setSortState(app.data2.QuoteField field, app.data2.FieldUpdate order) {
        updateText();
        if (chart == null || field == null || order == null || order == app.data2.FieldUpdate.None) return;
        int cell = 0;
        for (RowContext ctx : chart.rows) {
            if (!ctx.visible) continue;
            if (cell >= cellViews.size()) break;
            View v = cellViews.get(cell++);
            if (ctx.field == field && v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(tv.getText() + (order == app.data2.FieldUpdate.Ascending ? " \u25B2" : " \u25BC"));
            }
        }
    }

    public void updateSize() {
        applyTextSize();
    }

    public void applyHeaderStyle(int style, int size) {
        rowStyle = style;
        setTextSize(size);
        updateStyle();
    }

    public void onDataChanged(int sectionIndex, int listMode) {
        setPosition(sectionIndex, 0, listMode);
        updateText();
    }

    public void reset() {
        setHighlight(false);
        updateText();
    }
}
