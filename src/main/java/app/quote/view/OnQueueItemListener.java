package app.quote.view;

import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

/**
 * Notified with the queue view and group ID of an item.
 */
public interface OnQueueItemListener {

    /**
     * groupId identifies the item's group within that queue view.
     */
    default void onOrderQueueItem(UCOrderQueueView queueView, int groupId) { onQueueItemClicked(queueView, groupId); }

    /** The same notice under the name the tickets implement. */
    default void onQueueItemClicked(UCOrderQueueView queueView, int groupId) { onQueueItemClick(queueView, groupId); }

    /** The same notice under the name the quote screens implement. */
    default void onQueueItemClick(UCOrderQueueView queueView, int index) {}
}
