/*
 * Lays out adapter pages side by side and moves between them by scrolling the container itself:
 * page n sits at n times pageWidth, so scrolling to that offset shows it. populate keeps the
 * current page and up to offscreenPageLimit neighbours instantiated, destroying the rest inside
 * the adapter's startUpdate and finishUpdateHook bracket. Touches drag the scroll offset; on
 * release, setCurrentItem picks a page and a Scroller settles there through posted animation
 * steps. Scroll, selection and scroll-state changes are fanned out to the listener lists, each
 * copied before dispatch so a listener may remove itself while being told.
 */
package app.ui.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

import app.pager.PageChangeCallback;
import app.ui4.PagerObserver;
import pager.PageListener;

/**
 * Horizontal pager: pages come from a PagerAdapter (which adds each page's view to this container
 * in instantiateItem), laid side by side one page width apart; the current page and
 * offscreenPageLimit pages on each side are kept. The user swipes between pages; the listeners
 * hear of scrolling, selection and idle.
 */
public class ViewPagerHolder extends ViewGroup {

    /** One instantiated page: the adapter's object and its position. */
    public static final class PageItem {
        /**
         * The adapter's object for the page, matched to a child view through isViewFromObject.
         */
        public Object object;
        public int position;

        public PageItem(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    /**
     * IDLE means resting on a page, DRAGGING follows a finger, SETTLING is the Scroller animating
     * to a page.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public PagerAdapter adapter = null;
    /**
     * Not kept in position order; itemAt and itemForView search it linearly.
     */
    public final ArrayList<PageItem> items = new ArrayList<PageItem>();
    public int currentItem = 0;
    /**
     * How many pages on each side of the current one stay instantiated; the setter keeps it at
     * least 1.
     */
    public int offscreenPageLimit = 1;
    public int scrollState = SCROLL_STATE_IDLE;
    /** Width of a page as a fraction of this view's width. */
    public float pageWidthFactor = 1f;
    public boolean pagingEnabled = true;
    public PageTransformer pageTransformer = null;
    public PagerObserver observer = null;
    /**
     * The add methods keep each listener list free of null and of duplicates.
     */
    public final ArrayList<PageChangeCallback> callbacks = new ArrayList<PageChangeCallback>();
    public final ArrayList<PageChangeListener> changeListeners = new ArrayList<PageChangeListener>();
    public final ArrayList<PageListener> pageListeners = new ArrayList<PageListener>();

    public final Scroller scroller;
    public final int touchSlop;
    /**
     * A release counts as a fling only above four times this speed in pixels per second.
     */
    public final int minFlingVelocity;
    public VelocityTracker velocityTracker = null;
    /**
     * downX and downY mark where the gesture started, for the touch-slop test; lastX is the
     * previous move's x, for the drag step.
     */
    public float downX = 0f;
    public float lastX = 0f;
    public float downY = 0f;
    /**
     * True while a finger is moving the pages; onLayout does not re-snap the scroll while it is
     * set.
     */
    public boolean dragging = false;

    public ViewPagerHolder(Context context) {
        this(context, null);
    }

    public ViewPagerHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        // The pager draws nothing of its own; a settle is advanced by the posted scrollStep.
        setWillNotDraw(true);
    }

    // ---- adapter ----

    public void setAdapter(PagerAdapter newAdapter) {
        // The old adapter is detached from the observer first, then every live page is destroyed
        // inside one update bracket before the views are removed.
        if (adapter != null) {
            adapter.setViewPagerObserver(null);
            adapter.startUpdate(this);
            for (PageItem item : items) {
                adapter.destroyItem(item.position, this, item.object);
            }
            adapter.finishUpdateHook();
            items.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        // Goes to page 0 without notifying any selection listener.
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            // One observer is created lazily and reused for every later adapter.
            if (observer == null) observer = new PagerObserver(this);
            adapter.setViewPagerObserver(observer);
            populate();
            requestLayout();
        }
    }

    public final PagerAdapter getAdapter() {
        return adapter;
    }

