/*
 * Page-selection callback that forwards each selected position unchanged to the owning fragment's
 * setTab, so selecting page 2 asks for tab 2; other ChartPager callbacks keep their inherited
 * behaviour.
 */
package app.velnebex;

import app.pager.ChartPager;

//------------------------------------------------------------------------------------------------------
public final class SelectionCallback extends ChartPager {
    public final VelneBexFragment owner;
    //----------------------------------------------------------------
    public SelectionCallback(final VelneBexFragment parent) {
        super();
        owner = parent;
    }
    //----------------------------------------------------------------
    @Override
    public final void onPageSelected(final int position) {
        owner.setTab(position);
    }
}
