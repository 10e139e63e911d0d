/*
 * Pager adapter over a list of ready-made page views held for a VelnoTorFragment. instantiateItem
 * posts an AddViewTask and destroyItem posts a DispatchTask to the fragment activity's UI thread.
 * Each page view serves as its own key, which isViewFromObject checks by identity.
 */
package app.velnotor;

import android.view.View;
import android.view.ViewGroup;

import app.table.ChartView;
import app.task.AddViewTask;
import app.ui.util.DispatchTask;
import app.ui.pager.PagerAdapter;

import java.util.ArrayList;

public final class ViewPagerAdapter extends PagerAdapter {
    public final ArrayList views = new ArrayList();
    /** The page views under the name the screen fills them by. */
    public final ArrayList pages = views;
    public final VelnoTorFragment owner;

    public ViewPagerAdapter(VelnoTorFragment self) {
        this.owner = self;
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup parent, int position) {
        // Positions past the end of the list return null and post nothing.
        if (position >= this.views.size()) {
            return null;
        }
        View view = (View) this.views.get(position);
        VelnoTorFragment fragment = this.owner;
        ChartView log = VelnoTorFragment.snapColumns;
        // The view is returned at once, while the AddViewTask runs later on the UI thread.
        fragment.activity.runOnUiThread(new AddViewTask(this, parent, view));
        return view;
    }

    @Override
    public final void destroyItem(int index, ViewGroup parent, Object object) {
        VelnoTorFragment fragment = this.owner;
        ChartView log = VelnoTorFragment.snapColumns;
        fragment.activity.runOnUiThread(new DispatchTask(this, parent, object, 5));
    }
}
