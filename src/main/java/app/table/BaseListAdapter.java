package app.table;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.settings2.AppConfig;
import span.SpanHolder;

/**
 * Adapter of a sectioned table list: each section is a header followed by its rows. The list's
 * positions are mapped to (section, row) and the header or row view is asked for; subclasses
 * give the counts and the views under any of the names of each family (header views take
 * (section, convertView, parent), row views (parent, convertView, section, row)). Views leaving
 * the screen are handed to the recycle family with the row object in their tag.
 */
public abstract class BaseListAdapter extends TableAdapter implements app.ui6.SectionedAdapter {

    /** Settings, under each name the subclasses use. */
    public final AppConfig config = AppConfig.getInstance();
    public final AppConfig appConfig = config;
    public final AppConfig display = config;

    public final Activity activity;
    public final Context context;
    public final CustListView listView;
    public final CustListView custListView;
    public final ViewGroup listParent;
    public TableBaseView tableView = null;
    public CustSwipeRefreshLayout refreshLayout = null;
    /** The header row views of the table, once built. */
    public SpanHolder header = null;

    // size and layout
    public int width = 0;
    public int height = 0;
    public int layoutWidth = 0;
    public int layoutHeight = 0;
    public int layoutMode = 0;
    public int columnWidth = 0;
    /** The rows' sideways offset (the last synced scroll) and the list's vertical one; new rows start there. */
    public int scrollX = 0;
    public int scrollY = 0;
    public int itemHeight = 0;
    public int padding = 0;
    public int leftPad = 0;
    public int rightPad = 0;
    public int textSize = 0;
    public float textScale = 1f;
    public int rowStyle = 0;
    public int rowMode = 0;
    public int listMode = 0;
    public int styleType = 0;
    public int styleSize = 0;
    public int headerStyle = 0;
    public int headerSize = 0;
    public int evenRowColor = 0;
    public int oddRowColor = 0;
    public boolean highlight = false;
    public boolean highlightRow = false;
    public int selectedPosition = -1;
    public int pageSize = 0;
    public int pageRows = 0;
    /** Rows to show when set (Integer.MIN_VALUE = unset). */
    public int itemCount = Integer.MIN_VALUE;

    // columns and sorting
    public ChartView rowContext = null;
    public final ArrayList columns = new ArrayList();
    public int[] columnWidths = new int[0];
    public QuoteField sortField = QuoteField.None;
    public QuoteField sortColumn = QuoteField.None;
    /** The sorted column runs ascending (false: descending). */
    public boolean sortAscending = true;
    public FieldUpdate sortOrder = FieldUpdate.None;

    // stores and listeners the rows use
    public app.settings2.AlertStore orderStore = app.settings2.AlertStore.getInstance();
    public app.settings2.QuoteStore quoteStore = app.settings2.QuoteStore.getInstance();
    public Object cellListener = null;
    /** Ids of the rows ticked in a multi-select list (e.g. orders to cancel together). */
    public final ArrayList selectedIds = new ArrayList();

    public BaseListAdapter(Activity activity, CustListView listView) {
        this.activity = activity;
        this.context = activity;
        this.listView = listView;
        this.custListView = listView;
        this.listParent = listView;
        if (listView != null) {
            listView.setRecyclerListener(new AbsListView.RecyclerListener() {
                @Override
                public void onMovedToScrapHeap(View view) {
                    Object tag = view.getTag();
                    recycleItem(tag != null ? tag : view);
                }
            });
        }
    }

    // ---- sizes ----

    /** The table's size changed: rows are laid out for it again. */
    @Override
    public void setViewSize(int w, int h) {
        width = layoutWidth = w;
        height = layoutHeight = h;
        notifyDataSetChanged();
    }

    public void resize(int w, int h) {
        setViewSize(w, h);
    }

    /** Posts the adapter's UI work on the main thread. */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** The list's size (the same as setViewSize). */
    public void setSize(int w, int h) {
        setViewSize(w, h);
    }

    /** The column layout the rows are built for. */
    public void setColumns(ChartView spec) {
        rowContext = spec;
        notifyDataSetChanged();
    }

