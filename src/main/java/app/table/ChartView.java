package app.table;

import java.util.ArrayList;

import app.data2.QuoteField;

/**
 * Column layout of a table row: one RowContext per column (field, width, alignment, title,
 * visibility, cell kind), how many columns stay fixed while the rest scroll, and the margins.
 * Setters take one value per column; several names set the same property.
 */
public class ChartView {

    public final ArrayList<RowContext> rows = new ArrayList<RowContext>();
    public int rowCount = 0;
    public int columnCount = 0;
    public int groupCount = 0;
    public int rowSpan = 1;
    public int columnSpan = 1;
    public int sectionLevel = 0;
    public int fixedColumns = 0;
    public int frozenColumnCount = 0;
    public int visibleColumns = 0;
    public int visibleColumnCount = 0;
    public int width = 0;
    public boolean sortable = false;
    public int alignment = 0;
    public int style = 0;
    public Object title = null;
    public int[] margins = new int[0];
    /** How many of the columns sit in the row's left part; the rest are in its right part. */
    public int leftCount = 0;

    public ChartView() {
    }

    /** Drops every column and setting. */
    public void reset() {
        rows.clear();
        rowCount = columnCount = groupCount = 0;
        rowSpan = columnSpan = 1;
        sectionLevel = 0;
        fixedColumns = frozenColumnCount = 0;
        visibleColumns = visibleColumnCount = 0;
        width = 0;
        sortable = false;
        alignment = 0;
        style = 0;
        title = null;
        margins = new int[0];
        leftCount = 0;
    }

    /** Sizes the layout: columns in all, how many stay fixed, how many show at once. */
    public void init(int columns, int frozen, int visible) {
        columnCount = columns;
        rowCount = columns;
        groupCount = columns;
        fixedColumns = frozenColumnCount = frozen;
        visibleColumns = visibleColumnCount = visible;
        if (columns > 0) column(columns - 1);
    }

    /** The column at index, added (with any before it) when missing. */
    public final RowContext column(int index) {
        while (rows.size() <= index) {
            rows.add(new RowContext(rows.size()));
        }
        return rows.get(index);
    }

    public final int getColumnCount() {
        return Math.max(rows.size(), columnCount);
    }

    /** Columns that do not scroll. */
    public final int getFixedCount() {
        return Math.max(fixedColumns, frozenColumnCount);
    }

    /** Columns shown at once (0 = all). */
    public final int getVisibleCount() {
        return Math.max(visibleColumns, visibleColumnCount);
    }

    // ---- widths ----

    public void setWidths(int... w) {
        for (int i = 0; i < w.length; i++) column(i).width = w[i];
    }

    public void setColumnWidths(int... w) {
        setWidths(w);
    }

    public void setWidth(int w) {
        width = w;
    }

    // ---- visibility ----

    public void setVisibles(boolean... v) {
        setMultiline(v);
    }

    public void setColumnFlags(boolean... v) {
        setVisibles(v);
    }

    public void setHidden(boolean... h) {
        for (int i = 0; i < h.length; i++) column(i).visible = !h[i];
    }

    public void setMultiline(boolean... m) {
        for (int i = 0; i < m.length; i++) column(i).multiline = m[i];
    }

    // ---- fields ----

    public void setFields(QuoteField... f) {
        for (int i = 0; i < f.length; i++) column(i).setField(f[i]);
        if (columnCount < f.length) columnCount = f.length;
    }

    public void setColumnFields(QuoteField... f) {
        setFields(f);
    }

    // ---- alignment ----

    public void setAligns(int... a) {
        for (int i = 0; i < a.length; i++) {
            column(i).align = a[i];
            column(i).headerAlign = a[i];
        }
    }

    public void setAlignments(int... a) {
        setAligns(a);
    }

    public void setColumnGravity(int... a) {
        setAligns(a);
    }

    public void setCellGravity(int... a) {
        for (int i = 0; i < a.length; i++) column(i).align = a[i];
    }

    public void setHeaderGravity(int... a) {
        for (int i = 0; i < a.length; i++) column(i).headerAlign = a[i];
    }

    public void setAlignment(int a) {
        alignment = a;
    }

    // ---- titles ----

    /** Titles: string resource ids or strings. */
    public void setTitles(Object... t) {
        for (int i = 0; i < t.length; i++) {
            column(i).title = t[i];
            if (t[i] instanceof String) column(i).text = (String) t[i];
        }
    }

    public void setHeaders(Object... t) {
        setTitles(t);
    }

    public void setColumnTitles(Object... t) {
        setTitles(t);
    }

    public void setHeaderLabels(int... ids) {
        for (int i = 0; i < ids.length; i++) column(i).title = Integer.valueOf(ids[i]);
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setTitle(int resId) {
        title = Integer.valueOf(resId);
    }

    // ---- cell kinds ----

    public void setFormats(int... k) {
        for (int i = 0; i < k.length; i++) column(i).setKind(k[i]);
    }

    public void setCellTypes(int... k) {
        setFormats(k);
    }

    public void setStyles(int... s) {
        for (int i = 0; i < s.length; i++) column(i).style = s[i];
    }

    public void setStyle(int s) {
        style = s;
    }

    public void setSortable(boolean s) {
        sortable = s;
    }

    /** Margins in dp: left, right, then the gaps between cells. */
    public void setMargins(int... m) {
        margins = m.clone();
    }
}
