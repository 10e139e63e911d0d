/*
 * Shows an adapter's items as a vertically scrolling grid, spanCount items to a row, with views
 * only for the rows that reach the bottom edge. The scroll position is kept as firstPosition plus
 * firstOffset rather than as view scroll offsets. scrollItems moves that pair, then layoutItems
 * and fill bind, measure and place rows from it downward. obtainHolder finds each row's holder
 * among the ones shown before, the recycler, or the adapter, and children left over after a fill
 * go back through releaseHolder. dataObserver flags holders and requests layout, and drags and
 * flings from the OverScroller feed scrollItems, with drag distance the table can't take passed on
 * through nested scrolling.
 */
package app.table;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.HashSet;

import recycler.HolderCache;
import recycler.ItemHolder;
import recycler.ItemLayoutParams;
import recycler.LayoutController;
import recycler.TableAdapter;
import recycler.ViewHolder;

/**
 * Scrolling table of item views given by a TableAdapter: items are laid out top to bottom,
 * spanCount to a row, and only the rows on screen have views; views scrolled off are kept in the
 * HolderCache and reused for other positions. The adapter's changes come in through
 * dataObserver.
 */
public class TableParent extends ViewGroup {

    /** Children of the table as the update code sees them (no view is hidden here). */
    public final class ChildHelper {
        public int getCount() {
            return getChildCount();
        }

        public View getChildAt(int index) {
            return TableParent.this.getChildAt(index);
        }

        /**
         * A view counts as hidden only while it is in hiddenViews.
         */
        public boolean isHidden(View view) {
            return hiddenViews.contains(view);
        }
    }

    /** Facts about the current layout pass. */
    public static final class State {
        /**
         * structureChanged is set by DataObserver.onChanged and cleared at the end of layoutItems.
         * itemCount is the adapter count the last fill saw.
         */
        public boolean structureChanged = false;
        public int itemCount = 0;
    }

    /** Hears the adapter's changes and marks what must be bound again. */
    public final class DataObserver {
        /**
         * Flags every shown and cached holder invalid so that obtainHolder binds it again.
         * dataChanged and structureChanged stay set until the next layoutItems finishes.
         */
        public void onChanged() {
            markAll(ItemHolder.FLAG_INVALID);
            recycler.clearCache();
            dataChanged = true;
            state.structureChanged = true;
            requestLayout();
        }

        /**
         * The range is half open: start 3 and count 2 give end 5, touching positions 3 and 4.
         * Shown holders are only flagged, so the next fill binds them again in place.
         */
        public void onItemsUpdated(int start, int count) {
            int end = start + count;
            for (int i = 0; i < getChildCount(); i++) {
                ItemHolder h = getHolder(getChildAt(i));
                if (h != null && h.position >= start && h.position < end) {
                    h.addFlags(ItemHolder.FLAG_UPDATE);
                }
            }
            // Walking from the end keeps the indexes still to visit valid if recycleAt takes the
            // entry out of cachedHolders.
            for (int i = recycler.cachedHolders.size() - 1; i >= 0; i--) {
                int p = recycler.cachedHolders.get(i).position;
                if (p >= start && p < end) recycler.recycleAt(i);
            }
            dataChanged = true;
            requestLayout();
        }

        /**
         * Additions, removals and moves are all handled as a full change. itemsChanged is set on
         * top of that and cleared again by layoutItems.
         */
        public void onItemsAdded(int start, int count) {
            onChanged();
            itemsChanged = true;
        }

        public void onItemsRemoved(int start, int count) {
            onChanged();
            itemsChanged = true;
        }

        public void onItemsMoved(int from, int to) {
            onChanged();
            itemsChanged = true;
        }
    }

    public static boolean logEnabled = false;

    public TableAdapter adapter = null;
    public LayoutController layoutManager = null;
    public final HolderCache recycler = new HolderCache();
    public final ChildHelper childHelper = new ChildHelper();
    public final State state = new State();
    public final DataObserver dataObserver = new DataObserver();
    public final HashSet<View> hiddenViews = new HashSet<View>();
    /**
     * Kept apart from the views because views move between positions; fill applies it to every
     * view it places.
     */
    public final HashSet<Integer> disabledPositions = new HashSet<Integer>();

    public boolean attached = false;
    public boolean laidOut = false;
    public boolean layoutSuppressed = false;
    public boolean layoutPending = false;
    public boolean dataChanged = false;
    public boolean itemsChanged = false;
    public boolean scrollEnabled = true;
    /** Items per row. */
    public int spanCount = 1;

