/*
 * Gathers into one object the widget references that a portfolio screen or row works with, as
 * public mutable fields, so the code that finds the views and the code that updates them can share
 * them. Nothing in this class assigns a view. Every field except itemViews starts null and stays
 * null until a caller stores something in it, so any reader must check for null or rely on its own
 * set-up order. Both constructors leave the object in that same empty state.
 */
package portfolio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

/** View references of a screen or row, set by findViewById. */
public class PortfolioViews {
    public View nextButton;
    public View prevButton;
    /**
     * Final and created empty, so the list is never replaced: a reference taken to it stays valid
     * for the holder's whole life, and callers fill it in place.
     */
    public final java.util.ArrayList<View> itemViews = new java.util.ArrayList<View>();
    public TextView positionLabel;
    public TextView orderBookLabel;
    public TextView historyLabel;
    public TextView tradeBookLabel;
    public View positionTab;
    public View positionContent;
    public View orderBookTab;
    public View orderBookContent;
    public com.taltelin.mobilecore.mxuicomponent.UCMilaVanView milaVanView;
    public CompositeCtrl compositeCtrl;
    public PortfolioMiniView portfolioView;
    public OrderbookView orderbookView;
    public PositionView positionView;
    public com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView tradebookView;
    public TextView titleLabel;
    public View topView;
    public ImageButton backButton;
    public View orderbookButton;
    public View positionButton;
    public RelativeLayout histOrderButton;
    public RelativeLayout tradeButton;
    public View orderbookLabel;
    public View tradeLabel;
    public View histOrderLabel;
    public View menuView;
    public app.ui.pager.ViewPagerHolder pager;
    public View selectedStock;
    public View container;
    public UCTextSelectView currencySelect;
    public UCTextSelectView drawerSelect;
    /**
     * A separate field from compositeCtrl, though of the same type: storing a view in one leaves
     * the other null.
     */
    public CompositeCtrl compCtrl;
    public CustImageButton menuButton;
    public CustImageButton searchButton;
    public RelativeLayout bottomPanel;
    public RelativeLayout cashPanel;
    public RelativeLayout drawerLayout;
    public SwipeRefreshLayout refreshLayout;
    public CustPageIndicator pageIndicator;
    public TextView lastQueryTimeView;
    public TextView maxBpLabel;
    public RelativeLayout titleLayout;
    public TextView accruedInterestView;
    public TextView clientIdView;
    public TextView currencyView;
    public TextView assetView;
    public TextView netProfitView;
    public TextView pctProfitView;
    public TextView stockValueView;
    public TextView maxBpView;
    public TextView cashView;
    public TextView availCashView;
    public TextView maxWithdrawView;
    public TextView cashOnHoldView;
    public View sep5;
    public View sep6;
    public View sep7;
    public UCTextSelectView selector;
    public UCTextSelectView secondarySelector;

    public PortfolioViews() {
    }

    /**
     * The marker argument is ignored, so this builds the same empty holder as the no-argument
     * constructor.
     */
    public PortfolioViews(Object marker) {
    }
}
