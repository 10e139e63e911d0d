package app.order.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.login.WorkspaceFragment;
import app.model.OrderData;

/**
 * The popover list of an order screen's orders not yet sent (OrderFragment.pendingItems): one
 * line per order (side, quantity, code, price).
 */
public class PendingOrderList extends WorkspaceFragment {
    public final ArrayList items = new ArrayList();
    public ArrayAdapter<String> adapter = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        ListView list = new ListView(inflater.getContext());
        this.adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(this.adapter);
        refresh();
        // The root is a plain container: the workspace adds its background view to it.
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    /** The pending orders changed (an ArrayList of OrderData). */
    @Override
    public void onDataChanged(Object data) {
        synchronized (this.items) {
            this.items.clear();
            if (data instanceof ArrayList) {
                this.items.addAll((ArrayList) data);
            }
        }
        refresh();
    }

    public void refresh() {
        if (this.adapter == null) {
            return;
        }
        this.adapter.clear();
        synchronized (this.items) {
            for (Object o : this.items) {
                this.adapter.add(o instanceof OrderData ? line((OrderData) o) : String.valueOf(o));
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    private static String line(OrderData o) {
        String side = o.isBuy ? "B" : "S";
        String qty = o.quantity == Long.MIN_VALUE ? "" : Long.toString(o.quantity);
        String price = Double.isNaN(o.price) ? "" : Double.toString(o.price);
        return side + " " + qty + " " + o.stockCode + " @ " + price;
    }
}