    /** First shown position (start of a row) and the top of its row relative to the padding. */
    public int firstPosition = 0;
    /**
     * scrollItems leaves this at zero or below: -20 puts the first row's top 20 px above the top
     * padding.
     */
    public int firstOffset = 0;
    /**
     * The y just below the last row the latest fill placed, including the top padding but not the
     * bottom padding.
     */
    public int contentBottom = 0;
    /**
     * True when the latest fill placed the last item before reaching its bottom limit.
     */
    public boolean atEnd = true;
    /**
     * Measured height per row index (position / span). rowHeight falls back to defaultRowHeight
     * for rows not measured yet.
     */
    public final SparseIntArray rowHeights = new SparseIntArray();
    public int defaultRowHeight;

    public final OverScroller scroller;
    public final int touchSlop;
    public final int minFling;
    public final int maxFling;
    public VelocityTracker velocityTracker = null;
    public float lastY = 0f;
    public float downX = 0f;
    public float downY = 0f;
    public boolean dragging = false;
    /**
     * The scroller's previous y, so that computeScroll can turn absolute fling positions into
     * steps.
     */
    public int lastFlingY = 0;

    public TableParent(Context context) {
        this(context, null);
    }

    public TableParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        // A scroll view holding the table leaves its vertical drags to it (nested scrolling).
        setNestedScrollingEnabled(true);
        // 44 dp in pixels: a density of 2.0 gives 88 px.
        defaultRowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
    }

    /** The holder of an item view of a table, or null for any other view. */
    public static ItemHolder getHolder(View view) {
        if (view == null) return null;
        LayoutParams lp = view.getLayoutParams();
        return lp instanceof ItemLayoutParams ? ((ItemLayoutParams) lp).holder : null;
    }

    /**
     * Old item views are released while the old adapter is still set, so it hears each detach. The
     * scroll position and row heights are reset because they describe the old data.
     */
    public void setAdapter(TableAdapter a) {
        if (adapter != null) {
            removeAllItems();
            adapter.table = null;
        }
        recycler.clear();
        adapter = recycler.adapter = a;
        if (adapter != null) adapter.table = this;
        firstPosition = 0;
        firstOffset = 0;
        rowHeights.clear();
        dataChanged = true;
        requestLayout();
    }

    public final TableAdapter getAdapter() {
        return adapter;
    }

    public final LayoutController getLayoutManager() {
        return layoutManager;
    }

    public final int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Cached holders are flagged as well as shown ones, so a cached holder reused later is also
     * bound again.
     */
    public final void markAll(int flag) {
        for (int i = 0; i < getChildCount(); i++) {
            ItemHolder h = getHolder(getChildAt(i));
            if (h != null) h.addFlags(flag);
        }
        for (ItemHolder h : recycler.cachedHolders) h.addFlags(flag);
    }

    /** Rebinds every shown item. */
    public void reloadAll() {
        dataObserver.onChanged();
    }

    /** Runs the layout the pending updates need. */
    public void applyPendingUpdates() {
        // Lays out at once instead of waiting for the next layout pass.
        if (adapter == null) return;
        layoutItems();
    }

    // ---- enabled items ----

    public void enableAt(int position) {
        // The set is changed first so that the next fill, which sets every placed view from it,
        // agrees with the change made to the view now. A position with no view only changes the
        // set.
        disabledPositions.remove(position);
        View v = findViewForPosition(position);
        if (v != null) v.setEnabled(true);
    }

    public void disableAt(int position) {
        disabledPositions.add(position);
        View v = findViewForPosition(position);
        if (v != null) v.setEnabled(false);
    }

    public final View findViewForPosition(int position) {
        ItemHolder h = findHolderForPosition(position);
        return h == null ? null : h.itemView;
    }

    public final ItemHolder findHolderForPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ItemHolder h = getHolder(getChildAt(i));
            // Invalid holders are skipped because their position is stale until they are bound
            // again.
            if (h != null && h.position == position && !h.isInvalid()) return h;
        }
        return null;
    }

    public final int getFirstVisiblePosition() {
        // -1 when nothing is shown, otherwise the start of the first shown row, which may lie
        // partly above the top.
        return getChildCount() == 0 ? -1 : firstPosition;
    }

    public final int getLastVisiblePosition() {
        // Children are not kept in position order, so every one is scanned for the highest
        // position whose top is above the bottom edge.
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            ItemHolder h = getHolder(getChildAt(i));
            if (h != null && h.position > last && getChildAt(i).getTop() < getHeight()) last = h.position;
        }
        return last;
    }

    // ---- layout ----

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ItemLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new ItemLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ItemLayoutParams(new MarginLayoutParams(getContext(), attrs));
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only ItemLayoutParams pass, so ViewGroup converts other params through
        // generateLayoutParams when a view is added.
        return p instanceof ItemLayoutParams;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Stops any fling so that computeScroll does no more work once off the window.
        scroller.forceFinished(true);
        super.onDetachedFromWindow();
    }

    @Override
    public void requestLayout() {
        // While suppressed, requests are only remembered. suppressLayout(false) replays them as
        // one request.
        if (layoutSuppressed) {
            layoutPending = true;
            return;
        }
        super.requestLayout();
    }

    public void suppressLayout(boolean suppress) {
        layoutSuppressed = suppress;
        if (!suppress && layoutPending) {
            layoutPending = false;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Measuring binds and adds views through fill. With AT_MOST 600, 900 px of content stops
        // fill once it passes 600 and the height becomes 600; with 300 px of content it becomes
        // 300 plus the bottom padding. UNSPECIFIED lays out every row.
        if (hMode != MeasureSpec.EXACTLY && adapter != null) {
            // wrap content: every row is laid out to find the content height
            int limit = hMode == MeasureSpec.AT_MOST ? h : Integer.MAX_VALUE / 2;
            fill(w, limit);
            int content = contentBottom + getPaddingBottom();
            h = hMode == MeasureSpec.AT_MOST ? Math.min(content, h) : content;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds passed in are ignored; layoutItems reads the view's own size.
        layoutItems();
        laidOut = true;
    }

    /** Lays out the rows that fit from the current scroll position. */
    public void layoutItems() {
        // Nothing is laid out before the first measure. Measured sizes cover a call from
        // applyPendingUpdates made before a size is assigned.
        if (getWidth() == 0 && getMeasuredWidth() == 0) return;
        int w = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        int h = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        fill(w, h);
        // keep the end of the content at the bottom when scrolled past it
        int bottomLimit = h - getPaddingBottom();
        // With height 800 and no bottom padding, removing items may leave contentBottom at 650
        // while scrolled. scrollItems(-150) then pulls the content down and a second fill places
        // the last row at the bottom. Nothing is done at the top, where there is nothing above to
        // show.
        if (atEnd && contentBottom < bottomLimit && (firstPosition > 0 || firstOffset < 0)) {
            scrollItems(contentBottom - bottomLimit);
            fill(w, h);
        }
        // The flags are cleared only after the whole pass, so several changes made before one
        // layout are handled together.
        dataChanged = false;
        itemsChanged = false;
        state.structureChanged = false;
    }

    public final int span() {
        return Math.max(1, spanCount);
    }

    /** Binds, measures and places the rows from firstPosition down to bottom. */
    public void fill(int width, int bottom) {
        int count = getItemCount();
        state.itemCount = count;
        int span = span();
        // Clamps to the start of the last row: count 10, span 3 and firstPosition 12 give (9 / 3)
        // * 3 = 9. Count 0 gives 0, since -1 / 3 is 0 in Java.
        if (firstPosition >= count) {
            firstPosition = Math.max(0, ((count - 1) / span) * span);
            firstOffset = 0;
        }
        // Position 0 can't sit below the top padding.
        if (firstPosition == 0 && firstOffset > 0) firstOffset = 0;

        // obtainHolder removes each holder it reuses from old, so what remains can be rebound to
        // other positions.
        ArrayList<ItemHolder> old = new ArrayList<ItemHolder>();
        for (int i = 0; i < getChildCount(); i++) {
            ItemHolder hh = getHolder(getChildAt(i));
            if (hh != null) old.add(hh);
        }
        // Every view placed in this pass. Any child not in it is taken off after the loop.
        ArrayList<View> kept = new ArrayList<View>();
        int inner = width - getPaddingLeft() - getPaddingRight();
        // Integer division: 1000 px across 3 columns gives 333 px cells, and the 1 px left over
        // stays empty at the right.
        int cellW = inner / span;
        int y = getPaddingTop() + firstOffset;
        int pos = firstPosition;
        atEnd = true;
        while (pos < count) {
            // The row whose top is above bottom is still placed even if it is only partly visible.
            // The row after it stops the loop, and atEnd false records that more items lie below.
            if (y >= bottom) {
                atEnd = false;
                break;
            }
            int rowH = 0;
            ArrayList<View> row = new ArrayList<View>();
            for (int c = 0; c < span && pos + c < count; c++) {
                int p = pos + c;
                ItemHolder holder = obtainHolder(p, old);
                View v = holder.itemView;
                // A reused shown view still has its parent. Only views without one are added, and
                // only those are announced to the adapter through attachHolder.
                if (v.getParent() == null) {
                    addViewInLayout(v, -1, v.getLayoutParams(), true);
                    if (adapter != null && holder instanceof ViewHolder) adapter.attachHolder((ViewHolder) holder);
                }
                v.setEnabled(!disabledPositions.contains(p));
                LayoutParams lp = v.getLayoutParams();
                // A fixed height is measured exactly, anything else unconstrained. The width is
                // always forced to the cell width.
                int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cellW), MeasureSpec.EXACTLY), hs);
                // The row is as tall as its tallest cell, and shorter cells keep their own height
                // at the row's top.
                rowH = Math.max(rowH, v.getMeasuredHeight());
                row.add(v);
                kept.add(v);
            }
            int x = getPaddingLeft();
            for (View v : row) {
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
                x += cellW;
            }
            // Stored per row so that scrollItems can step over rows without laying them out.
            rowHeights.put(pos / span, rowH);
            y += rowH;
            pos += span;
        }
        contentBottom = y;
        // what is left of the old children scrolled off or went away
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (!kept.contains(v)) {
                ItemHolder hh = getHolder(v);
                removeViewInLayout(v);
                if (hh != null) releaseHolder(hh);
            }
        }
        invalidate();
    }

    /** The holder to show position: the one shown now, a cached one, a pooled one, or a new one. */
    public final ItemHolder obtainHolder(int position, ArrayList<ItemHolder> shown) {
        // Tries, in order: a valid shown holder already at this position with this type (no
        // rebinding needed), a cached holder, any other shown holder of the type that is invalid
        // or at this position, a pooled holder, and finally a new holder from the adapter.
        int type = adapter.getItemViewType(position);
        ItemHolder holder = null;
        for (int i = 0; i < shown.size(); i++) {
            ItemHolder h = shown.get(i);
            if (h.position == position && h.itemViewType == type && !h.isInvalid()) {
                holder = shown.remove(i);
                break;
            }
        }
        if (holder == null) holder = recycler.takeCached(position, type);
        if (holder == null) {
            // an invalid shown holder of the type can be bound again
            for (int i = 0; i < shown.size(); i++) {
                ItemHolder h = shown.get(i);
                if (h.itemViewType == type && (h.isInvalid() || h.position == position)) {
                    holder = shown.remove(i);
                    break;
                }
            }
        }
        if (holder == null) holder = recycler.takeFromPool(type);
        if (holder == null) {
            holder = adapter.createHolder(this, type);
            // The type is recorded so that later reuse can match holders by type.
            holder.itemViewType = type;
        }
        View v = holder.itemView;
        LayoutParams lp = v.getLayoutParams();
        ItemLayoutParams ilp;
        // A view from the adapter may carry no params or plain ones. Wrapping them in
        // ItemLayoutParams is what lets getHolder find the holder.
        if (lp instanceof ItemLayoutParams) {
            ilp = (ItemLayoutParams) lp;
        } else {
            ilp = lp == null ? (ItemLayoutParams) generateDefaultLayoutParams() : new ItemLayoutParams(lp);
            v.setLayoutParams(ilp);
        }
        ilp.holder = holder;
        // A holder is bound only when it moves to a new position or when needsUpdate reports it.
        if (holder.position != position || holder.needsUpdate()) {
            // A shown holder bound again after a data change is taken off and put back, as a list
            // re-adds its views then: its adapter hears it detached and attached again.
            boolean reattach = holder.isInvalid() && v.getParent() != null && holder instanceof ViewHolder;
            if (reattach) adapter.detachHolder((ViewHolder) holder);
            holder.position = position;
            holder.clearOldPosition();
            adapter.bindHolder((ViewHolder) holder, position);
            // The flags are cleared after binding, so the next fill at this position reuses the
            // holder without binding it again.
            holder.clearFlags(ItemHolder.FLAG_UPDATE | ItemHolder.FLAG_INVALID);
            holder.addFlags(ItemHolder.FLAG_BOUND);
            holder.clearPayload();
            if (reattach) adapter.attachHolder((ViewHolder) holder);
        }
        ilp.insetsDirty = false;
        return holder;
    }

    public final void releaseHolder(ItemHolder holder) {
        // The adapter hears the detach before the holder goes to the recycler.
        if (adapter != null && holder instanceof ViewHolder) adapter.detachHolder((ViewHolder) holder);
        recycler.recycle(holder);
    }

    /** Takes every item view off and recycles its holder. */
    public final void removeAllItems() {
        // Goes backward because removing a child shifts the indexes after it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            ItemHolder h = getHolder(v);
            removeViewInLayout(v);
            if (h != null) releaseHolder(h);
        }
    }

    // ---- scrolling ----

    public final int rowHeight(int row) {
        // Rows not measured yet count as defaultRowHeight until a fill measures them.
        return rowHeights.get(row, defaultRowHeight);
    }

    /** Moves the content up by dy pixels (down when negative), within the content. */
    public final int scrollItems(int dy) {
        // Example with span 1 and 100 px rows, starting at position 0 with offset 0, and dy 250:
        // the offset becomes -250, then stepping gives position 1 at -150 and position 2 at -50,
        // where the loop stops.
        int count = getItemCount();
        if (count == 0 || dy == 0) return 0;
        int span = span();
        int before = firstPosition;
        int beforeOff = firstOffset;
        // At the end, the step is limited to how far the content reaches below the visible bottom:
        // contentBottom 900 and a visible bottom of 800 allow at most 100.
        if (dy > 0 && atEnd) {
            int room = contentBottom - (getHeight() - getPaddingBottom());
            dy = Math.min(dy, Math.max(0, room));
        }
        firstOffset -= dy;
        // Scrolling up past the first row's top steps back whole rows, using their stored heights.
        while (firstOffset > 0 && firstPosition > 0) {
            firstPosition -= span;
            firstOffset -= rowHeight(firstPosition / span);
        }
        // Clamps at the very top.
        if (firstPosition <= 0 && firstOffset > 0) {
            firstPosition = 0;
            firstOffset = 0;
        }
        // The firstPosition + span < count check keeps the last row as the lowest possible first
        // row.
        while (firstPosition + span < count && -firstOffset >= rowHeight(firstPosition / span)) {
            firstOffset += rowHeight(firstPosition / span);
            firstPosition += span;
        }
        // Returns dy (after the end limit) when the position moved, and 0 when it didn't. Callers
        // use 0 to stop a fling or to pass a drag on.
        return before != firstPosition || beforeOff != firstOffset ? dy : 0;
    }

    @Override
    public void scrollBy(int x, int y) {
        // The x distance is ignored; only vertical scrolling exists.
        if (scrollItems(y) != 0) {
            layoutItems();
        }
    }

    public void scrollToPosition(int position) {
        int span = span();
        // Snaps to the start of the row: position 7 with span 3 gives 6. Positions past the end
        // are clamped to the last item.
        firstPosition = Math.max(0, Math.min(position, getItemCount() - 1)) / span * span;
        firstOffset = 0;
        requestLayout();
    }

    public final boolean isAtTop() {
        return firstPosition == 0 && firstOffset >= 0;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) return !isAtTop();
        // The table can scroll down while items remain below, or while the placed content reaches
        // past the bottom edge.
        return !atEnd || contentBottom > getHeight() - getPaddingBottom();
    }

    @Override
    public void computeScroll() {
        // Fling positions count from 0, and dy is the step since the last frame. The fling ends as
        // soon as a step moves nothing.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int dy = y - lastFlingY;
            lastFlingY = y;
            if (dy != 0 && scrollItems(dy) == 0) {
                scroller.forceFinished(true);
            }
            layoutItems();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                // A touch that lands during a fling counts as a drag at once, so it stops the
                // fling instead of reaching a child as a tap.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                // Claims the gesture only when the movement is past touch slop and more vertical
                // than horizontal, then tells the parent not to intercept.
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                stopNestedScroll();
                break;
            default:
                break;
        }
        // Children keep receiving events until a drag begins.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;
        // The tracker is obtained lazily and recycled on up or cancel.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    // dy is positive when the finger moves up. Subtracting the whole-pixel dy
                    // keeps the fraction: lastY 100.0 and y 97.6 give dy 2, lastY becomes 98.0,
                    // and the 0.4 carries over to the next move.
                    int dy = (int) (lastY - ev.getY());
                    lastY -= dy;
                    // What the table can't scroll (past its top or end) scrolls the view holding it.
                    if (scrollItems(dy) != 0) {
                        layoutItems();
                    } else {
                        dispatchNestedScroll(0, 0, 0, dy, null);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // The velocity is in pixels per second, capped at maxFling. It is negated so that
                // an upward swipe gives increasing scroller y, and the wide bounds leave the real
                // limits to scrollItems.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float vy = velocityTracker.getYVelocity();
                if (dragging && Math.abs(vy) > minFling) {
                    lastFlingY = 0;
                    scroller.fling(0, 0, 0, (int) -vy, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                }
                dragging = false;
                stopNestedScroll();
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                stopNestedScroll();
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}
