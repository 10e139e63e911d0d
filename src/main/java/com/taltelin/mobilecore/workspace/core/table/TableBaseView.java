/*
 * Builds a vertical layout of a top panel holding the header row, a middle frame that stacks the
 * list, a hidden loading overlay and a hidden button, and an empty bottom panel, and records them
 * all in one StockPadLayout. setAdapter links the adapter back to this view and builds the header
 * from the adapter's rowContext; header taps change sortField and sortOrder, push both into the
 * adapter and redraw. Most setters end in buildHeader when the columns change, or in reloadTable
 * when the rows must be bound again. setActive and setDirty together hold a reload back until the
 * table is both active and dirty, and reloadTable clears dirty. Sideways scrolling runs both ways:
 * dragging the header calls adapter.syncScroll, and syncHeaderScroll moves the header.
 */
package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.data2.ColorTheme;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.lang.Language;
import app.table.BaseListAdapter;
import app.table.BaseRowView;
import app.table.ChartView;
import app.table.ColorAware;
import app.table.RowContext;
import app.ui6.DialogListener;
import app.ui6.RowListener;
import app.ui6.ScrollListener;
import options.StockPadLayout;

/**
 * Table of the workspace screens: a header line with the column titles (from the adapter's
 * ChartView; tapping a sortable title sorts by it), the rows in a CustListView given by a
 * BaseListAdapter, a footer panel and a loading overlay. The fixed columns stay while the others
 * scroll sideways together with the rows.
 */
public class TableBaseView extends LinearLayout {

    /** The table's views (one object under each name the screens use). */
    public final StockPadLayout views = new StockPadLayout(0);
    /**
     * These names and those below are all the same views object.
     */
    public final StockPadLayout listPane = views;
    public final StockPadLayout layout = views;
    public final StockPadLayout listHolder = views;
    public final StockPadLayout contentViews = views;
    public final StockPadLayout content = views;
    public final StockPadLayout tableHolder = views;
    public final StockPadLayout table = views;
    /** Rows answer taps (onRowClicked) only while this is set; a ticket's trade log clears it. */
    public boolean rowClickable = true;
    public final StockPadLayout binding = views;
    public final StockPadLayout viewHolder = views;
    public final StockPadLayout listContainer = views;
    public final StockPadLayout holder = views;
    public final StockPadLayout header = views;

    /**
     * Found by unwrapping the context; null when no Activity is in its chain. hostActivity holds
     * the same value.
     */
    public final Activity activity;
    public final Activity hostActivity;
    public final Context context;
    public final CustListView listView;
    public final LinearLayout headerRow;
    public final ArrayList<View> headerCells = new ArrayList<View>();
    /**
     * Non-null only while the header has a scrolling part; each buildHeader sets it again.
     */
    public CustHorizontalScrollView headerScroll = null;

    public BaseListAdapter adapter = null;
    public DialogListener listener = null;
    public Object delegate = null;
    public Object tableListener = null;
    public Object eventListener = null;

    /**
     * Both None means unsorted; onHeaderClicked resets the field whenever the order becomes None.
     */
    public QuoteField sortField = QuoteField.None;
    public FieldUpdate sortOrder = FieldUpdate.None;
    public boolean sortable = false;
    public boolean scrollable = true;
    public boolean fixedColumns = false;
    public boolean headerVisible = true;
    public boolean sectionsEnabled = false;
    public boolean smoothScrollEnabled = true;
    public boolean scrollEnabled = true;
    /** The next reload builds every row view anew. */
    public boolean forceReload = false;
    public boolean compact = false;
    public boolean active = true;
    public boolean dirty = false;
    public boolean loading = false;
    /** 0 idle, 1 loading, 2 loaded, 3 done. */
    public int loadState = 0;
    /**
     * -1 means no row is selected.
     */
    public int selectedRow = -1;
    public Language language = null;
    public ColorTheme theme = null;

    public TableBaseView(Context context) {
        this(context, null);
    }

