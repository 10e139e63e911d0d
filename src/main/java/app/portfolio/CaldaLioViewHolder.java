/*
 * Holds the views of a portfolio account screen: a pager with three page buttons and an indicator,
 * a title bar, cash and margin figures, a drawer with its own selector, and a panel of P/L totals.
 * Every field is public and starts null. Neither constructor sets any field, so a view that nobody
 * binds stays null.
 */
package app.portfolio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import app.ui.pager.ViewPagerHolder;

/** View references of a screen or row, set by findViewById. */
public final class CaldaLioViewHolder {
    /**
     * pager holds the paging wrapper and viewPager holds a plain view; they are separate fields,
     * and nothing here keeps them in step.
     */
    public ViewPagerHolder pager;
    public View viewPager;
    public View firstPageButton;
    public View secondPageButton;
    public View thirdPageButton;
    public View pageIndicator;
    public CompositeCtrl compCtrl;
    public UCTextSelectView currencySel;
    public RelativeLayout viewTitle;
    public RelativeLayout viewBottomPanel;
    public RelativeLayout viewCashPanel;
    /**
     * lblCap_ fields pair with lblVal_ fields of the same suffix. Profit is the exception: it has
     * NetProfit and PctProfit rather than one value field. ClientID and Currency have no caption
     * field.
     */
    public TextView lblVal_ClientID;
    public TextView lblVal_Currency;
    public TextView lblCap_PurchasePower;
    public TextView lblCap_Profit;
    public TextView lblCap_InitialMargin;
    public TextView lblCap_MaintenanceMargin;
    public TextView lblCap_Balance;
    public TextView lblCap_Equity;
    public TextView lblVal_NetProfit;
    public TextView lblVal_PctProfit;
    public TextView lblVal_PurchasePower;
    public TextView lblVal_InitialMargin;
    public TextView lblVal_MaintenanceMargin;
    public TextView lblVal_Balance;
    public TextView lblVal_Equity;
    public Button btnPosition;
    public Button btnOrderbook;
    public Button btnTradebook;
    public CustImageButton btn_Menu;
    public CustImageButton btn_Search;
    public CustPageIndicator indicator_floatPage;
    public RelativeLayout viewDrawer;
    public TextView lbl_DrawerTitle;
    public UCTextSelectView drawerSelect;
    public View rootView;
    public View overlayView;
    public View contentView;
    public TextView disclaimerLabel;
    /**
     * From here each ...Caption field has a ...Value field of the same stem further down, nine
     * pairs in all.
     */
    public TextView totalUnrealizedPLCaption;
    public TextView totalRealizedPLCaption;
    public TextView totalPLCaption;
    public TextView avgPLPctCaption;
    public TextView totalAssetCaption;
    public TextView totalCashBalCaption;
    public TextView totalMarketValueCaption;
    public TextView accruedFeeCaption;
    public TextView accruedCostCaption;
    public TextView remarkLabel;
    public TextView unavailableLabel;
    public Button queryButton;
    public CustImageButton drawerButton;
    public RelativeLayout floatView;
    public RelativeLayout plView;
    public RelativeLayout totalView;
    public RelativeLayout accView;
    public View floatSeparator;
    public TextView startingDateLabel;
    public TextView totalUnrealizedPLValue;
    public TextView totalRealizedPLValue;
    public TextView totalPLValue;
    public TextView avgPLPctValue;
    public TextView totalAssetValue;
    public TextView totalCashBalValue;
    public TextView totalMarketValueValue;
    public TextView accruedFeeValue;
    public TextView accruedCostValue;
    public ImageView queryIcon;

    public CaldaLioViewHolder() {
    }

    /**
     * The marker is ignored, so this gives the same object as the no-argument constructor.
     */
    public CaldaLioViewHolder(Object marker) {
    }
}
