/*
 * Plain public holder of view references for the grey market detail screen, with no behavior of
 * its own. GreyMktDetailFragment fills the composite, refresh, section, label, queue, pair and
 * mini log fields in onCreateView and reads them back with null checks, since findViewById may
 * find nothing. The pager, menu, indicator, back button and title fields are not assigned by that
 * fragment.
 */
package app.melvetec;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

// ==========================================================================
// Holds the views of the grey market detail view
// ==========================================================================
public final class DetailViewHolder
{
    /**
     * Handed to compCtrl through setRefreshLayout when the fragment's view is created.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set to null by the fragment in onDestroyView, so code that runs after that must check it
     * first.
     */
    public CompositeCtrl      compCtrl;
    public RelativeLayout     viewTop;
    public TextView           priceLabel;
    public TextView           netChgLabel;
    public TextView           pctChgLabel;

    /**
     * Like viewTop, viewPair and viewBroker, this section is taken out of the inflated root and
     * added again inside compCtrl.
     */
    public RelativeLayout     viewOrder;
    public OrderQueueView     orderQueue;

    public RelativeLayout     viewPair;

    public RelativeLayout     viewBroker;
    public CustImageButton    expandBrokerButton;
    public BrokerQueueView    brokerQueue;

    public QuoteTCPairView    quotePairLeft;
    public QuoteTCPairView    quotePairRight;

    public UCTLogMiniView     miniLog;
    /** The mini log under the name the UI runnables read (the same view as miniLog). */
    public android.view.View  miniLogView;

    // the melve-tec detail screen (MelveTecDetailFragment)
    public androidx.viewpager2.widget.ViewPager2 pager;
    public androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback             pageListener;
    public com.taltelin.mobilecore.tcuicomponent.UCMenuView menuView;
    public com.taltelin.mobilecore.customctrl.CustPageIndicator pageIndicator;
    public CustImageButton    backButton;
    public android.widget.ImageView titleImage;
    public RelativeLayout     titleView;
    public TextView           nameLabel;
    public TextView           symbolLabel;
    public TextView           exchangeLabel;
    public TextView           exchange2Label;
}
