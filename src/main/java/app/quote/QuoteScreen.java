package app.quote;

import app.model.OrderQueueEntry;

/** A quote screen told when the user picks an entry of the order queue. */
public interface QuoteScreen {
    void onEntrySelected(OrderQueueEntry entry);
}
