package app.quote.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.dralatra.DralaTraStockDataView;

/**
 * The order ticket's views (OrderTicketFragment.views): symbol header, bid/ask row with its direct
 * buy and sell cells, the two order queues, the trade log and the stock data panes. Set in
 * onCreateView by findViewById.
 */
public final class BrokerListFetcher extends ticket.OrderTicketViews {
    public CustSwipeRefreshLayout swipeRefresh;
    public View bidAskView;
    public CustLinearLayout directBuyView;
    public CustLinearLayout directSellView;
    public UCOrderQueueView bidQueueView;
    public UCOrderQueueView askQueueView;
    public com.taltelin.mobilecore.customctrl.CustEditText symbolInput;
    public TextView symbolLabel;
    public TextView marketLabel;
    public ImageView indexTypeImage;
    public TextView symbolNameLabel;
    public TextView buyText;
    public TextView sellText;
    public CustImageButton refreshButton;
    public ImageButton addToMyQuoteButton;
    public View backButton;
    public ImageButton buySellButton;
    public View presetButton;
    public ImageView myQuoteImage;
    public TextView sellCaption;
    public TextView buyCaption;
    public TextView bid0Label;
    public TextView ask0Label;
    public TextView queueBuyCaption;
    public TextView queueSellCaption;
    public View separator;
    public View separator5;
    public View bidAskSeparator;
    public View bidQueueSeparator;
    public View askQueueSeparator;
    public View panelSnap;
    public TextView queryTimeCaption;
    public TextView queryTimeLabel;
    public UCTLogTableView tradeLogView;
    public View bidOfferBar;
    public DralaTraStockDataView stockDataView;
    public DralaTraStockDataView stockDataViewRight;
    /** The expandable quote pane above the queues, where the layout has one. */
    public DralaTraStockDataView quotePanel;
    public CustLinearLayout bidBackground;
    public CustLinearLayout offerBackground;
    /** The option row and its label, shown only for logged-in users (where the layout has them). */
    public View optionRow;
    public TextView optionLabel;
    /** The tab image and tab view that ZoomButtonUpdater shows one of (none in the ticket layouts: stay null). */
    public ImageView tabImage;
    public View tabView;
}
