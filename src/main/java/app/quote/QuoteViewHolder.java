/*
 * Holds public, mutable references to views: title bar and back button, caption and value pairs,
 * five separators, price, change and fund-flow labels, four news lines, broker and queue views,
 * and an expand button. The holder does no work itself. Every field starts null and is filled and
 * read by code elsewhere, so a reader must allow for a view that was never set.
 */
package app.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of a screen or row, set by findViewById. */
public final class QuoteViewHolder {
    public View compositeCtrl;
    public View bidBrokerView;
    public View askBrokerView;
    public TextView titleView;
    public View titleImageTop;
    public View titleLayout;
    public ImageView backButton;
    public TextView serviceCaptionView;
    public TextView serviceValueView;
    public TextView serverNameCaptionView;
    public TextView serverNameValueView;
    public TextView ccogCaptionView;
    public TextView ccogValueView;
    public TextView osCaptionView;
    public TextView osValueView;
    public View deviceCaptionView;
    public View deviceValueView;
    public View separatorView1;
    public View separatorView2;
    public View separatorView3;
    public View separatorView4;
    public View separatorView5;
    public View contentCtrl;
    public View refreshLayout;
    public TextView capFundFlowLabel;
    public TextView netChgLabel;
    public TextView pctChgLabel;
    public TextView priceLabel;
    public TextView fundFlowLabel;
    public TextView newsLine1Label;
    public TextView newsLine2Label;
    public TextView newsLine3Label;
    public TextView newsLine4Label;
    public CustImageButton expandBrokerButton;
    public View tlogMiniView;
    public View orderQueueView;
    public View brokerBidView;
    public View brokerAskView;
    public View wntLinkView;
    public View quotePairLeft;
    public View quotePairRight;
    public View CaldaLioDetailFragment;

    public QuoteViewHolder() {
    }

    /**
     * Ignores its argument and leaves every field null, just as the no-argument constructor does.
     */
    public QuoteViewHolder(Object marker) {
    }
}
