package app.velnotor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import app.ui.pager.ViewPagerHolder;
import app.ui6.AnchoredDialog;

/**
 * Views of the index constituents screen: the category picker, the day-range pairs (open, high,
 * low, previous close, 52-week and life range), the price change and up / down counts, the
 * warrant links page, the pager with its indicator, and the drawer button.
 */
public final class DayRange extends velnotor.VelnoTorViews {
    // category / type picker
    public RelativeLayout catTypeBox;
    public TextView rankCatText;
    public TextView rankTypeText;
    public View containerSep;
    public PortfolioGridAdapter pickerView;
    public AnchoredDialog pickerDialog;
    public View footerView;
    public RelativeLayout tableSpacer;
    // panel and its animated parts
    public View panel;
    public View panelSep;
    public View container;
    public View backgroundView;
    // day-range pairs
    public RelativeLayout pairsContainer;
    public UCBGColorAlter pairsBg;
    public View pairsSep;
    public TextView openCaption;
    public TextView openValue;
    public TextView highCaption;
    public TextView highValue;
    public TextView lowCaption;
    public TextView lowValue;
    public TextView prevCloseCaption;
    public TextView prevCloseValue;
    public TextView prevCloseDateValue;
    public TextView yearHighCaption;
    public TextView yearHighValue;
    public TextView yearLowCaption;
    public TextView yearLowValue;
    public TextView lifeHighCaption;
    public TextView lifeHighValue;
    public TextView lifeHighDateValue;
    public TextView lifeLowCaption;
    public TextView lifeLowValue;
    public TextView lifeLowDateValue;
    // price change and counts
    public View priceChgContainer;
    public View priceChgView;
    public View priceChgSep;
    public View countContainer;
    public View countSep;
    public NotationView notationUp;
    public NotationView notationDown;
    public NotationView notationLeft;
    public NotationView notationRight;
    public TextView upValue;
    public TextView downValue;
    public TextView noChgValue;
    // warrant links page
    public TextView wntLinkTitle;
    public View wntLinkSep;
    public UCWntLinkView wntLinkView;
    public LinearLayout wntLinkPage;
    // float panel, pager and drawer
    public View floatView;
    public View floatSep;
    public ViewPagerHolder pager;
    public CustPageIndicator pageIndicator;
    public View drawerButton;
}
