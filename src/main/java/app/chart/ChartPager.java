/*
 * Turns a list of ready-made page views into pager pages. Each position gets a new full-size
 * FrameLayout, and binding moves the page view at that position into it. addItem and clearItems
 * change the list and then refresh every page; c() and getItemCount both report the list size.
 */
package app.chart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * ViewPager2 adapter over a list of page views: each page is shown full size in its own frame.
 * c() is the page count.
 */
public class ChartPager extends RecyclerView.Adapter<ChartPager.PageHolder> {

    /** Frame that holds one page view. */
    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final FrameLayout frame;

        public PageHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }

    /**
     * This is a raw list, but onBindViewHolder casts every entry to View, so only views may be
     * added here.
     */
    public final ArrayList items = new ArrayList();

    public ChartPager() {
    }

    public final int c() {
        return items.size();
    }

    public final void addItem(View page) {
        items.add(page);
        notifyDataSetChanged();
    }

    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(frame);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // A recycled frame may still hold the page it showed before, so it is emptied first to
        // keep exactly one page in each frame.
        holder.frame.removeAllViews();
        View page = (View) items.get(position);
        // A view can have only one parent, and addView throws if the page is still inside a frame
        // that was bound earlier. So it is detached from that frame first.
        if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
        holder.frame.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
