package app.mapping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.login.WorkspaceFragment;
import app.ui.pager.PagerAdapter;

/**
 * Pages of a cell view: one page per visible cell fragment. Each page is a frame with its own id
 * that the cell's fragment is added into through the activity's fragment manager (through the
 * cell view's own child manager when the cell view is in a popup window, whose frames the
 * activity can't find); a dropped page puts its screen away and removes its fragment again.
 */
public final class CellPagerAdapter extends PagerAdapter {

    public final Context context;
    /** The cell fragments shown, in page order; the cell view swaps in its visible cells. */
    public ArrayList items;
    /** The cell view that shows these pages. */
    public Fragment host;
    /**
     * Page ids, counted down from the top of the generated-id range: clear of the ids views are
     * given by hand (the broker queue's cells take index * 1000).
     */
    private static int nextPageId = 0x00FFFFFF;

    public CellPagerAdapter(Context context, ArrayList cells) {
        this.context = context;
        this.items = cells != null ? cells : new ArrayList();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private FragmentManager manager() {
        for (Fragment f = host; f != null; f = f.getParentFragment()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                return host.getChildFragmentManager();
            }
        }
        return context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        Fragment cell = (Fragment) items.get(index);
        FrameLayout page = new FrameLayout(container.getContext());
        page.setId(nextPageId--);
        page.setTag(cell);
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FragmentManager fm = manager();
        if (fm != null) {
            if (cell.isAdded()) {
                // A cell shown on another page before moves to this one.
                fm.beginTransaction().remove(cell).commitAllowingStateLoss();
            }
            fm.beginTransaction().add(page.getId(), cell).commitAllowingStateLoss();
        }
        return page;
    }

    @Override
    public void destroyItem(int position, ViewGroup container, Object item) {
        View page = (View) item;
        Object cell = page.getTag();
        FragmentManager fm = manager();
        if (fm != null && cell instanceof Fragment && ((Fragment) cell).isAdded()) {
            if (cell instanceof WorkspaceFragment) {
                // The screen is put away and no longer active (it lets go of what its activation
                // listens to) before it is removed.
                ((WorkspaceFragment) cell).onClose(false);
                ((WorkspaceFragment) cell).started = false;
            }
            fm.beginTransaction().remove((Fragment) cell).commitAllowingStateLoss();
        }
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return view == item;
    }

    @Override
    public int getItemPosition(Object item) {
        Object cell = item instanceof View ? ((View) item).getTag() : null;
        int i = cell != null ? items.indexOf(cell) : -1;
        return i < 0 ? -2 : i;
    }
}