    /** The column set the rows show: the spec's fields and widths (dp), in column order. */
    public void setSpec(TableSpec spec) {
        synchronized (columns) {
            columns.clear();
            if (spec != null) {
                columns.addAll(spec.fields);
            }
        }
        int n = spec != null ? spec.widths.size() : 0;
        int[] widths = new int[n];
        for (int i = 0; i < n; i++) {
            widths[i] = spec.widths.get(i);
        }
        columnWidths = widths;
        notifyDataSetChanged();
    }

    public void setRowSpec(ChartView spec) {
        setColumns(spec);
    }

    /** The table model (column layout) the rows are drawn with; the same as setColumns. */
    public void setTableModel(ChartView spec) {
        setColumns(spec);
    }

    public void reloadData() {
        notifyDataSetChanged();
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    /** Shows the adapter's current rows again. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * While a finger holds a row's cells sideways, a change binds the shown rows again in place:
     * laying the list out anew would take the finger's drag from the row.
     */
    @Override
    public void notifyDataSetChanged() {
        boolean held = false;
        for (int i = 0; listView != null && i < listView.getChildCount(); i++) {
            Object tag = listView.getChildAt(i).getTag();
            held |= tag instanceof BaseRowView && ((BaseRowView) tag).scrollView != null && ((BaseRowView) tag).scrollView.userScrolling;
        }
        if (held && listView.getCount() == listView.getAdapter().getCount()) {
            int first = listView.getFirstVisiblePosition();
            int i = 0;
            while (i < listView.getChildCount() && listView.getAdapter().getView(first + i, listView.getChildAt(i), listView) == listView.getChildAt(i)) i++;
            if (i == listView.getChildCount()) return;
        }
        super.notifyDataSetChanged();
    }

    /** A row's cells were scrolled sideways: the other rows follow. */
    public void syncScroll(CustHorizontalScrollView source) {
        int x = source.getScrollX();
        this.scrollX = x;
        if (listView == null) return;
        for (int i = 0; i < listView.getChildCount(); i++) {
            Object tag = listView.getChildAt(i).getTag();
            if (tag instanceof BaseRowView) {
                BaseRowView row = (BaseRowView) tag;
                if (row.scrollView != null && row.scrollView != source) {
                    row.scrollView.scrollToX(x);
                }
            }
        }
        if (tableView != null) tableView.syncHeaderScroll(x);
    }

    /** A button in a row was tapped: the table's listener hears of it. */
    public void onRowAction(View view, int section, int row, QuoteField field, int value) {
        if (tableView != null) tableView.onCellButton(view, section, row, field, value);
    }

    public void onButtonClick(View view, int row, int section, QuoteField field, int value) {
        onRowAction(view, section, row, field, value);
    }

    /** A button in the cell at (row, column) was tapped: as onCellButtonClick. */
    public void notifyAction(View view, int row, int column, QuoteField field, int value) {
        onCellButtonClick(view, row, column, field, value);
    }

    public void onCellButtonClick(View view, int row, int column, QuoteField field, int value) {
        onRowAction(view, 0, row, field, value);
    }

    /** A control in the row at (row, section) was tapped: the same as onButtonClick. */
    public void onCellAction(View view, int row, int section, QuoteField field, int value) {
        onButtonClick(view, row, section, field, value);
    }

    /** A button in a row's cell (row, column) was tapped: onCellButtonClick. */
    public void dispatchClick(View view, int row, int column, QuoteField field, int value) {
        onCellButtonClick(view, row, column, field, value);
    }

    /** A row was tapped: the table's listener hears of it. */
    public void handleItemClick(View view, int position) {
        if (tableView != null) tableView.onRowClicked(view, position);
    }

    // ---- section counts (any one name may be given) ----

    public int getSectionCount() {
        return getGroupCount();
    }

    public int getGroupCount() {
        return getHeaderCount();
    }

    public int getHeaderCount() {
        return getTotalCount();
    }

    public int getTotalCount() {
        return 1;
    }

    // ---- row counts ----

    public int getRowCount(int section) {
        return getChildrenCount(section);
    }

    public int getChildrenCount(int section) {
        return getChildCount(section);
    }

    public int getChildCount(int section) {
        return getItemCount(section);
    }

    public int getItemCount(int section) {
        return getSubItemCount(section);
    }

    public int getSubItemCount(int section) {
        return getSectionValue(section);
    }

    public int getSectionValue(int section) {
        return getChildType(section);
    }

    /** The rows in a section, under the name some adapters give it. */
    public int getChildType(int section) {
        return 0;
    }

    public int getColumnCount() {
        return rowContext == null ? 1 : rowContext.getColumnCount();
    }

    // ---- view types ----

    @Override
    public int getItemViewType(int position) {
        return getRowViewType(position);
    }

    public int getRowViewType(int position) {
        int[] sr = locate(position);
        return sr[1] < 0 || getViewTypeCount() < 2 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, getRowViewTypeCount());
    }

