package app.res;

import java.util.ArrayList;

import app.config.ServerConfig;
import app.data.NetworkManager;
import app.data2.ViewMode;
import app.login.OrderEventListener;
import app.login.WorkspaceFragment;
import app.model.SymbolList;
import app.order.OrderRecord;
import app.request.QuoteBatch;
import app.stream.FreeInfoStream;
import app.stream.QuoteDecoder;
import app.push.PushMessage;
import app.settings2.QuoteStore;

import fix.message.FixMessage;

/**
 * The app-level host of every screen's requests (each screen's parentHost unless a parent screen
 * takes them): trade requests go to the trade connection, JSON requests to the G2FF or G2SOF
 * session, quote subscriptions and releases to the info stream.
 */
public final class RequestRouter implements OrderEventListener, FreeInfoStream.QuoteListener {
    public final AppContext app;
    /** Symbols asked for and not answered yet, with the request type their reply carries. */
    private final java.util.concurrent.ConcurrentHashMap<String, Integer> pending = new java.util.concurrent.ConcurrentHashMap<>();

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
        for (String item : items) {
            this.pending.put(item, order.quantity);
        }
        // Without a stream yet the request waits for one (subscribePending).
        if (s != null && !items.isEmpty()) {
            s.listeners.addIfAbsent(this);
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

    /**
     * A named request. A news request (state 9) is fetched from the web server on a worker thread
     * and answered with a news reply (eventType 9) carrying the request name and the reply's text;
     * any other name is a symbol lookup, which subscribes the symbol so its quote arrives through
     * the stream.
     */
    @Override
    public void onOrderExpired(OrderRecord order) {
        if (order != null && order.state == 9 && order.code != null && order.code.length() > 0) {
            final String key = order.code;
            final String url = ServerConfig.getInstance().newsUrl(key);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] body = NetworkManager.download(url);
                    PushMessage reply = new PushMessage();
                    reply.eventType = 9;
                    reply.success = body != null;
                    reply.requestKey = key;
                    reply.itemKey = key;
                    reply.message = body != null ? new String(body, java.nio.charset.StandardCharsets.UTF_8) : "";
                    RequestRouter.this.app.eventBus.post(reply);
                }
            }, "NewsRequest");
            t.setDaemon(true);
            t.start();
            return;
        }
        FreeInfoStream s = infoStream();
        if (s != null && order != null && order.code != null && order.code.length() > 0) {
            ArrayList<String> one = new ArrayList<>();
            one.add(order.code);
            s.subscribe(one);
        }
    }

    /**
     * A symbol's first snapshot after it was asked for answers the request: the screens get a
     * reply of the request's type (its kind) for the symbol, with the quote the row went into, or
     * a failed one when the server does not know the code.
     */
    @Override
    public void onQuotes(FreeInfoStream stream, ArrayList<fix.message.FieldMap> rows) {
        for (fix.message.FieldMap row : rows) {
            String code = row.getRawString(fix.message.Formatter.STOCK_CODE);
            Integer type = code != null ? this.pending.remove(code) : null;
            if (type == null) {
                continue;
            }
            boolean found = QuoteDecoder.found(row);
            PushMessage reply = new PushMessage(type, found);
            reply.kind = type;
            reply.d = type;
            reply.code = code;
            reply.symbol = code;
            reply.hasQuote = found;
            reply.replace = found;
            reply.message = row.getRawString(fix.message.Formatter.RESULT_MSG);
            this.app.eventBus.postDetail(reply, QuoteStore.getInstance().getQuote(code, true));
        }
    }

    /** A stream has logged in: the symbols still waiting for their reply are asked for on it. */
    public void subscribePending(FreeInfoStream s) {
        if (!this.pending.isEmpty()) {
            s.listeners.addIfAbsent(this);
            s.subscribe(new ArrayList<>(this.pending.keySet()));
        }
    }

    @Override
    public void onClosed(FreeInfoStream stream) {
    }
}

