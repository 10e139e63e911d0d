package equitymain;

import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** View references of the equity screen: title bar buttons, tab selectors and the tab pager. */
public final class EquityViewHolder {
    public RelativeLayout header;
    public RelativeLayout footer;
    public RelativeLayout drawer;
    public CustImageButton backButton;
    public CustImageButton menuButton;
    public CustImageButton searchButton;
    public CustImageButton editButton;
    public UCTextSelectView selectView;
    public UCTextSelectView drawerSelect;
    public FragmentViewPager contentPager;

    public EquityViewHolder() {
    }
}