    /** The adapter's data changed: drop pages that moved or went, and fill again. */
    public void dataSetChanged() {
        if (adapter == null) return;
        int count = adapter.getCount();
        adapter.startUpdate(this);
        // Walks backwards so removing an item does not skip the one after it.
        for (int i = items.size() - 1; i >= 0; i--) {
            PageItem item = items.get(i);
            int pos = adapter.getItemPosition(item.object);
            // -1 keeps the page where it is, -2 drops it
            if (pos == -2 || item.position >= count) {
                items.remove(i);
                adapter.destroyItem(item.position, this, item.object);
            } else if (pos >= 0) {
                item.position = pos;
            }
        }
        adapter.finishUpdateHook();
        // Example: on page 4 of 5 when the count drops to 3, pages 3 and 4 were destroyed above,
        // currentItem becomes 2, the view jumps to 2 × pageWidth, listeners hear the scroll and
        // then selection of 2, and populate rebuilds pages 1 and 2.
        if (currentItem >= count) {
            int old = currentItem;
            currentItem = Math.max(0, count - 1);
            scroller.forceFinished(true);
            scrollTo(currentItem * pageWidth(), 0);
            dispatchScrolled();
            setScrollState(SCROLL_STATE_IDLE);
            // With an empty adapter currentItem becomes 0 and no selection is sent.
            if (currentItem != old && count > 0) dispatchSelected(currentItem);
        }
        populate();
        requestLayout();
    }

