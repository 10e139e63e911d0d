package app.ui6;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager adapter over a list of child fragments (the tabs of an equity, stock options or
 * derivatives screen): a page is its fragment's view, added to the pager through the fragment
 * manager when the page is needed and removed when it leaves.
 */
public final class OptsPagerAdapter extends app.ui.pager.PagerAdapter {

    public final FragmentManager manager;
    public final ArrayList pages;

    public OptsPagerAdapter(FragmentManager manager, ArrayList pages) {
        this.manager = manager;
        this.pages = pages == null ? new ArrayList() : pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        Fragment f = (Fragment) pages.get(index);
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        if (!f.isAdded()) {
            manager.beginTransaction().add(container.getId(), f, "page:" + container.getId() + ":" + index).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return f;
    }

    @Override
    public void destroyItem(int position, ViewGroup container, Object item) {
        Fragment f = (Fragment) item;
        if (f.isAdded()) {
            manager.beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /** The page on screen; it and the one before it hear of the change (onVisibilityChanged). */
    public Object primary;

    @Override
    public void setPrimaryItem(Object item) {
        if (item == primary)
            return;
        if (primary instanceof app.login.WorkspaceFragment)
            ((app.login.WorkspaceFragment) primary).onVisibilityChanged(false);
        primary = item;
        if (item instanceof app.login.WorkspaceFragment)
            ((app.login.WorkspaceFragment) item).onVisibilityChanged(true);
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return item instanceof Fragment && ((Fragment) item).getView() == view;
    }

    @Override
    public int getItemPosition(Object item) {
        int i = pages.indexOf(item);
        return i < 0 ? -2 : i;
    }
}
