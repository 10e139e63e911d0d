package app.pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Page adapter of a ViewPager2 over a fixed list of page views: each page is a frame holding one of
 * the views, moved into it when the page is bound.
 */
public class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.PageHolder> {

    /** Frame that holds one page view. */
    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final FrameLayout frame;

        public PageHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }

    public final ArrayList<View> pages = new ArrayList<>();

    public PagerAdapter() {}

    /** Adds a page view at the end; null views are skipped. */
    public final void addPage(View page) {
        if (page == null) {
            return;
        }
        pages.add(page);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return pages.size();
    }

    @Override
    public int getItemCount() {
        return pages.size();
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
        holder.frame.removeAllViews();
        View page = pages.get(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        holder.frame.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
