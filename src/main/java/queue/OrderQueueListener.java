package queue;

import app.quote.view.OnQueueItemListener;

/** Owner of a ticket's bid and ask order-queue views: hears the queue item tapped. */
public interface OrderQueueListener extends OnQueueItemListener {
}
