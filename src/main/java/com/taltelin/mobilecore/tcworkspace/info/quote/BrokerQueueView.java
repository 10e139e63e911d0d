package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

import app.quote.Quote2;
import queue.QueueHolder;

/**
 * Broker queue panel of a quote: the bid-side broker queue on the left and the ask side on the
 * right, both bound to the same quote.
 */
public class BrokerQueueView extends LinearLayout {

    public final QueueHolder queueHolder = new QueueHolder();
    public Quote2 dataContext = null;

    public BrokerQueueView(Context context) {
        this(context, null);
    }

    public BrokerQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        UCBrokerQueueView bid = new UCBrokerQueueView(context, null);
        UCBrokerQueueView ask = new UCBrokerQueueView(context, null);
        addView(bid, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(ask, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        queueHolder.first = bid;
        queueHolder.second = ask;
    }

    /** Shows the quote's bid and ask broker queues. */
    public void setDataContext(Quote2 quote) {
        dataContext = quote;
        ((UCBrokerQueueView) queueHolder.first).setData(quote, true);
        ((UCBrokerQueueView) queueHolder.second).setData(quote, false);
    }
}
