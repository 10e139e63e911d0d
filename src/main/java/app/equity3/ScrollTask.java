/*
 * Runs on a pager to move it to a position, smoothly or at once. Type 0 treats the target as an
 * EquityFragment and scrolls its content pager; any other type treats it as a QuoteFragment and
 * moves its ViewPager2.
 */
package app.equity3;

import androidx.viewpager2.widget.ViewPager2;

import app.quote.QuoteFragment;
import app.ui6.DialogListener;

public final class ScrollTask implements Runnable {


    public final DialogListener target;
    public final int position;
    public final boolean smoothScroll;
    public final int type;

    public ScrollTask(DialogListener self, int i, boolean smooth, int index) {
        this.type=index;
        target = self;
        position = i;
        smoothScroll = smooth;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:{
                EquityFragment fragment = (EquityFragment)this.target;
                // A position past the fragment's pending pages is ignored instead of being
                // scrolled to.
                if (position < fragment.pendingCallbacks.size()) {
                    fragment.views.contentPager.scrollToPage(position, smoothScroll);
                }
                break;
            }
            default: {
                final ViewPager2 viewPager2 = (ViewPager2) ((QuoteFragment)target).views.pager;
                // Does nothing when the quote fragment has no pager view bound.
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(position, smoothScroll);
                }
                break;
            }
        }

    }
}
