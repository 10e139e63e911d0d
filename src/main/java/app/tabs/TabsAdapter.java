package app.tabs;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.ui.pager.PagerAdapter;

/**
 * Pager adapter over a fixed list of tab views: each page is the tab view itself, added to the
 * pager when shown and removed when the pager drops it.
 */
public class TabsAdapter extends PagerAdapter {
    public final ArrayList<View> tabs = new ArrayList<>();

    public TabsAdapter() {}

    public void addTab(View view) {
        if (view != null && !tabs.contains(view)) {
            tabs.add(view);
            notifyDataSetChanged();
        }
    }

    /** Detaches every tab view from its parent and forgets them. */
    public void release() {
        for (View v : tabs) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        tabs.clear();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        View view = tabs.get(index);
        if (view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(int position, ViewGroup container, Object item) {
        container.removeView((View) item);
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return view == item;
    }

    @Override
    public int getItemPosition(Object item) {
        int i = tabs.indexOf(item);
        return i < 0 ? -2 : i;
    }
}
