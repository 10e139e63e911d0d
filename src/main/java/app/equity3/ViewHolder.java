/*
 * Plain holder for the views of one header, selector, pager and drawer layout, with no logic; each
 * field stays null until something assigns it.
 */
package app.equity3;

import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class ViewHolder {
    public CustImageButton menuButton;
    public CustImageButton searchButton;
    public CustImageButton backButton;
    public CustImageButton editButton;
    public RelativeLayout header;
    public UCTextSelectView selectView;
    public FragmentViewPager contentPager;
    public RelativeLayout footer;
    public RelativeLayout drawer;
    public UCTextSelectView drawerSelect;
}
