/*
 * Every field starts null, and nothing here sets them, so whoever builds the home screen's layout
 * must assign them before other code uses them.
 */
package app.home;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** View references of the home screen (title bar, add/edit buttons, panels, portfolio summary). */
public final class GroupAdapter {
    public TextView title;
    public ImageButton searchButton;
    public RelativeLayout addButton;
    public RelativeLayout editButton;
    public TextView addLabel;
    public TextView editLabel;
    public ViewGroup viewTop;
    public ViewGroup viewTopMenu;
    public ViewGroup viewBottom;
    public CompositeCtrl compCtrl;
    public PortfolioMiniView portfolioView;
    /**
     * CaldaLioDetailFragment (kind 0) fills this selector from a posted step and checks it for
     * null first, so that step does nothing if it runs before this is set.
     */
    public UCTextSelectView marketSelect;
    public SwipeRefreshLayout refreshLayout;
}
