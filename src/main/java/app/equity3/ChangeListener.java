/*
 * Keeps a fragment's tab state and selector views in step with its pager. The constructor's index
 * picks the branch: 0 treats the target as a DerivativesFragment and any other value treats it as
 * an EquityFragment, so a mismatched pair fails with a ClassCastException.
 */
package app.equity3;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.browser.BaseFragment;
import app.ui.pager.PageChangeListener;

public final class ChangeListener implements PageChangeListener{
        public final int index;
        public final BaseFragment target;


        @Override
        public final void onSelected(int i) {
            // In both branches the tab switch runs while selectedIndex still holds the old tab,
            // and only then is the new index stored. Both selector views are then set to the new
            // page.
            switch(index){
                //Derivatives
                case 0:{
                        // Example: moving from page 0 to page 1 calls switchTab(0, 1), stores 1,
                        // and forces a drawer update, which also closes the drawer because it can
                        // open only on tab 0.
                        DerivativesFragment dfragment = (DerivativesFragment)target;
                        dfragment.switchTab(dfragment.selectedIndex, i);
                        dfragment.selectedIndex = i;
                        dfragment.updateDrawerState(false, true);
                        UCTextSelectView selectView = (UCTextSelectView) dfragment.views.backButton;
                        if (selectView != null) {
                            selectView.setSelected(i);
                        }

                        selectView = (UCTextSelectView) dfragment.views.tableView;
                        if (selectView != null) {
                            selectView.setSelected(i);
                        }

                        // iconImage holds the btn_Edit button bound in onCreateView.
                        View editButton = (CustImageButton) dfragment.views.iconImage;
                        if (editButton != null) {
                            // The edit button shows only
                            // on the first tab.
                            editButton.setVisibility(dfragment.selectedIndex.intValue() == 0 ? View.VISIBLE : View.GONE);
                        }
                break;
                }
                //Equity
                default:{
                        // Clears the active settings item on every page change, and calls
                        // onResumeHook only when the new page is not the first one.
                        EquityFragment equityFragment = (EquityFragment)target;
                        equityFragment.updateTabVisibility(equityFragment.selectedIndex, i);
                        equityFragment.selectedIndex = i;
                        equityFragment.updateDrawer(false, true);
                        equityFragment.settings.setActiveItem(null);

                        if (equityFragment.selectedIndex.intValue() != 0) {
                            equityFragment.onResumeHook();
                        }

                        UCTextSelectView selectView = equityFragment.views.selectView;
                        if (selectView != null) {
                            selectView.setSelected(i);
                        }

                        selectView = equityFragment.views.drawerSelect;
                        if (selectView != null) {
                            selectView.setSelected(i);
                        }

                        View backButton = equityFragment.views.backButton;
                        if (backButton != null) {
                            // The back-button slot is shown on tab 0 and hidden on every other
                            // tab.
                            backButton.setVisibility(equityFragment.selectedIndex.intValue() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                break;
            }

        }

        /**
         * Scroll progress and the idle state are ignored; only a completed selection changes
         * state.
         */
        @Override
        public final void onPageScrolled(int i, int i1) {

        }

        @Override
        public final void onPageIdle() {
        }





    /**
     * index must match the target's class, as described for onSelected.
     */
    public ChangeListener(BaseFragment targe, int index){
        this.index=index;
            target = targe;
    }

}