    public TableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = activityOf(context);
        hostActivity = activity;
        this.context = context;
        setOrientation(VERTICAL);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(VERTICAL);
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        // The header keeps at least 28dp of height even with no cells.
        headerRow.setMinimumHeight(dp(28));
        top.addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout middle = new FrameLayout(context);
        listView = new CustListView(context);
        // A generated id lets the list save and restore its state with the screen.
        listView.setId(View.generateViewId());
        middle.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout overlay = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        overlay.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the list, so when shown it covers the rows.
        overlay.setVisibility(View.INVISIBLE);
        middle.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button latest = new Button(context);
        // Hidden at first; when shown it sits at the top centre over the rows.
        latest.setVisibility(View.GONE);
        middle.addView(latest, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // Height 0 with weight 1 gives the middle all the height that the top and bottom panels
        // leave.
        addView(middle, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(VERTICAL);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        views.topPanel = top;
        views.header = headerRow;
        views.listView = listView;
        views.content = middle;
        views.overlay = overlay;
        views.latestButton = latest;
        views.bottomPanel = bottom;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This path checks itemClickEnabled; rowClickable is checked only in onRowClicked.
                if (adapter != null && itemClickEnabled) adapter.handleItemClick(view, position);
            }
        });
    }

    /**
     * Follows getBaseContext through the wrappers until an Activity appears; returns null once the
     * chain reaches a context that is not a wrapper.
     */
    public static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * The cast rounds down: 28dp gives 56 pixels at density 2.0 and 42 at 1.5.
     */
    public final int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    // ---- adapter ----

    public void setAdapter(BaseListAdapter a) {
        // The adapter gets a back reference; compact forces layout mode 1, otherwise the adapter
        // keeps its own mode.
        adapter = a;
        if (a != null) {
            a.tableView = this;
            a.layoutMode = compact ? 1 : a.layoutMode;
        }
        listView.setAdapter(a);
        // The header depends on the adapter's columns, so it is rebuilt here; a null adapter hides
        // it.
        buildHeader();
    }

    public final BaseListAdapter getAdapter() {
        return adapter;
    }

    /** Taps on rows reach the adapter (off: the rows only show). */
    public boolean itemClickEnabled = true;

    public void setItemClickEnabled(boolean enabled) {
        itemClickEnabled = enabled;
    }

    /** Builds the header line from the adapter's columns. */
    public void buildHeader() {
        // Old cells and the old scroll part go first, so repeated calls never stack cells.
        headerRow.removeAllViews();
        headerCells.clear();
        headerScroll = null;
        ChartView spec = adapter == null ? null : adapter.rowContext;
        // With no spec, or the header turned off, it is gone; a spec without columns leaves an
        // empty but visible row.
        if (spec == null || spec.rows.isEmpty() || !headerVisible) {
            headerRow.setVisibility(spec == null || !headerVisible ? View.GONE : View.VISIBLE);
            return;
        }
        headerRow.setVisibility(View.VISIBLE);
        int fixed = spec.getFixedCount();
        int count = spec.rows.size();
        // A scrolling part exists only when some but not all columns are fixed: 2 fixed of 6 puts
        // columns 2 to 5 in it, while 0 or 6 fixed puts every cell in the row itself.
        boolean scrolls = fixed > 0 && fixed < count;
        LinearLayout scrollCells = null;
        if (scrolls) {
            headerScroll = new CustHorizontalScrollView(getContext());
            headerScroll.setHorizontalScrollBarEnabled(false);
            headerScroll.scrollListener = new ScrollListener() { // the header dragged sideways: the rows follow
                @Override
                public void onScrolled(CustHorizontalScrollView header, int x) {
                    // While scrolling, the rows follow only when the user drags, so a scrollToX
                    // from syncHeaderScroll is not sent back to the adapter; on stop they are
                    // synced either way.
                    if (header.userScrolling && adapter != null) adapter.syncScroll(header);
                }

                @Override
                public void onScrollStopped(CustHorizontalScrollView header) {
                    if (adapter != null) adapter.syncScroll(header);
                }
            };
            scrollCells = new LinearLayout(getContext());
            scrollCells.setOrientation(HORIZONTAL);
            headerScroll.addView(scrollCells);
        }
        for (int i = 0; i < count; i++) {
            final RowContext ctx = spec.rows.get(i);
            // Hidden columns get no cell, but i still counts them, so fixed is compared with
            // indexes that include hidden columns.
            if (!ctx.visible) continue;
            TextView tv = new TextView(getContext());
            tv.setText(ctx.titleText(getContext()));
            tv.setGravity(BaseRowView.gravityOf(ctx.headerAlign) | Gravity.CENTER_VERTICAL);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setPadding(dp(2), dp(4), dp(2), dp(4));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ctx is final per cell, so each title sorts by its own field.
                    onHeaderClicked(ctx.field);
                }
            });
            boolean inScroll = scrolls && i >= fixed;
            // A positive spec width is taken in dp; otherwise scrolling cells get 80dp and fixed
            // cells share the row's width by weight.
            LinearLayout.LayoutParams lp = ctx.width > 0
                    ? new LinearLayout.LayoutParams(dp(ctx.width), LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(inScroll ? dp(80) : 0, LayoutParams.WRAP_CONTENT, inScroll ? 0f : 1f);
            (inScroll ? scrollCells : headerRow).addView(tv, lp);
            headerCells.add(tv);
        }
        if (scrolls) {
            // The scrolling part comes after the fixed cells and takes the width they leave.
            headerRow.addView(headerScroll, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            // scrolls can be true only when rowContext came from a non-null adapter.
            headerScroll.scrollToX(adapter.scrollX); // where the rows are scrolled sideways
        }
    }

    /** Sorts by the field: again on the same field turns the order. */
    public void onHeaderClicked(QuoteField field) {
        // Nothing happens unless the table is sortable and the field is a real column.
        if (!sortable || field == null || field == QuoteField.None) return;
        if (sortField == field) {
            // The same field moves on to the next order; a new field starts Ascending.
            sortOrder = sortOrder.next();
        } else {
            sortField = field;
            sortOrder = FieldUpdate.Ascending;
        }
        if (sortOrder == FieldUpdate.None) sortField = QuoteField.None;
        if (adapter != null) {
            // The adapter gets the field under both sortField and sortColumn.
            adapter.sortField = sortField;
            adapter.sortColumn = sortField;
            adapter.sortOrder = sortOrder;
            adapter.notifyDataSetChanged();
        }
    }

    /** The rows scrolled sideways: the header follows. */
    public void syncHeaderScroll(int x) {
        if (headerScroll != null) headerScroll.scrollToX(x);
    }

    /** A row was tapped: the listener hears its section and row. */
    public void onRowClicked(View view, int position) {
        if (adapter == null || !rowClickable) return;
        // locate gives {section, row}; selectedRow keeps the row within its section.
        int[] sr = adapter.locate(position);
        selectedRow = sr[1];
        // A listener may implement both interfaces; both are called, RowListener first.
        if (listener instanceof RowListener) {
            ((RowListener) listener).onCellClick(view, sr[0], sr[1]);
        }
        if (listener instanceof ColorAware) {
            ((ColorAware) listener).onItemClick(view, sr[0], sr[1]);
        }
    }

    /** A button in a row was tapped. */
    public void onCellButton(View view, int section, int row, QuoteField field, int value) {
        if (listener instanceof RowListener) {
            ((RowListener) listener).onCellClick(view, section, row);
        }
        // ColorAware hears the row and the field, not the section.
        if (listener instanceof ColorAware) {
            ((ColorAware) listener).onItemClick(view, row, field);
        }
    }

    /**
     * With redraw false only the stored selection changes; show scrolls the list, and never for a
     * negative row.
     */
    public void onRowSelected(int row, boolean show, boolean redraw) {
        selectedRow = row;
        if (adapter != null) {
            adapter.selectedPosition = row;
            if (redraw) adapter.notifyDataSetChanged();
        }
        if (show && row >= 0) listView.setSelection(row);
    }

    // ---- language and theme ----

    public void setLanguage(Language lang) {
        language = lang;
        // Titles are read again for the new language before the rows are bound again.
        buildHeader();
        reloadTable();
    }

    public void applyLanguage(Language lang) {
        setLanguage(lang);
    }

    public void setTheme(ColorTheme t) {
        theme = t;
        reloadTable();
    }

    public void applyTheme(ColorTheme t) {
        setTheme(t);
    }

    public void setColorTheme(ColorTheme t) {
        setTheme(t);
    }

    public void updateSpace(ColorTheme t) {
        setTheme(t);
    }

    // ---- options ----

    public void initView(boolean withHeader) {
        setHeaderVisible(withHeader);
    }

    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        buildHeader();
    }

    public void setShowHeader(boolean visible) {
        setHeaderVisible(visible);
    }

    public void setHeaderEnabled(boolean visible) {
        setHeaderVisible(visible);
    }

    public void setSortable(boolean s) {
        sortable = s;
    }

    public void setScrollable(boolean s) {
        scrollable = s;
        listView.setVerticalScrollBarEnabled(s);
    }

    public void enableSections(boolean on) {
        sectionsEnabled = on;
    }

    public void collapsePanel(ViewGroup panel) {
        if (panel != null) panel.setVisibility(View.GONE);
    }

    public void setCompact(boolean c) {
        compact = c;
        // Unlike setAdapter, turning compact off sets mode 0 instead of keeping the adapter's own
        // mode.
        if (adapter != null) adapter.layoutMode = c ? 1 : 0;
        reloadTable();
    }

    public void setCompactMode(boolean c) {
        setCompact(c);
    }

    /** Redraws the rows; keepPosition keeps the scroll position. */
    public void refresh(boolean keepPosition) {
        reloadData(keepPosition);
    }

    /** Rows take taps and scrolls only while enabled (e.g. not while the screen loads). */
    public void setInteractionEnabled(boolean enabled) {
        listView.setEnabled(enabled);
        listView.setClickable(enabled);
    }

    /** Whether rows answer taps. */
    public void setRowClickable(boolean clickable) {
        rowClickable = clickable;
    }

    public void setActive(boolean a) {
        // A reload postponed while inactive happens when the table becomes active.
        active = a;
        if (a && dirty) reloadTable();
    }

    public void setDirty(boolean d) {
        dirty = d;
        // While inactive the flag only stays set, and the reload waits for setActive(true).
        if (d && active) reloadTable();
    }

    // ---- loading ----

    public void showLoading(boolean show) {
        loading = show;
        loadState = show ? 1 : 2;
        // Hidden with INVISIBLE, so the frame's layout does not change.
        views.overlay.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** The rows are narrowed by a filter (the table redraws when this changes). */
    public boolean filtered = false;

    public void setFilter(boolean on) {
        // Setting the same state again does not reload.
        if (filtered == on) return;
        filtered = on;
        reloadTable();
    }

    /** Rows that fit the table's height: the adapter's row height becomes height / rows. */
    public int totalRow = 0;

    public void setTotalRow(int rows) {
        totalRow = rows;
        if (adapter != null && rows > 0) {
            // adapter.height wins when set, else the view's height; division rounds down, e.g. 600
            // / 7 gives 85, and before layout the height is 0. Rows of 0 or less only store
            // totalRow.
            int h = adapter.height > 0 ? adapter.height : getHeight();
            adapter.itemHeight = h / rows;
        }
    }

    public void refresh() {
        reloadTable();
    }

    /** Takes the column layout spec: the adapter's columns and the header line follow it. */
    public void applyConfig(ChartView spec) {
        if (adapter != null && spec != null) {
            adapter.setColumns(spec);
        }
        buildHeader();
    }

    // ---- data ----

    /** Rows are bound again from the adapter. */
    public void reloadTable() {
        // Cleared even when there is no adapter.
        dirty = false;
        if (adapter == null) return;
        // Setting the adapter again drops the recycled row views so each row is built anew, and
        // the first visible row is restored; the flag holds for one reload only.
        if (forceReload) {
            forceReload = false;
            int first = listView.getFirstVisiblePosition();
            listView.setAdapter(adapter);
            listView.setSelection(first);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** Applies scrollEnabled: a table that does not scroll shows all its rows. */
    public void applyScrollMode() {
        listView.setVerticalScrollBarEnabled(scrollEnabled);
        // With scrolling off, move events are consumed so the list cannot scroll while down and up
        // events still reach it as taps; with scrolling on the listener is removed.
        listView.setOnTouchListener(scrollEnabled ? null : new OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return event.getActionMasked() == android.view.MotionEvent.ACTION_MOVE;
            }
        });
    }

    public void reloadData() {
        reloadTable();
    }

    public void reloadData(boolean keepPosition) {
        // Read before the reload; 0 is already the top, so only positions above it are restored.
        int first = listView.getFirstVisiblePosition();
        reloadTable();
        if (keepPosition && first > 0) listView.setSelection(first);
    }

    /** The table's size changed: the adapter lays its rows out again. */
    public void relayout() {
        // Measured sizes are 0 before the first measure pass.
        if (adapter != null) adapter.setViewSize(getMeasuredWidth(), getMeasuredHeight());
        buildHeader();
    }

    public void refreshLayout() {
        relayout();
    }

    public void updateLayout() {
        relayout();
    }

    public void addFooter(View footer) {
        // A footer that already has a parent is not added; added footers are not selectable.
        if (footer != null && footer.getParent() == null) {
            listView.addFooterView(footer, null, false);
        }
    }

    public final int getFooterViewsCount() {
        return listView.getFooterViewsCount();
    }

    public void resetScroll(boolean animated) {
        // Scrolls smoothly only when both animated and smoothScrollEnabled are set; otherwise it
        // jumps.
        if (animated && smoothScrollEnabled) listView.smoothScrollToPosition(0);
        else listView.setSelection(0);
    }

    /** Back to the first row with nothing selected. */
    public void reset() {
        // Selection is cleared in both this view and the adapter before scrolling to the top and
        // binding the rows again.
        selectedRow = -1;
        if (adapter != null) adapter.selectedPosition = -1;
        resetScroll(false);
        reloadTable();
    }

    public void clear() {
        reset();
    }

    public void clearData() {
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The adapter hears only real size changes; width and layoutWidth take the same value.
        if (adapter != null && (w != oldw || h != oldh)) {
            adapter.width = adapter.layoutWidth = w;
            adapter.layoutHeight = h;
        }
    }
}
