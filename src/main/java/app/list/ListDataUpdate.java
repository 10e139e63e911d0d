package app.list;

import java.util.ArrayList;

import ui.brokerlist.BrokerListAdapter;

/**
 * Hands a broker list its new rows on the UI thread: the left column's brokers and the right
 * column's (empty in single-column mode), then redraws the list.
 */
public final class ListDataUpdate implements Runnable {
    private final BrokerListAdapter adapter;
    private final ArrayList left;
    private final ArrayList right;

    public ListDataUpdate(BrokerListAdapter adapter, ArrayList left, ArrayList right) {
        this.adapter = adapter;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        synchronized (this.adapter.brokers) {
            this.adapter.brokers.clear();
            if (this.left != null) {
                this.adapter.brokers.addAll(this.left);
            }
        }
        synchronized (this.adapter.altBrokers) {
            this.adapter.altBrokers.clear();
            if (this.right != null) {
                this.adapter.altBrokers.addAll(this.right);
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
