/*
 * Plain holder of view references for the amend order screen, with no logic: every field is
 * public, mutable and null until binding code assigns it. DelayedUiUpdate and ToggleVisibilityTask
 * reach it through AmendOrderFragment.views and check each field for null before use, so a view
 * absent from the layout is simply skipped.
 */
package app.trade.amend;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.dralatra.DralaTraStockDataView;

/**
 * No field is set here; a task that runs before binding finds nulls and leaves those views alone.
 */
public final class ScreenViews {
   public TextView askLabel;
   public View selectButton;
   /** The info row and the detail panel shown for special-lot and futures orders. */
   public View infoRow;
   public cash.DetailPanel detailPanel;
   /** The order's trade-log table, sized by SwitchRunnable case 23; the same view as tradeLog. */
   public com.taltelin.mobilecore.workspace.core.table.TableBaseView orderTable;
   public UCOrderQueueView buyQueueView;
   public UCOrderQueueView sellQueueView;
   public UCTLogTableView tradeLogView;
   public View highlightView;
   public DralaTraStockDataView stockDataView;
   public DralaTraStockDataView secondaryStockDataView;
   public CustLinearLayout topPanel;
   public CustLinearLayout bottomPanel;
   /**
    * DelayedUiUpdate kind 0 enables this from the fragment's login state and sets its refreshing
    * flag from visible.
    */
   public CustSwipeRefreshLayout refreshLayout;
   public View contentView;
   public CustLinearLayout leftPanel;
   public CustLinearLayout rightPanel;
   public TextView headerLabel;
   public ImageView arrowIcon;
   public TextView openLabel;
   public TextView highLabel;
   public TextView priceLabel;
   public CustImageButton toolbarButton;
   /**
    * ToggleVisibilityTask shows this only when visible is set without enabled; otherwise it is
    * INVISIBLE.
    */
   public ImageButton collapseButton;
   public ImageView imgMyQuote;
   public ImageButton btnAddToMyQuote;
   /**
    * ToggleVisibilityTask shows this only when both of its flags are set.
    */
   public ImageView alertIcon;
   public TextView changeLabel;
   public TextView percentLabel;
   public TextView totalLabel;
   public TextView footerLabel;
   public TextView loadingIndicator;
   public TextView loadingOverlay;
   /** The busy view (view_Loading2) and the mask shown with it. */
   public View loadingView;
   public View maskView;
   public CustTextView noteText;
   public View dividerView;
   public View leftDivider;
   public View rightDivider;
   public View separatorTop;
   public View separatorMiddle;
   public View separatorBottom;
   public TextView priceInput;

    // views that AmendOrderFragment binds by id
    public CustLinearLayout directBuy;
    public CustLinearLayout directSell;
    public UCOrderQueueView bidQueue;
    public UCOrderQueueView askQueue;
    public TextView txtSymbol;
    public TextView lblSymbol;
    public TextView lblSymbolName;
    public TextView lblMarket;
    public ImageView imgIndexType;
    public CustImageButton btnRefresh;
    public CustTextView lblBuySell;
    public TextView lblCapSell;
    public TextView lblCapBuy;
    public TextView lblBid0;
    public TextView lblAsk0;
    public TextView lblQueueBuy;
    public TextView lblQueueSell;
    public View viewBidAsk;
    public CustSwipeRefreshLayout swipeRefresh;
    public View sep;
    public View sep5;
    public View sepBidAsk;
    public View sepBidQueue;
    public View sepAskQueue;
    public View panelSnap;
    public TextView lblCapQueryTime;
    public TextView lblQueryTime;
    public UCTLogTableView tradeLog;
    public View bidOfferBar;
    public DralaTraStockDataView stockData;
    public DralaTraStockDataView stockDataRight;
    public CustLinearLayout bgBid;
    public CustLinearLayout bgOffer;
}
