package app.ui4;

import android.database.DataSetObserver;

import app.ui.pager.ViewPagerHolder;

/** Observer a pager registers on its adapter: a data change makes the pager rebuild its pages. */
public final class PagerObserver extends DataSetObserver {
    public final ViewPagerHolder pager;

    public PagerObserver(ViewPagerHolder pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
