// Stand-in for androidx.viewpager2.widget.ViewPager2 (AndroidX ViewPager2 library), built on
// FrameLayout, with its OnPageChangeCallback and the shrinker members the app calls: a =
// registerOnPageChangeCallback, e = unregisterOnPageChangeCallback, c = setCurrentItemInternal,
// field s = user input enabled.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows one page of its adapter at a time, filling the pager. Changing the current item replaces
 * the shown page (no scroll animation here) and tells the page-change callbacks; a finger's
 * horizontal swipe over a third of the width shows the next or previous page.
 * A data change of the adapter re-shows the current page, clamped to the new item count.
 */
public class ViewPager2 extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Told when a pager's page changes; every callback does nothing by default. */
    public abstract static class OnPageChangeCallback {
        public OnPageChangeCallback() {}

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        public void onPageSelected(int position) {}

        /** state: 0 idle, 1 dragging, 2 settling */
        public void onPageScrollStateChanged(int state) {}
    }

    /** Whether the user may change pages by touch. */
    public boolean s = true;
    private RecyclerView.Adapter adapter;
    private RecyclerView.ViewHolder shown;
    private int currentItem;
    private int offscreenPageLimit = -1;
    private final ArrayList<OnPageChangeCallback> callbacks = new ArrayList<OnPageChangeCallback>();
    private float downX;
    private float downY;
    private boolean dragging;
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshPage(true);
        }
    };

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(RecyclerView.Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
            clearPage();
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            refreshPage(false);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        c(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        c(item, smoothScroll);
    }

    /** setCurrentItemInternal: clamps the item to the adapter's range, shows it and tells the callbacks. */
    public void c(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem && shown != null) {
            return;
        }
        currentItem = item;
        if (smoothScroll) {
            dispatchStateChanged(SCROLL_STATE_SETTLING);
        }
        refreshPage(false);
        for (OnPageChangeCallback callback : new ArrayList<OnPageChangeCallback>(callbacks)) {
            callback.onPageSelected(item);
        }
        for (OnPageChangeCallback callback : new ArrayList<OnPageChangeCallback>(callbacks)) {
            callback.onPageScrolled(item, 0f, 0);
        }
        if (smoothScroll) {
            dispatchStateChanged(SCROLL_STATE_IDLE);
        }
    }

    /**
     * registerOnPageChangeCallback. The callback must be an OnPageChangeCallback; the parameter is
     * wider because the app hands callbacks over under its own interface types as well.
     */
    public void a(Object callback) {
        OnPageChangeCallback cb = (OnPageChangeCallback) callback;
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    /** unregisterOnPageChangeCallback */
    public void e(Object callback) {
        callbacks.remove(callback);
    }

    public void setUserInputEnabled(boolean enabled) {
        s = enabled;
    }

    /** Kept for the caller; only the current page is ever made here. */
    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != -1) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        offscreenPageLimit = limit;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    /** A horizontal drag past the touch slop is the pager's: it takes the gesture from its page. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe(ev);
    }

    /** Follows the finger; on its release a drag over a third of the width changes the page. */
    private boolean swipe(MotionEvent ev) {
        if (!s || adapter == null || adapter.getItemCount() <= 1) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dispatchStateChanged(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    int next = currentItem + (dx < 0 ? 1 : -1);
                    if (Math.abs(dx) > getWidth() / 3f && next >= 0 && next < adapter.getItemCount()) {
                        c(next, true);
                    } else {
                        dispatchStateChanged(SCROLL_STATE_IDLE);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void dispatchStateChanged(int state) {
        for (OnPageChangeCallback callback : new ArrayList<OnPageChangeCallback>(callbacks)) {
            callback.onPageScrollStateChanged(state);
        }
    }

    private void clearPage() {
        if (shown != null) {
            RecyclerView.ViewHolder old = shown;
            shown = null;
            removeView(old.itemView);
            adapter.onViewRecycled(old);
        }
    }

    /** Shows the adapter's current page; after a data change a moved current item is announced. */
    private void refreshPage(boolean dataChanged) {
        clearPage();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        if (count <= 0) {
            return;
        }
        int item = Math.max(0, Math.min(currentItem, count - 1));
        boolean moved = item != currentItem;
        currentItem = item;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(item));
        adapter.bindViewHolder(holder, item);
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(holder.itemView);
        shown = holder;
        adapter.onViewAttachedToWindow(holder);
        if (dataChanged && moved) {
            for (OnPageChangeCallback callback : new ArrayList<OnPageChangeCallback>(callbacks)) {
                callback.onPageSelected(item);
            }
        }
    }

    /** Takes the shown page down (its adapter recycles it), then empties the pager. */
    @Override
    public void removeAllViews() {
        clearPage();
        super.removeAllViews();
    }
}
