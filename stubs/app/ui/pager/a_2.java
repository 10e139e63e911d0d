// Stand-in for the shrinker-named PagerAdapter of the AndroidX ViewPager library, on the app's own
// pager adapter contract: c = getCount, e = instantiateItem, f = isViewFromObject, a = destroyItem.
package app.ui.pager;

import android.view.View;
import android.view.ViewGroup;

/** A pager adapter written with the shrinker-named methods. */
public abstract class a_2 extends PagerAdapter {
    /** getCount */
    public abstract int c();

    /** instantiateItem(container, position) */
    public abstract Object e(ViewGroup container, int position);

    /** isViewFromObject(view, object) */
    public abstract boolean f(View view, Object object);

    /** destroyItem(position, container, object) */
    public abstract void a(int position, ViewGroup container, Object object);

    @Override
    public final int getCount() {
        return c();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int index) {
        return e(container, index);
    }

    @Override
    public final boolean isViewFromObject(View view, Object item) {
        return f(view, item);
    }

    @Override
    public final void destroyItem(int position, ViewGroup container, Object item) {
        a(position, container, item);
    }
}
