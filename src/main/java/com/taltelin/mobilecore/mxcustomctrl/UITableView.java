package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data2.QuoteField;
import app.table.TableParent;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import recycler.TableAdapter;
import recycler.ViewHolder;

/**
 * Table of sections of rows, each section under an optional header, with an optional footer
 * and a loading row. Rows and headers come from the table's listener (a RowAdapterListener set
 * as tableListener, listener, delegate or adapterListener); tapping a row reports it back, and in
 * edit mode a row dragged by its handle (imgDrag) reports its move.
 */
public class UITableView extends TableParent {

    public static final int TYPE_ROW = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_LOADING = 3;

    /** One entry of the flattened table. */
    public static final class Entry {
        public final int type;
        public final int section;
        public final int row;

        public Entry(int type, int section, int row) {
            this.type = type;
            this.section = section;
            this.row = row;
        }
    }

    /** Holder of the loading row and of the footer view. */
    public static final class PlainHolder extends ViewHolder {
        public PlainHolder(View v) {
            super(v);
        }
    }

    /** Bridges the sections and rows to the table's positions. */
    public final class SectionAdapter extends TableAdapter {
        @Override
        public ViewHolder createHolder(TableParent parent, int viewType) {
            RowAdapterListener src = source();
            if (viewType == footerType) viewType = TYPE_FOOTER;
            switch (viewType) {
                case TYPE_HEADER: {
                    ListCellHolder h = pendingHeader;
                    pendingHeader = null;
                    if (h == null && src != null) h = src.createHeader(UITableView.this, UITableView.this);
                    return h != null ? h : new PlainHolder(new View(getContext()));
                }
                case TYPE_FOOTER: {
                    View v = footerHolder != null ? footerHolder.itemView : new View(getContext());
                    return footerHolder != null ? footerHolder : new PlainHolder(v);
                }
                case TYPE_LOADING: {
                    FrameLayout box = new FrameLayout(getContext());
                    ProgressBar bar = new ProgressBar(getContext());
                    bar.setIndeterminate(true);
                    box.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
                    return new PlainHolder(box);
                }
                default: {
                    ListCellHolder h = src == null ? null : src.createRow(UITableView.this, UITableView.this);
                    if (h == null) return new PlainHolder(new View(getContext()));
                    final ListCellHolder holder = h;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRowClicked(holder);
                        }
                    });
                    View handle = holder.itemView.findViewById(app.res.ViewIds.imgDrag);
                    if (handle != null) {
                        handle.setOnTouchListener(new RowDrag(holder));
                    }
                    return holder;
                }
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public int getItemViewType(int position) {
            int type = entries.get(position).type;
            return type == TYPE_FOOTER ? footerType : type;
        }

        @Override
        public void bindHolder(ViewHolder holder, int position) {
            Entry e = entries.get(position);
            RowAdapterListener src = source();
            if (!(holder instanceof ListCellHolder) || src == null) return;
            ListCellHolder cell = (ListCellHolder) holder;
            if (e.type == TYPE_ROW) {
                cell.groupIndex = e.section;
                cell.rowIndex = e.row;
                if (rowHeightFactor > 0) {
                    cell.itemView.setMinimumHeight(defaultRowHeight * rowHeightFactor / 20);
                    // a row of a fixed height is measured at it: it grows to the factor's height
                    ViewGroup.LayoutParams lp = cell.itemView.getLayoutParams();
                    if (lp.height > 0) lp.height = Math.max(lp.height, cell.itemView.getMinimumHeight());
                }
                cell.itemView.setSelected(e.section == selectedSection && e.row == selectedRow);
                src.bindRow(UITableView.this, cell, e.section, e.row);
            } else if (e.type == TYPE_HEADER) {
                cell.groupIndex = e.section;
                cell.rowIndex = -1;
                src.bindHeader(UITableView.this, cell, e.section);
            }
        }

        /** A row or header takes the theme's colours and the language's words, now and when they change. */
        @Override
        public void attachHolder(ViewHolder holder) {
            if (!(holder instanceof ListCellHolder)) return;
            ListCellHolder.cellState.subscribe(holder, QuoteField.CurrLang);
            ListCellHolder.cellState.subscribe(holder, QuoteField.CurrTheme);
            ((ListCellHolder) holder).onState(ListCellHolder.cellState.theme);
            ((ListCellHolder) holder).onAction(ListCellHolder.cellState.language);
        }

        @Override
        public void detachHolder(ViewHolder holder) {
            ListCellHolder.cellState.unsubscribe(holder, QuoteField.CurrLang);
            ListCellHolder.cellState.unsubscribe(holder, QuoteField.CurrTheme);
        }

