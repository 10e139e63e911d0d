// Stand-in for the shrinker-named PagerAdapter of the AndroidX ViewPager library as the app's image
// banner adapter sees it: g = notifyDataSetChanged, on the app's pager adapter contract.
package z0;

import app.ui.pager.PagerAdapter;

/** A pager adapter whose pages changed when g() is called. */
public abstract class a_2 extends PagerAdapter {
    /** notifyDataSetChanged */
    public final void g() {
        notifyDataSetChanged();
    }
}
