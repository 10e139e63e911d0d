/*
 * Holds the stock options screen's view references in public fields: title bar parts, tab
 * selectors, drawer pieces and the pager. Nothing here looks the views up, so each field stays
 * null until the screen assigns it.
 */
package equity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** View references of the stock options screen (title bar, tab selectors, drawer, pager), set by findViewById. */
public final class StockOptsViews {
    public View collapsedLayout;
    public View expandedLayout;
    public RelativeLayout titleView;
    public RelativeLayout compactTitleView;
    public CustImageButton backButton;
    public CustImageButton menuButton;
    public CustImageButton editButton;
    public CustImageButton searchButton;
    public UCTextSelectView selectView;
    public UCTextSelectView drawerSelectView;
    public RelativeLayout drawerView;
    public TextView drawerTitle;
    public FragmentViewPager contentPager;

    public StockOptsViews() {
    }

    /**
     * The marker is not read, so this builds the same empty holder as the no-argument constructor.
     */
    public StockOptsViews(Object marker) {
    }
}
