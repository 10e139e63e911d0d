/*
 * Keeps an ordered list of ad page views for a pager. addPage appends a page, and instantiateItem
 * attaches the view at an index to the pager's container, first detaching it from any other
 * parent. destroyItem detaches the view again, and removeAllPages detaches and forgets every page.
 * Each page view is its own item object, and any view that is no longer listed reports position
 * -2.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.ui.pager.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of an ad banner pager: one image view per ad, added to the pager when shown and removed
 * when the pager drops it.
 */
public final class ImagePagerAdapter extends PagerAdapter {

    public final ArrayList<View> pages = new ArrayList<>();

    public ImagePagerAdapter() {
    }

    public void addPage(View page) {
        // A null page is ignored and triggers no data-set change.
        if (page != null) {
            pages.add(page);
            notifyDataSetChanged();
        }
    }

    public void removeAllPages() {
        for (View v : pages) {
            // Each view is detached from wherever it is shown before the list is cleared.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        pages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        // An index outside the list returns null instead of throwing.
        if (index < 0 || index >= pages.size()) {
            return null;
        }
        View page = pages.get(index);
        // A view can have only one parent, so it is removed from an old one before it is added
        // here.
        if (page.getParent() != container) {
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
        }
        return page;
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
        int i = pages.indexOf(item);
        // Any item missing from pages gets -2, and any listed item gets its index in the list.
        return i < 0 ? -2 : i;
    }
}
