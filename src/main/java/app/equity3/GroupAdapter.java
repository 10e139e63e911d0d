package app.equity3;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

/**
 * Turns a DerivativesFragment's pager to the tab picked in its tab selector; the pager's change
 * listener then switches the tab fragments.
 */
public final class GroupAdapter implements Runnable {

    public final DerivativesFragment fragment;
    public final int index;

    public GroupAdapter(DerivativesFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void run() {
        final Object pager = fragment.views.commitButton;
        if (pager != null) {
            ((FragmentViewPager) pager).setCurrentItem(index);
        }
    }
}
