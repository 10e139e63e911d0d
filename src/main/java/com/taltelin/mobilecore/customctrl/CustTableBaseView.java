/*
 * Builds a list inside a pull-to-refresh layout, with a header bar, a shadow, a bottom-right
 * scroll-to-top button and a full-size busy overlay stacked over it. The same views are put into
 * the views, tableHolder and binding slot objects that other screen code reads. Scroll events go
 * to a TableScrollListener with an estimated pixel offset, and item clicks go to a
 * TableItemClickListener. setFooterState and onMoreLoaded decide whether the footer row shows its
 * spinner or is hidden. setAdapter attaches the footer before the adapter.
 */
package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.TableScreenViews;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.news2.NewsListFragment;
import app.table.BaseListAdapter;
import app.table.BaseRowView;
import app.ui6.TableItemClickListener;
import app.ui6.TableScrollListener;
import app.ui6.TableViewItem;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import options.StockPadLayout;

/**
 * Paged list (news headlines): pull to refresh, a "load more" footer that asks the owner for the
 * next page when the list is scrolled to its end, a scroll-to-top button and a pinned header
 * bar. views.a is the list, c the scroll-to-top button, e the header bar, f the footer, g the
 * busy indicator and h the header shadow.
 */
public class CustTableBaseView extends RelativeLayout {

    /**
     * The footer states passed to setFooterState; their values are the 1, 2 and 3 that its comment
     * names.
     */
    public static final int FOOTER_IDLE = 1;
    public static final int FOOTER_LOADING = 2;
    public static final int FOOTER_DONE = 3;

    /** The table's views in the slots the scroll code reads. */
    public final TableScreenViews views = new TableScreenViews(0);
    /** The list (slot a) for the screens that take the table as a holder. */
    public final TableScreenViews tableHolder = new TableScreenViews(0);
    /**
     * This is the same object as tableHolder, not a second one, so a slot written under either
     * name is seen under both.
     */
    public final TableScreenViews listHolder = tableHolder;
    public final StockPadLayout binding = new StockPadLayout(0);

    public final Activity activity;
    public final CustListView listView;
    public final CustSwipeRefreshLayout refreshLayout;
    public final LinearLayout footer;
    public final TextView footerText;
    public final ProgressBar footerBar;
    public final TableScrollListener scrollListener;

    public BaseListAdapter adapter = null;
    public NewsListFragment listFragment = null;
    public int scrollState = 0;
    /**
     * Read only by footerThreshold here.
     */
    public int totalCount = 0;
    public int lastFirstVisibleItem = 0;
    public int footerState = FOOTER_IDLE;
    /**
     * Cleared by setFooterState whenever the state is not FOOTER_LOADING, and by onMoreLoaded; no
     * code here sets it to true.
     */
    public boolean loadingMore = false;
    public boolean hasMoreRecords = false;
    public boolean hideScrollTop = false;
    /**
     * Chooses in scrollToTop between an animated scroll and an immediate jump to row 0.
     */
    public boolean smoothScroll = true;
    public boolean refreshRequested = false;
    /** The section whose header row is pinned in the header bar (-1: none yet). */
    public int pinnedSection = -1;

    /**
     * Pins the header row of section groupId in the table's header bar (views.e): the adapter's
     * view of the first list position in that section, made again from the adapter.
     */
    public static void updateSectionHeader(CustTableBaseView table, app.ui6.SectionedAdapter adapter, int groupId) {
        // The positions and row views come from the adapter's ListAdapter side, so an adapter that
        // is not one is ignored, as is a negative section.
        if (table == null || adapter == null || groupId < 0 || !(adapter instanceof android.widget.ListAdapter)) {
            return;
        }
        android.widget.ListAdapter list = (android.widget.ListAdapter) adapter;
        int headerPos = -1;
        // A linear search for the first position in the section: with positions 0 to 4 in sections
        // 0, 0, 1, 1, 2, groupId 1 gives headerPos 2.
        for (int p = 0, n = list.getCount(); p < n; p++) {
            if (adapter.getSectionForPosition(p) == groupId) {
                headerPos = p;
                break;
            }
        }
        // The constructor puts a RelativeLayout in slot e, but the slot is public, so it is
        // checked before the cast.
        if (!(table.views.e instanceof ViewGroup)) {
            return;
        }
        ViewGroup bar = (ViewGroup) table.views.e;
        // When no position belongs to the section, the bar is emptied and nothing counts as
        // pinned.
        if (headerPos < 0) {
            bar.removeAllViews();
            table.pinnedSection = -1;
            return;
        }
        // The current pinned view is passed as the convertView, so the adapter can rebind it in
        // place; when it hands the same view back, the bar is left as it is.
        View old = bar.getChildCount() > 0 ? bar.getChildAt(0) : null;
        View header = list.getView(headerPos, old, bar);
        if (header != old) {
            bar.removeAllViews();
            if (header != null) {
                // ViewGroup.addView throws if the child still has a parent, so a view the adapter
                // took from elsewhere is detached first.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                bar.addView(header);
            }
        }
        table.pinnedSection = groupId;
    }