        /** A row leaving for the pool is emptied (a cached one stays bound, shown again as it is). */
        @Override
        public void recycleHolder(ViewHolder holder) {
            RowAdapterListener src = source();
            if (holder instanceof ListCellHolder && holder.itemViewType == TYPE_ROW && src != null) {
                src.unbindRow((ListCellHolder) holder);
            }
        }
    }

    /** In edit mode, a row held by its drag handle moves to the row of its section it is let go on. */
    public final class RowDrag implements View.OnTouchListener {
        public final ListCellHolder holder;

        public RowDrag(ListCellHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!editMode) return false;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                requestDisallowInterceptTouchEvent(true);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                moveRow(holder.position, positionAt(event.getRawY()));
            }
            return true;
        }
    }

    public Object tableListener = null;
    public Object listener = null;
    public Object delegate = null;
    public Object adapterListener = null;

    public final ArrayList<Entry> entries = new ArrayList<Entry>();
    public final SectionAdapter sectionAdapter = new SectionAdapter();
    public SwipeRefreshLayout refreshLayout = null;
    public boolean refreshEnabled = true;
    public boolean editMode = false;
    public boolean isActive = true;
    public boolean active = true;
    public boolean interactive = true;
    public boolean loading = false;
    public boolean hasHeaders = false;
    public boolean headersProbed = false;
    public ListCellHolder pendingHeader = null;
    public ListCellHolder footerHolder = null;
    /** View type of the current footer: a new footer takes a new type, so no pooled footer stands in for it. */
    private int footerType = TYPE_FOOTER;
    /** Row height in twentieths of the standard row height (0 = the row's own height). */
    public int rowHeightFactor = 0;
    public int selectedSection = -1;
    public int selectedRow = -1;

    public UITableView(Context context) {
        this(context, null);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(sectionAdapter);
    }

    /** The listener given under any of its names. */
    public final RowAdapterListener source() {
        Object[] all = { tableListener, listener, delegate, adapterListener };
        for (Object o : all) {
            if (o instanceof RowAdapterListener) return (RowAdapterListener) o;
        }
        return null;
    }

    /** Flattens the sections into table entries. */
    public final void rebuildEntries() {
        entries.clear();
        RowAdapterListener src = source();
        if (src != null) {
            if (!headersProbed) {
                pendingHeader = src.createHeader(this, this);
                hasHeaders = pendingHeader != null;
                headersProbed = true;
            }
            // A list with no sections is one plain section (its rows, no header).
            int count = src.getSectionCount();
            int sections = count <= 0 ? 1 : count;
            for (int s = 0; s < sections; s++) {
                if (hasHeaders && count > 0) entries.add(new Entry(TYPE_HEADER, s, -1));
                int rows = Math.max(0, src.getRowCount(s));
                for (int r = 0; r < rows; r++) entries.add(new Entry(TYPE_ROW, s, r));
            }
        }
        if (footerHolder != null) entries.add(new Entry(TYPE_FOOTER, -1, -1));
        if (loading) entries.add(new Entry(TYPE_LOADING, -1, -1));
    }

    public void reloadData() {
        rebuildEntries();
        dataObserver.onChanged();
    }

    public void reloadData(boolean keepScroll) {
        if (!keepScroll) {
            firstPosition = 0;
            firstOffset = 0;
        }
        reloadData();
    }

    public void reloadTable() {
        reloadData();
    }

    /** Binds the shown rows again; when the source's rows came or went, lays them out anew. */
    public void refresh() {
        int count = entries.size();
        rebuildEntries();
        if (entries.size() != count) dataObserver.onChanged();
        else if (count > 0) dataObserver.onItemsUpdated(0, count);
    }

    public void refreshVisible(boolean force) {
        if (!force && !isActive) return;
        refresh();
    }

    public void refreshAll(boolean force) {
        if (!force && !isActive) return;
        reloadData();
    }

    public void setTableFooterView(ListCellHolder footer) {
        if (footer != footerHolder) footerType = Math.max(footerType, TYPE_LOADING) + 1;
        footerHolder = footer;
        reloadData();
    }

    public void setLoading(boolean show) {
        if (loading == show) return;
        loading = show;
        reloadData();
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        refresh();
    }

    public void setInteractive(boolean on) {
        interactive = on;
        scrollEnabled = on;
        setEnabled(on);
    }

    /** Back to the top. */
    public void resetScroll(boolean animated) {
        scroller.forceFinished(true);
        scrollToPosition(0);
    }

    /** The pull-to-refresh layout around the table (else the parent one is found when attached). */
    public void setRefreshLayout(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
        if (layout != null) {
            layout.setEnabled(refreshEnabled);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) refreshLayout.setRefreshing(refreshing);
    }

    /** The row of the clicked holder is selected and reported to the listener. */
    public final void onRowClicked(ListCellHolder holder) {
        int pos = holder.position;
        if (pos < 0 || pos >= entries.size()) return;
        Entry e = entries.get(pos);
        if (e.type != TYPE_ROW) return;
        selectedSection = e.section;
        selectedRow = e.row;
        RowAdapterListener src = source();
        if (src != null) src.onRowSelected(this, e.section, e.row);
    }

    /** The table position of the shown row at this screen height, or -1. */
    public final int positionAt(float rawY) {
        int[] at = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(at);
            if (rawY >= at[1] && rawY < at[1] + child.getHeight() && getHolder(child) != null) {
                return getHolder(child).position;
            }
        }
        return -1;
    }

    /** A row dragged from one position onto another of its section: the listener hears the move. */
    public final void moveRow(int from, int to) {
        if (from < 0 || to < 0 || from == to || from >= entries.size() || to >= entries.size()) return;
        Entry a = entries.get(from);
        Entry b = entries.get(to);
        RowAdapterListener src = source();
        if (a.type != TYPE_ROW || b.type != TYPE_ROW || a.section != b.section || src == null) return;
        src.onItemMoved(a.row, b.row);
        reloadData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent p = getParent();
        if (refreshLayout == null && p instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) p;
            refreshLayout.setEnabled(refreshEnabled);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (entries.isEmpty() && source() != null) rebuildEntries();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
