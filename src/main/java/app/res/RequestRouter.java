package app.res;

import java.util.ArrayList;

import app.data.NetworkManager;
import app.data2.ViewMode;
import app.login.OrderEventListener;
import app.login.WorkspaceFragment;
import app.model.SymbolList;
import app.order.OrderRecord;
import app.request.QuoteBatch;
import app.stream.FreeInfoStream;

import fix.message.FixMessage;

/**
 * The app-level host of every screen's requests (each screen's parentHost unless a parent screen
 * takes them): trade requests go to the trade connection, JSON requests to the G2FF or G2SOF
 * session, quote subscriptions and releases to the info stream.
 */
public final class RequestRouter implements OrderEventListener {
    public final AppContext app;

    public RequestRouter(AppContext app) {
        this.app = app;
    }

    private NetworkManager network() {
        return this.app != null ? this.app.network : null;
    }

    /** The logged-in info stream; before a login, the FreeInfo (anonymous quote) stream. */
    private FreeInfoStream infoStream() {
        NetworkManager n = network();
        if (n == null)
            return null;
        if ((n.infoStream == null || !n.infoStream.loggedIn) && n.freeInfoStream != null && n.freeInfoStream.loggedIn)
            return n.freeInfoStream;
        return n.infoStream;
    }

    private static ArrayList<String> itemsOf(OrderRecord order) {
        ArrayList<String> items = new ArrayList<>();
        if (order != null) {
            for (Object o : order.items) {
                if (o instanceof String && ((String) o).length() > 0) {
                    items.add((String) o);
                }
            }
        }
        return items;
    }

    @Override
    public void onOrderChanged(WorkspaceFragment source, OrderRecord order, FixMessage execDetail) {
        NetworkManager n = network();
        if (n != null && execDetail != null) {
            n.sendTrade(execDetail);
        }
    }

    @Override
    public void onOrderRejected(OrderRecord order, QuoteBatch si) {
        NetworkManager n = network();
        if (n != null && si != null) {
            n.sendG2ff(si, order, order != null && order.orderType == ViewMode.StockOpts);
        }
    }

    @Override
    public void onOrderCancelled(OrderRecord order) {
        FreeInfoStream s = infoStream();
        ArrayList<String> items = itemsOf(order);
        if (s != null && !items.isEmpty()) {
            s.subscribe(items);
        }
    }

    @Override
    public void onOrderRouted(OrderRecord order) {
        FreeInfoStream s = infoStream();
        ArrayList<String> items = itemsOf(order);
        if (s != null && !items.isEmpty()) {
            s.release(items);
        }
    }

    @Override
    public void onOrderUpdated(OrderRecord order, SymbolList list) {
        FreeInfoStream s = infoStream();
        if (s != null && list != null && list.codes != null && !list.codes.isEmpty()) {
            s.subscribe(new ArrayList<>(list.codes));
        }
    }

    /** A symbol lookup subscribes the symbol, so its quote arrives through the stream. */
    @Override
    public void onOrderExpired(OrderRecord order) {
        FreeInfoStream s = infoStream();
        if (s != null && order != null && order.code != null && order.code.length() > 0) {
            ArrayList<String> one = new ArrayList<>();
            one.add(order.code);
            s.subscribe(one);
        }
    }
}
