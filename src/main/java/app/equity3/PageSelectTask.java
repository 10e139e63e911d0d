/*
 * A Runnable that moves a StockOptsFragment's content pager to a page with smooth scrolling always
 * on; it does nothing when the position has no queued child.
 */
package app.equity3;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

public final class PageSelectTask implements Runnable {

    public final boolean smoothScroll;

    public final int position;

    public final StockOptsFragment owner;

    public PageSelectTask(final StockOptsFragment owner, final int position) {
        this.owner = owner;
        this.position = position;
        this.smoothScroll = true;
    }

    @Override
    public final void run() {
        if (this.owner.pendingCallbacks.size() > this.position) {
            owner.views.contentPager.selectPage(this.position, this.smoothScroll);
        }
    }
}
