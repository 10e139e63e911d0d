/*
 * A pager listener whose behaviour depends on kind. Kind 0 syncs a StockOptsFragment's tabs when a
 * page is selected. Any other kind forwards scroll offsets from a PortfolioEquityFragment as a UI
 * task posted on its container.
 */
package app.equity3;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.news.UiUpdateTask;
import app.portfolio3.PortfolioEquityFragment;
import pager.PageListener;
import app.ui6.DialogListener;

public final class TabSelectionListener implements PageListener {

    public final int kind;

    public final DialogListener owner;

    public TabSelectionListener(final DialogListener owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Kind 0 ignores offsets. Other kinds cast owner to PortfolioEquityFragment, so they must be
     * built with one, and post a UiUpdateTask that carries the pixel offset.
     */
    @Override
    public final void onOffsetChanged(int offsetPx, int direction) {
        switch (kind) {

            case 0:
                break;
            default:
                final PortfolioEquityFragment portfolioFragment = ((PortfolioEquityFragment) owner);
                int defaultIndex = PortfolioEquityFragment.defaultIndex;
                ((ViewGroup) portfolioFragment.viewHolder9.container).post(new UiUpdateTask(offsetPx, 1, this));
                break;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Only kind 0 reacts to page selection.
        switch (kind) {

            case 0:
                final StockOptsFragment fragment = ((StockOptsFragment) owner);
                // The old index is read before selectedIndex is overwritten so that
                // switchFragments gets both ends of the change. The watch state, both selectors
                // and the edit button then follow the new page, with the button shown only on page
                // 0.
                final Integer lastIndex = fragment.selectedIndex;
                fragment.switchFragments(lastIndex, position);
                fragment.selectedIndex = position;

                fragment.updateWatchState(false, true);

                if (fragment.views.selectView != null) {
                    fragment.views.selectView.setSelected(position);
                }

                if (fragment.views.drawerSelectView != null) {
                    fragment.views.drawerSelectView.setSelected(position);
                }

                if (fragment.views.editButton != null) {
                    fragment.views.editButton.setVisibility(fragment.selectedIndex==0? View.VISIBLE: View.GONE);
                }

                break;
            default:
                break;
        }

    }
    
}