    public final int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Keeps the pages within offscreenPageLimit of the current one. */
    public void populate() {
        if (adapter == null) return;
        int count = adapter.getCount();
        // Example: currentItem 5, limit 1, count 10 gives pages 4 to 6; with count 0 end is -1, so
        // every item is destroyed and none is made.
        int start = Math.max(0, currentItem - offscreenPageLimit);
        int end = Math.min(count - 1, currentItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            PageItem item = items.get(i);
            if (item.position < start || item.position > end) {
                items.remove(i);
                adapter.destroyItem(item.position, this, item.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (itemAt(pos) == null) {
                items.add(new PageItem(adapter.instantiateItem(this, pos), pos));
            }
        }
        PageItem cur = itemAt(currentItem);
        // The adapter is told which object is current, or null when there is none.
        adapter.setPrimaryItem(cur == null ? null : cur.object);
        adapter.finishUpdateHook();
    }

    public final PageItem itemAt(int position) {
        for (PageItem item : items) {
            if (item.position == position) return item;
        }
        return null;
    }

    public final PageItem itemForView(View child) {
        if (adapter == null) return null;
        for (PageItem item : items) {
            if (adapter.isViewFromObject(child, item.object)) return item;
        }
        return null;
    }

    // ---- current item ----

    public final int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Animates only once the pager has a width; before the first layout it jumps.
        setCurrentItem(item, getWidth() > 0);
    }

    public void setCurrentItem(Integer item) {
        setCurrentItem(item == null ? 0 : item.intValue());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getCount();
        if (count <= 0) {
            currentItem = 0;
            return;
        }
        // Clamps into range: with 4 pages, 7 becomes 3 and -2 becomes 0; an empty adapter only
        // resets currentItem to 0.
        item = Math.max(0, Math.min(count - 1, item));
        boolean changed = item != currentItem;
        currentItem = item;
        // Populated before scrolling so the target page already exists when it comes into view.
        populate();
        int x = item * pageWidth();
        if (smoothScroll && getWidth() > 0) {
            setScrollState(SCROLL_STATE_SETTLING);
            // Scrolls from wherever the view is now to the target over 250 ms; the first step is
            // posted at once.
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
            nextScrollStep();
        } else {
            scroller.forceFinished(true);
            scrollTo(x, 0);
            dispatchScrolled();
            setScrollState(SCROLL_STATE_IDLE);
        }
        // Selection is reported after the scroll has begun, and only when the index changed.
        if (changed) dispatchSelected(item);
        requestLayout();
    }

    public final void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public final int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public final void setPageTransformer(PageTransformer transformer) {
        pageTransformer = transformer;
    }

    /** setPageTransformer under its shrinker name. */
    public final void x(PageTransformer transformer) {
        setPageTransformer(transformer);
    }

    /** Snaps back to the current page without animation. */
    public void reset() {
        // Stops any settle and drops an unfinished drag, but leaves scrollState and the selection
        // as they are.
        scroller.forceFinished(true);
        dragging = false;
        scrollTo(currentItem * pageWidth(), 0);
        dispatchScrolled();
    }

    public final int pageWidth() {
        // Example: width 1080, padding 20 on each side and factor 0.8 give 1040 × 0.8 = 832
        // pixels; the result is never below 0.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, (int) (w * pageWidthFactor));
    }

    // ---- listeners ----

    public final void addOnPageChangeListener(PageChangeCallback cb) {
        if (cb != null && !callbacks.contains(cb)) callbacks.add(cb);
    }

    public final void addOnPageChangeListener(PageChangeListener l) {
        if (l != null && !changeListeners.contains(l)) changeListeners.add(l);
    }

    public final void addPageListener(PageListener l) {
        if (l != null && !pageListeners.contains(l)) pageListeners.add(l);
    }

    /** addOnPageChangeListener under the name some screens use. */
    public final void addPageListener(PageChangeListener l) {
        addOnPageChangeListener(l);
    }

    public final void removeOnPageChangeListener(PageChangeCallback cb) {
        callbacks.remove(cb);
    }

    public final void removeOnPageChangeListener(PageChangeListener l) {
        changeListeners.remove(l);
    }

    public final void removePageListener(PageListener l) {
        pageListeners.remove(l);
    }

    /** Page pickers told of the selected page. */
    public final ArrayList<PagerListener> pagerListeners = new ArrayList<PagerListener>();

    /** Adds a page picker listener (the shrinker name of addPagerListener). */
    public final void b(PagerListener l) {
        if (l != null && !pagerListeners.contains(l)) pagerListeners.add(l);
    }

    /** Shows the page at position (no scroll animation when it is already the current one). */
    public final void setItemSelected(int position) {
        // Asking for the current page does nothing at all, whereas setCurrentItem would still
        // re-populate and scroll back to it.
        if (position != currentItem) {
            setCurrentItem(position);
        }
    }

    public void setScrollState(int state) {
        // Repeated states are ignored. Only IDLE to DRAGGING fires onPageScrollStarted; entering
        // IDLE tells change listeners onPageIdle and page listeners onComplete; entering SETTLING
        // notifies no one.
        if (scrollState == state) return;
        int old = scrollState;
        scrollState = state;
        if (state == SCROLL_STATE_DRAGGING && old == SCROLL_STATE_IDLE) {
            for (PageChangeCallback cb : new ArrayList<PageChangeCallback>(callbacks)) cb.onPageScrollStarted();
        }
        if (state == SCROLL_STATE_IDLE) {
            for (PageChangeListener l : new ArrayList<PageChangeListener>(changeListeners)) l.onPageIdle();
            for (PageListener l : new ArrayList<PageListener>(pageListeners)) l.onComplete();
        }
    }

    public void dispatchSelected(int position) {
        // The order is fixed: callbacks, change listeners, page listeners, then pager listeners.
        for (PageChangeCallback cb : new ArrayList<PageChangeCallback>(callbacks)) cb.onPageSelected(position);
        for (PageChangeListener l : new ArrayList<PageChangeListener>(changeListeners)) l.onSelected(position);
        for (PageListener l : new ArrayList<PageListener>(pageListeners)) l.onPageSelected(position);
        for (PagerListener l : new ArrayList<PagerListener>(pagerListeners)) l.onPageSelected(position);
    }

    /** Reports the first visible page and how many pixels of it are scrolled off. */
    public void dispatchScrolled() {
        int pw = pageWidth();
        // Nothing is reported before layout, while the page width is 0.
        if (pw <= 0) return;
        int x = getScrollX();
        // Example: page width 1000 and scrollX 2300 give position 2 and offset 300; with
        // currentItem 2 the direction is 1, toward the next page.
        int position = Math.max(0, x / pw);
        int offset = x - position * pw;
        for (PageChangeCallback cb : new ArrayList<PageChangeCallback>(callbacks)) cb.onPageScrolled(position, offset);
        for (PageChangeListener l : new ArrayList<PageChangeListener>(changeListeners)) l.onPageScrolled(position, offset);
        int direction = x > currentItem * pw ? 1 : (x < currentItem * pw ? -1 : 0);
        for (PageListener l : new ArrayList<PageListener>(pageListeners)) l.onOffsetChanged(position, direction);
        if (pageTransformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child's place relative to the view: 0 is fully shown, 1 is one page to the
                // right; a child laid out at 3000 past the padding, with scrollX 2300, gets 0.7.
                float pos = (child.getLeft() - getPaddingLeft() - x) / (float) pw;
                pageTransformer.transformPage(child, pos);
            }
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int maxChildH = 0;
        // Every child is measured exactly one page width wide; its height is forced to the inner
        // height unless the parent left it unspecified.
        int cw = (int) ((w - getPaddingLeft() - getPaddingRight()) * pageWidthFactor);
        int ch = h - getPaddingTop() - getPaddingBottom();
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, ch), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cw), MeasureSpec.EXACTLY), childHeightSpec);
            maxChildH = Math.max(maxChildH, child.getMeasuredHeight());
        }
        // When the height is not exact, the pager wraps its tallest child plus padding, capped by
        // an AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            h = Math.min(maxChildH + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? h : Integer.MAX_VALUE);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pw = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            PageItem item = itemForView(child);
            // A child with no matching page item is placed by its child index instead.
            int pos = item == null ? i : item.position;
            // Example: padding 20 and page width 1000 put page 2's left edge at 2020.
            int left = getPaddingLeft() + pos * pw;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // After a size change, when no drag or settle is in progress, the scroll is re-aligned so
        // the current page stays in view at the new width.
        if (changed && scroller.isFinished() && !dragging) {
            scrollTo(currentItem * pw, 0);
        }
    }

    /** Advances a settling scroll on each animation frame, whether or not the pager is drawn. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            computeScroll();
        }
    };

    private void nextScrollStep() {
        // Removing any pending step first keeps at most one step queued.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    @Override
    public void computeScroll() {
        // Each step scrolls, reports the new offset and queues the next; the step that finishes
        // the Scroller also sets IDLE, and the extra queued step then finds it finished and does
        // nothing.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            dispatchScrolled();
            nextScrollStep();
            if (scroller.isFinished()) setScrollState(SCROLL_STATE_IDLE);
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off or at most one page, children get every touch.
        if (!pagingEnabled || getCount() <= 1) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch during a settle is taken over at once, catching the moving pages.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Takes over only for a move past the touch slop that is more horizontal than
                // vertical, and stops ancestors from intercepting the rest of the gesture.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    lastX = ev.getX();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled || getCount() == 0) return false;
        // The tracker is obtained lazily, fed every event, and recycled at the end of the gesture.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        int pw = pageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The slop test is repeated here for gestures that reach this method without
                // having been intercepted.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    // A finger moving left gives a positive dx and scrolls toward later pages; the
                    // offset is clamped, so with 4 pages of 1000 it stays between 0 and 3000.
                    float dx = lastX - ev.getX();
                    lastX = ev.getX();
                    int max = Math.max(0, (getCount() - 1) * pw);
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + dx));
                    scrollTo(x, 0);
                    dispatchScrolled();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int target = currentItem;
                if (dragging && pw > 0) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float moved = getScrollX() - currentItem * pw;
                    // A fast fling moves one page in its direction (a negative velocity, a
                    // leftward finger, means next); a slow release moves only when past half a
                    // page, so with width 1000 a drag of 600 goes on and one of 400 snaps back.
                    if (Math.abs(vx) > minFlingVelocity * 4) {
                        target = vx < 0 ? currentItem + 1 : currentItem - 1;
                    } else if (Math.abs(moved) > pw / 2f) {
                        target = moved > 0 ? currentItem + 1 : currentItem - 1;
                    }
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                // SETTLING is entered before setCurrentItem, which clamps a target of -1 or of the
                // count back into range; if no scroll is left running afterwards, the pager
                // returns to IDLE.
                setScrollState(SCROLL_STATE_SETTLING);
                setCurrentItem(target, true);
                if (scroller.isFinished()) setScrollState(SCROLL_STATE_IDLE);
                return true;
            }
            default:
                return true;
        }
    }
}
