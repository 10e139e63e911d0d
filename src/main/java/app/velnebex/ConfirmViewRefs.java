/*
 * Holds view references for the VelneBex quote and confirmation screens as plain public fields
 * that other classes fill and read directly, with no accessors and no view creation here. Every
 * field starts null, so readers check for null before use, as OrderQueueUpdater does.
 * OrderQueueUpdater reads exchangeText as an OrderQueueView and table as a CompositeCtrl, so
 * whatever is stored in those two slots must be of those types or its casts fail.
 */
package app.velnebex;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;
import android.widget.RelativeLayout;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class ConfirmViewRefs {
    public ImageView titleIcon;
    public TextView titleText;

    public TextView nameText;
    public TextView symbolText;

    public View separatorView;
    public View separatorLine;
    public View topBar;
    public View separatorIcon;

    public View exchangeText;
    public View table;
    public ViewPager2 pager;
    /**
     * Untyped slot; whoever reads it must cast back to the type that was stored.
     */
    public Object tag;

    public View headerView;
    public View footerView;

    public Button confirmButton;
    public Button backButton;
    public ImageButton backImageButton;

    /**
     * Type 1 sets the first group of fields to null; other values skip the switch, and those
     * fields keep Java's default of null.
     */
    public ConfirmViewRefs(int type) {
        switch (type) {
            case 1:
                titleIcon = null;
                titleText = null;
                nameText = null;
                symbolText = null;
                separatorView = null;
                separatorLine = null;
                topBar = null;
                separatorIcon = null;
                exchangeText = null;
                table = null;
                pager = null;
                tag = null;
                headerView = null;
                footerView = null;
                confirmButton = null;
                backButton = null;
                backImageButton = null;
                break;
        }
    }

    // views that VelneBexFragment binds by id
    public ImageView imgTitleTop;
    public RelativeLayout viewTitle;
    public CustImageButton btnBack;
    public CustImageButton btnSearch;
    public ImageButton btnPeriodInfo;
    public TextView lblExchange;
    public TextView lblName;
    public TextView lblSymbol;
    public CompositeCtrl compositeCtrl;
    public RelativeLayout viewBottomPanel;
    public Button btnPosition;
    public Button btnOrderbook;
    public ViewPager2 viewPager;
    /** The pager's page-change callback, kept so it is registered once. */
    public ViewPager2.OnPageChangeCallback pageChangeCallback;
    public CustPageIndicator pageIndicator;
    public OrderQueueView orderQueueView;
    public UCQuoteTopMiniView quoteMiniView;

    // views that HoldingRowHolder binds by id
    public TextView availQtyText;
    public TextView receivingQtyText;
    public TextView onHoldQtyText;
    public TextView marketPriceText;
    public TextView unrealizedPLText;
    public TextView unrealizedPLPctText;
    public TextView weightText;
    public TextView avgBoughtPriceText;
    public TextView marketValueText;
}
