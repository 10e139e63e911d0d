package app.quote;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Holder of view references. Every field stays null until the owning code assigns it.
 */
public final class DetailViewHolder
{
    public Button actionButton;
    public ImageButton expandButton;

    public TextView capLabel;
    public TextView newsLine1Label;
    public View netChgLabel;
    public ImageView logoView;

    public View pctChgLabel;
    public View priceLabel;
    /** The page view (the same view as priceLabel) under the name the scroll task reads. */
    public View pager;

    public Object orderQueueView;
    public CustImageButton expandBrokerButton;

    public RelativeLayout newsLine4Label;
    public RelativeLayout brokerBidView;

    /** List footer spacer, bottom button panel and the side panel's toggle of the holdings screens. */
    public View spacerView;
    public View bottomPanel;
    public View toggleButton;

    /**
     * Any mode other than 1 returns early. Java already defaults these fields to null, so each
     * field starts null in every mode.
     */
    public DetailViewHolder(int mode)
    {
        if(mode != 1)
        {
            return;
        }

        this.actionButton = null;
        this.expandButton = null;

        this.capLabel = null;
        this.newsLine1Label = null;
        this.netChgLabel = null;
        this.logoView = null;

        this.pctChgLabel = null;
        this.priceLabel = null;

        this.orderQueueView = null;
        this.expandBrokerButton = null;
        this.newsLine4Label = null;
        this.brokerBidView = null;
    }
}
