/*
 * Abstract page source for a pager. Subclasses create, destroy, count and match items, and the
 * optional hooks default to doing nothing. Change notices go to two places: a single pager
 * observer, swapped under the adapter's lock, and any observers registered on the public
 * DataSetObservable.
 */
package app.ui.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import app.ui4.PagerObserver;

public abstract class PagerAdapter {
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable();

    public PagerAdapter() {}

    public abstract void destroyItem(int position, ViewGroup container, Object item);

    public abstract int getCount();

    public void finishUpdateHook() {}

    public abstract Object instantiateItem(ViewGroup container, int index);

    public abstract boolean isViewFromObject(View view, Object item);

    /**
     * Calls the pager observer inside the lock, so a concurrent setViewPagerObserver cannot swap
     * it mid-call. It then notifies the observable's observers outside the lock.
     */
    public final void notifyDataSetChanged() {
        synchronized (this) {
            if (this.observer != null) {
                this.observer.onChanged();
            }
        }
        this.observable.notifyChanged();
    }

    public void restoreState(Parcelable state, ClassLoader loader) {}

    /**
     * By default there is no state to save, and restoreState ignores its input.
     */
    public Parcelable saveState() {
        return null;
    }

    public void setPrimaryItem(Object item) {}

    public final void setViewPagerObserver(PagerObserver pagerObserver) {
        synchronized (this) {
            this.observer = pagerObserver;
        }
    }

    public void startUpdate(ViewGroup container) {}

    /**
     * The default reports -1 for every item.
     */
    public int getItemPosition(Object item) {
        return -1;
    }
}
