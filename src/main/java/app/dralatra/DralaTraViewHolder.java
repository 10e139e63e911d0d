/*
 * Holds the quote view's widgets so that the view's posted runnables reach them through
 * owner.viewHolder10. Formatter shows or hides the right column, the charts and the volume and
 * amount columns for the layout mode. ScreenUpdate marks the add button and the my-quote image as
 * activated, and FormatKind reloads the trade log. Each of those callers checks a field for null
 * before touching it, so a layout without a given widget still works.
 */
package app.dralatra;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.dralatra.DralaTraStockDataView;

/** View references of the quote (DralaTra) view, set by findViewById; any may be null. */
public final class DralaTraViewHolder {
    /**
     * ScreenUpdate kind 0 sets this activated while the shown symbol is in the watchlist.
     */
    public ImageButton btnAddToMyQuote;
    public Button btnFut;
    public Button btnMTC;
    public Button btnMTH;
    public ImageButton btnStockSearch;
    public Button btnTLog;
    public Button btnUdrlyStock;
    public Button btnWnt;
    public TextView capBid;
    public TextView capFBuy;
    public TextView capFBuyLBracket;
    public TextView capFBuyRBracket;
    public TextView capFSell;
    public TextView capFSellLBracket;
    public TextView capFSellRBracket;
    public TextView capOffer;
    public TextView capOrderBid;
    public TextView capOrderBidVol;
    public TextView capOrderOffer;
    public TextView capOrderOfferVol;
    public TextView capWntLink;
    /**
     * Formatter hides this, together with containerIndexChart, when the chart is off.
     */
    public UCChartMTCView chartMTCView;
    /**
     * Shown only while the chart is on and the screen is in portrait.
     */
    public UCChartMthView chartMthView;
    public ViewGroup containerBidOffer;
    public ViewGroup containerIndexChart;
    public ViewGroup containerIndexData;
    /**
     * Visible only in landscape.
     */
    public ViewGroup containerRight;
    public ViewGroup containerWntLink;
    public View footerView;
    public ViewGroup imgBidOffer;
    public ImageView imgIndexType;
    /**
     * Activated together with btnAddToMyQuote, so both always show the same watchlist state.
     */
    public ImageView imgMyQuote;
    public TextView lblBid;
    public TextView lblCE;
    public TextView lblCompanyName;
    public TextView lblDn;
    public TextView lblFBuyPrice;
    public TextView lblFBuyVol;
    public TextView lblFL;
    public TextView lblFSellPrice;
    public TextView lblFSellVol;
    public TextView lblNC;
    public TextView lblOffer;
    public TextView lblUp;
    public UCOrderQueueView orderBidQueue;
    public UCOrderQueueView orderOfferQueue;
    public UCPriceChgViewV2 priceChgView;
    public VScrollView scrollView;
    public View sep1;
    public View sep10;
    public View sep11;
    public View sep2;
    public View sep3;
    public View sep4;
    public View sep5;
    public View sep6;
    public View sep7;
    public View sep8;
    public View sep9;
    public View sepTLog;
    public View sepTab1;
    public View sepTab2;
    public DralaTraStockDataView stockDataView;
    /**
     * Shown in landscape, and also in portrait whenever column 4 or column 5 is revealed.
     */
    public DralaTraStockDataView stockDataViewRight;
    /**
     * FormatKind kind 1 calls reload(false) on this once the view has settled; a null field skips
     * the reload.
     */
    public UCTLogTableView tlogView;
    public CustEditText txtSymbol;
    public CustLinearLayout viewBgBid;
    public CustLinearLayout viewBgOffer;
    public View viewBidOfferBar;
    public ViewGroup viewOrderBid;
    public ViewGroup viewOrderOffer;
    public UCWntLinkView wntLinkView;
    public View headerView;
    public View priceView;
    public View changeView;
    /**
     * Shown in landscape, or in portrait only when column 4 is revealed; amountView follows column
     * 5 in the same way.
     */
    public View volumeView;
    public View amountView;
    /** The view's outer container (its height follows the layout) and its loading overlay. */
    public ViewGroup container;
    public View overlayView;

    public DralaTraViewHolder() {
    }
}
