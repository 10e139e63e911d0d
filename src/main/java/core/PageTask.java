/*
 * Carries a target screen, page index, smooth flag and kind to the UI thread, where run casts the
 * target by kind and applies the turn; any kind other than 1 does nothing.
 */
package core;

import androidx.viewpager2.widget.ViewPager2;

/**
 * UI-thread page change. Kind 1: the welcome pages turn to a page (index), smoothly or not.
 */
public final class PageTask implements Runnable {
    public final Object target;
    public final int index;
    public final boolean smooth;
    public final int kind;

    public PageTask(Object target, int index, boolean smooth, int kind) {
        this.target = target;
        this.index = index;
        this.smooth = smooth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                app.welcome.WelcomeFragment f = (app.welcome.WelcomeFragment) this.target;
                // currentPage is set before the pager check, so it holds the index even when the
                // pager is missing or not a ViewPager2.
                f.currentPage = this.index;
                if (f._views.viewPager instanceof ViewPager2) {
                    ((ViewPager2) f._views.viewPager).setCurrentItem(this.index, this.smooth);
                }
                return;
            }
            default:
                return;
        }
    }
}