    public CustTableBaseView(Context context) {
        this(context, null);
    }

    public CustTableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = TableBaseView.activityOf(context);
        // Converts the dp sizes below to pixels: at density 2 the shadow is 6px high, the footer
        // at least 88px and its spinner 48px square.
        float density = context.getResources().getDisplayMetrics().density;

        // The list sits in the refresh layout so a pull at its top starts a refresh; views added
        // after it are drawn above it.
        refreshLayout = new CustSwipeRefreshLayout(context);
        listView = new CustListView(context);
        listView.setId(View.generateViewId());
        refreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // With no position rules, the header bar and the initially invisible shadow both sit at
        // the top edge.
        RelativeLayout headerBar = new RelativeLayout(context);
        addView(headerBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView shadow = new ImageView(context);
        shadow.setVisibility(View.INVISIBLE);
        addView(shadow, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * density)));

        Button scrollTop = new Button(context);
        scrollTop.setText("\u2191");
        scrollTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        LayoutParams lpTop = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTop.addRule(ALIGN_PARENT_BOTTOM);
        lpTop.addRule(ALIGN_PARENT_RIGHT);
        // The button starts hidden, the same state resetScrollTopButton puts it back in.
        scrollTop.setVisibility(View.GONE);
        addView(scrollTop, lpTop);

        FrameLayout busy = new FrameLayout(context);
        ProgressBar busyBar = new ProgressBar(context);
        busyBar.setIndeterminate(true);
        busy.addView(busyBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The overlay covers the whole table and starts hidden; its centred spinner is slot d.
        busy.setVisibility(View.GONE);
        addView(busy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setMinimumHeight((int) (44 * density));
        footerBar = new ProgressBar(context);
        footerBar.setIndeterminate(true);
        footer.addView(footerBar, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        footerText = new TextView(context);
        footer.addView(footerText);
        // The footer becomes a list row, so it gets list layout params rather than LinearLayout
        // ones.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        views.a = listView;
        // Slot b holds the refresh layout and slot d the overlay's spinner; the named fields
        // repeat the list, refresh layout and header bar.
        views.b = refreshLayout;
        views.c = scrollTop;
        views.d = busyBar;
        views.e = headerBar;
        views.f = footer;
        views.g = busy;
        views.h = shadow;
        views.listView = listView;
        views.refreshLayout = refreshLayout;
        views.headerLayout = headerBar;
        // tableHolder carries only the list, refresh layout and footer, plus this view as its
        // layout.
        tableHolder.a = listView;
        tableHolder.b = refreshLayout;
        tableHolder.f = footer;
        tableHolder.layout = this;
        binding.listView = listView;
        binding.header = headerBar;
        binding.footer = footer;
        binding.overlay = busy;

        scrollListener = new TableScrollListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollListener.onTableScrollStateChanged(state);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                View top = view.getChildAt(0);
                // Estimates the scrolled distance by assuming every row has the first visible
                // row's height. For example, first 3, height 100 and top -40 give 340. Math.max
                // keeps a zero-height row from counting as 0.
                int y = top == null ? 0 : first * Math.max(1, top.getHeight()) - top.getTop();
                scrollListener.onScroll(view, first, visible, total, y);
            }
        });
        listView.setOnItemClickListener(new TableItemClickListener(this));
        // Sets the footer's first look: the spinner is hidden and the footer is shown.
        setFooterState(FOOTER_IDLE);
    }

    /** The last row at which the extra footer is still shown. */
    public static int footerThreshold(CustTableBaseView table) {
        // Never below 2: a totalCount of 10 gives 8, and a totalCount of 3 gives 2.
        return Math.max(2, table.totalCount - 2);
    }

    /** Shows an item again after its data changed. */
    public static void updateItem(CustTableBaseView table, TableViewItem item, int index) {
        if (table == null || table.adapter == null) return;
        CustListView list = table.listView;
        // List children exist only for visible rows. Index 12 with first visible 10 is child 2;
        // anything outside the visible range falls through to a full notify.
        int child = index - list.getFirstVisiblePosition();
        if (child >= 0 && child < list.getChildCount()) {
            Object tag = list.getChildAt(child).getTag();
            // A visible row whose tag is a BaseRowView redraws itself alone; otherwise the whole
            // adapter is notified.
            if (tag instanceof BaseRowView) {
                ((BaseRowView) tag).refresh();
                return;
            }
        }
        table.adapter.notifyDataSetChanged();
    }

    public void setAdapter(BaseListAdapter a) {
        adapter = a;
        // The footer is added once, before the list gets its adapter. Replacing the adapter later
        // does not add it a second time.
        if (listView.getFooterViewsCount() == 0) addFooter(footer);
        listView.setAdapter(a);
        if (a != null) a.refreshLayout = refreshLayout;
    }

    public final BaseListAdapter getAdapter() {
        return adapter;
    }

    public void addFooter(ViewGroup v) {
        // The footer is added as not selectable, so taps on it do not reach the item click
        // listener. A view that already has a parent is skipped, since adding it would throw.
        if (v != null && v.getParent() == null) listView.addFooterView(v, null, false);
    }

    /** 1 more can be loaded, 2 loading, 3 nothing more. */
    public void setFooterState(int state) {
        footerState = state;
        // The spinner shows only while loading. The footer hides only when the state is
        // FOOTER_DONE and hasMoreRecords is false, so it stays visible in that state while more
        // records are flagged.
        footerBar.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        footer.setVisibility(state == FOOTER_DONE && !hasMoreRecords ? View.GONE : View.VISIBLE);
        // Entering FOOTER_LOADING leaves loadingMore as it was.
        if (state != FOOTER_LOADING) loadingMore = false;
    }

    /** The next page arrived (or failed). */
    public void onMoreLoaded(boolean more) {
        // hasMoreRecords must be set before setFooterState reads it. With more false, the footer
        // ends FOOTER_DONE and is hidden.
        hasMoreRecords = more;
        loadingMore = false;
        setFooterState(more ? FOOTER_IDLE : FOOTER_DONE);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** Puts the scroll-to-top button back in place and hides it. */
    public void resetScrollTopButton() {
        // Slot c must still hold a Button. The alpha and translation reset undo any fade or slide
        // applied to it, so it reappears in place.
        Button b = (Button) views.c;
        b.setAlpha(1f);
        b.setTranslationY(0f);
        b.setVisibility(View.GONE);
    }

    public void scrollToTop() {
        // An empty list has no row 0 to scroll to.
        if (listView.getCount() == 0) return;
        if (smoothScroll) listView.smoothScrollToPosition(0);
        else listView.setSelection(0);
    }

    public void setRefreshing(boolean on) {
        refreshLayout.setRefreshing(on);
    }

    /** addFooter under the list view's own name. */
    public void addFooterView(ViewGroup v) {
        addFooter(v);
    }

    /** Re-applies the theme's colours: the footer text and the rows. */
    public void refreshStyle() {
        // The footer text takes the theme's caption colour; the rows pick up theirs when the
        // adapter rebinds them.
        footerText.setTextColor(app.text.UiUtil.getColor(app.res.ColorIds.FGCOLOR_TEXT_CAP));
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** The language changed: the rows are drawn again with the new texts. */
    public void setLanguage(app.lang.Language language) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