    public int getRowViewTypeCount() {
        return getChildTypeCount();
    }

    public int getChildTypeCount() {
        return getGroupTypeCount();
    }

    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // ---- header views: (section, convertView, parent) ----

    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        return getGroupView(section, convertView, parent);
    }

    public View getGroupView(int section, View convertView, ViewGroup parent) {
        return getChildView(section, convertView, parent);
    }

    public View getChildView(int section, View convertView, ViewGroup parent) {
        return getRowView(section, convertView, parent);
    }

    public View getRowView(int section, View convertView, ViewGroup parent) {
        return buildView(section, convertView, parent);
    }

    public View buildView(int section, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(activity);
    }

    // ---- row views: (parent, convertView, section, row) ----

    public View getRowView(ViewGroup parent, View convertView, int section, int row) {
        return getChildView(parent, convertView, section, row);
    }

    public View getChildView(ViewGroup parent, View convertView, int section, int row) {
        return getItemView(parent, convertView, section, row);
    }

    public View getItemView(ViewGroup parent, View convertView, int section, int row) {
        return getGroupView(parent, convertView, section, row);
    }

    public View getGroupView(ViewGroup parent, View convertView, int section, int row) {
        return getHeaderView(parent, convertView, section, row);
    }

    public View getHeaderView(ViewGroup parent, View convertView, int section, int row) {
        return getDropDownView(parent, convertView, section, row);
    }

    public View getDropDownView(ViewGroup parent, View convertView, int section, int row) {
        return getView(parent, convertView, section, row);
    }

    public View getView(ViewGroup parent, View convertView, int section, int row) {
        return convertView != null ? convertView : new View(activity);
    }

    // ---- recycling (any one name may be given) ----

    public void recycleItem(Object row) {
        recycle(row);
    }

    public void recycle(Object row) {
        recycleView(row);
    }

    public void recycleView(Object row) {
        recycleViews(row);
    }

    public void recycleViews(Object row) {
        recycleHolder(row);
    }

    public void recycleHolder(Object row) {
        clearView(row);
    }

    public void clearView(Object row) {
        releaseView(row);
    }

    public void releaseView(Object row) {
        releaseItem(row);
    }

    public void releaseItem(Object row) {
        resetHolder(row);
    }

    public void resetHolder(Object row) {
    }

    // ---- position mapping ----

    /**
     * The (section, row) at a list position; row -1 is the section's header. When the adapter has
     * no header type (getChildTypeCount 0) or the sections do not add up to getCount, every
     * position is a row of section 0.
     */
    public final int[] locate(int position) {
        int sections = getSectionCount();
        int total = 0;
        for (int s = 0; s < sections; s++) {
            total += 1 + Math.max(0, getRowCount(s));
        }
        if (total != getCount() || getChildTypeCount() == 0) {
            return new int[] { 0, position };
        }
        int p = position;
        for (int s = 0; s < sections; s++) {
            if (p == 0) return new int[] { s, -1 };
            p--;
            int rows = Math.max(0, getRowCount(s));
            if (p < rows) return new int[] { s, p };
            p -= rows;
        }
        return new int[] { Math.max(0, sections - 1), p };
    }

    /** The section of a list position (its header or one of its rows); -1 when out of range. */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        return locate(position)[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] sr = locate(position);
        View v = sr[1] < 0 ? getHeaderView(sr[0], convertView, parent)
                : getRowView(parent, convertView, sr[0], sr[1]);
        if (v == null) v = new View(activity);
        if (evenRowColor != 0 || oddRowColor != 0) {
            v.setBackgroundColor(position % 2 == 0 ? evenRowColor : oddRowColor);
        }
        return v;
    }
}
