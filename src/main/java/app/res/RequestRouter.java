package app.res;

import java.util.ArrayList;

import app.config.ServerConfig;
import app.data.NetworkChecker;
import app.data.NetworkManager;
import app.data2.DataSource;
import app.data2.ViewMode;
import app.data2.ScreenType;
import app.login.OrderEventListener;
import app.login.WorkspaceFragment;
import app.model.SymbolList;
import app.order.OrderRecord;
import app.order.OrderRequest;
import app.request.QuoteBatch;
import app.stream.FreeInfoStream;
import app.stream.PageDecoder;
import app.stream.QuoteDecoder;
import app.push.PushMessage;
import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.QuoteStore;
import app.settings2.TradeSessionState;
import app.text.TradeUtil;
import app.text.UiUtil;

import app.event.ResultEvent;
import app.order.OrderBase;
import app.request.RequestType;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixMessage;
import fix.message.Formatter;
import fix.message.ItemType;

/**
 * The app-level host of every screen's requests (each screen's parentHost unless a parent screen
 * takes them): trade requests go to the trade connection, JSON requests to the G2FF or G2SOF
 * session, quote subscriptions and releases to the info stream.
 */
public final class RequestRouter implements OrderEventListener, FreeInfoStream.QuoteListener, app.data.ResponseListener {
    public final AppContext app;
    /** Symbols asked for and not answered yet, with the request types their replies carry (screens may ask a code at once). */
    private final java.util.concurrent.ConcurrentHashMap<String, java.util.Set<Integer>> pending = new java.util.concurrent.ConcurrentHashMap<>();
    /** Trade requests sent and not answered yet, by the ack their reply carries. */
    private final java.util.concurrent.ConcurrentHashMap<Integer, OrderRecord> sent = new java.util.concurrent.ConcurrentHashMap<>();
    /** The requests held for each code (one a request, less one a release): a code leaves the stream with its last. */
    private final java.util.concurrent.ConcurrentHashMap<String, Integer> users = new java.util.concurrent.ConcurrentHashMap<>();
    /** The codes asked for the Watchlist (its own asks, the host's for its list): the workspace Watchlist keeps a copy of each reply's quote, so their later quotes answer it too. */
    private final java.util.Set<String> listed = java.util.concurrent.ConcurrentHashMap.newKeySet();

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
            n.tradeListeners.addIfAbsent(this);
            if (order instanceof OrderRequest) {
                TradeUtil.putTransfer(execDetail, (OrderRequest) order);
            }
            int ack = n.sendTrade(execDetail);
            if (ack >= 0 && order != null) {
                this.sent.put(ack, order);
            }
        }
    }

    /**
     * A trade reply (or push) goes to the screens as a ResultEvent: its item type in every item type
     * field (a cash transfer's defaultType is the step the cash transfer screen takes its answer in,
     * QueryOTP: its panel hears it, or its refusal is alerted) and its request kind (kindOf) in
     * every request kind field, whether it succeeded (RESULT_CODE 1) with the server's code and
     * text, the account of the request that asked (or the reply's CLIENT_ID), the symbol and order
     * it is about, its query time, and the request's id and tag.
     */
    @Override
    public void onResponse(int seqNum, FixMessage message) {
        if (message == null) {
            return;
        }
        OrderRecord req = this.sent.remove(seqNum);
        FieldMap d = message.getFieldMap(FieldGroup.DEFAULT);
        if (d == null) {
            d = new FieldMap();
        }
        int code = d.containsTag(Formatter.RESULT_CODE) ? d.getInt(Formatter.RESULT_CODE) : 1;
        ItemType t = message.header;
        ResultEvent ev = t == ItemType.QueryBuyingPower ? balance(d) : t == ItemType.ConfirmOrder ? confirm(d)
                : t == ItemType.QueryHoldingStockTransfer ? targets(message) : new ResultEvent();
        ev.type = ev.itemType = ev.kind = ev.msgType = ev.status = ev.notifyType = t;
        ev.defaultType = t == ItemType.CashTransfer ? ItemType.QueryOTP : t;
        ev.requestType = ev.action = ev.eventType = kindOf(t, req, code);
        ev.success = code == 1;
        ev.errorCode = String.valueOf(code);
        ev.message = d.getRawString(Formatter.RESULT_MSG);
        ev.errorMessage = ev.message;
        String account = null;
        if (req instanceof OrderBase) {
            OrderBase base = (OrderBase) req;
            account = base.accountNo != null && base.accountNo.length() > 0 ? base.accountNo : base.text;
            ev.id = base.id;
            ev.extra = base.extra;
        }
        if (account == null || account.length() == 0) {
            account = d.getRawString(Formatter.CLIENT_ID);
        }
        ev.account = ev.accountNo = ev.clientId = ev.key = account;
        if (req != null) {
            ev.owner = req;
            ev.object = req.tag;
            ev.tag = req.tag instanceof String ? (String) req.tag : null;
        }
        ev.symbol = d.getRawString(Formatter.STOCK_CODE);
        if (req instanceof OrderBase && ((OrderBase) req).remarks != null && ((OrderBase) req).remarks.length() > 0) {
            ev.symbol = ((OrderBase) req).remarks; // the symbol as the screen asked for it (remarks)
        }
        ev.symbolCode = ev.symbol;
        ev.itemKey = ev.symbol;
        ev.refId = d.getRawString(Formatter.ORDER_ID);
        ev.code = ev.refId;
        ev.seq = seqNum;
        ev.tradeTime = ev.updateTime = ev.time = ev.timestamp = queryTime(d.getRawString(Formatter.QUERY_TIME));
        if (ev.eventType == RequestType.QuoteStockTransfer && req instanceof app.request.TradeRequest) {
            ev = ticket(ev, (app.request.TradeRequest) req);
        }
        this.app.eventBus.post(ev);
    }

    /**
     * The request kind a reply reaches the screens as: the stock transfer screen's kinds for its
     * holdings list, OTP step and transfer (a refused one, a wrong one-time password or more than
     * the holding, under the OTP step's: that case alerts it, the form kept), QueryOTP by name;
     * otherwise the kind at the item type's ordinal (the tickets, client info and portfolio compare
     * these fields' ordinals to item types'), and past those kinds the one of the same name.
     */
    private static RequestType kindOf(ItemType t, OrderRecord req, int code) {
        switch (t) {
            case QueryHoldingStockTransfer:
                return RequestType.QueryStockTransferList;
            case StockTransfer:
                return code == 1 ? RequestType.InquireStockTransfer : RequestType.QuoteStockTransfer;
            case QueryOTP:
                return req instanceof app.request.TradeRequest && ((app.request.TradeRequest) req).stockCode != null
                        ? RequestType.QuoteStockTransfer : RequestType.QueryOTP;
            default:
                RequestType[] kinds = RequestType.values();
                return t.ordinal() < kinds.length ? kinds[t.ordinal()] : RequestType.of(t.name());
        }
    }

    /**
     * A stock transfer holdings reply as its screen reads it: a list of the stocks it may transfer
     * (Target: code, the most it may move, where it is held), one a HOLDING row; a stock's Target
     * is kept (AlertStore) and updated, so the screen showing it hears its new quantity.
     */
    private static app.event.ResultListEvent targets(FixMessage message) {
        app.event.ResultListEvent list = new app.event.ResultListEvent();
        AlertStore store = AlertStore.getInstance();
        for (Object o : message.findFields(FieldGroup.HOLDING)) {
            for (FieldMap row : ((fix.message.FixField) o).getMaps()) {
                String key = row.getRawString(Formatter.CLIENT_ID) + "|" + row.getRawString(Formatter.STOCK_CODE);
                app.account.Target target = (app.account.Target) store.get("target", key);
                if (target == null) {
                    target = new app.account.Target(row.getRawString(Formatter.STOCK_CODE));
                    store.put("target", key, target);
                }
                target.setMaxQty(row.getLong(Formatter.AVAILABLE_QTY));
                target.transferableQty = target.maxQty;
                String location = row.getRawString(Formatter.SETTLE_LOCATION_ID);
                target.settleLocation = location == null ? "" : location;
                list.items.add(target);
            }
        }
        return list;
    }

    /**
     * The OTP step's reply of a stock transfer as its confirm screen reads it: the ticket asked for
     * (TicketInfo: the sending account, stock, quantity, and the payee it goes to), with the
     * reply's kinds and result.
     */
    private static app.messages.TicketInfo ticket(ResultEvent ev, app.request.TradeRequest req) {
        app.messages.TicketInfo ticket = new app.messages.TicketInfo();
        ticket.type = ticket.itemType = ticket.kind = ticket.msgType = ticket.status = ticket.notifyType = ticket.defaultType = ev.type;
        ticket.requestType = ticket.action = ticket.eventType = ev.eventType;
        ticket.success = ev.success;
        ticket.errorCode = ev.errorCode;
        ticket.message = ticket.errorMessage = ev.message;
        ticket.title = ev.title;
        ticket.account = ticket.accountNo = ticket.clientId = ticket.key = ev.accountNo;
        ticket.owner = ticket.object = req;
        ticket.seq = ev.seq;
        ticket.symbol = ticket.symbolCode = ticket.itemKey = req.stockCode;
        ticket.quantity = req.quantity;
        ticket.payee = ticket.location = req.payee == null ? "" : req.payee;
        return ticket;
    }

    /** A buying power reply as the tickets read it (AccountBalance). */
    private static app.message.AccountBalance balance(FieldMap d) {
        app.message.AccountBalance b = new app.message.AccountBalance();
        b.buyingPower = d.getDoubleOrNaN(Formatter.BUYING_POWER);
        b.availCash = d.getDoubleOrNaN(Formatter.AVAILABLE_CASH);
        b.availBalance = b.availCash;
        b.available = b.availCash;
        b.maxWithdrawBalance = b.availCash;
        String code = d.getRawString(Formatter.STOCK_CODE);
        b.stockCode = code == null ? "" : code;
        return b;
    }

    /** A confirm reply as the confirm sheet reads it (app.event.Order): the order the server would place. */
    private static app.event.Order confirm(FieldMap d) {
        app.event.Order o = new app.event.Order();
        o.isBuy = "B".equals(d.getRawString(Formatter.SIDE));
        o.setPrice(d.getDoubleOrNaN(Formatter.PRICE));
        o.quantity = o.qty = d.getLong(Formatter.ORDER_QTY);
        o.orderType = o.orderTypeCode = d.containsTag(Formatter.ORDER_TYPE) ? d.getRawString(Formatter.ORDER_TYPE) : "";
        o.currency = d.containsTag(Formatter.CURRENCY) ? d.getRawString(Formatter.CURRENCY) : "";
        o.estConsideration = d.getDoubleOrNaN(Formatter.MV_TRANSFER_AMT);
        o.amount = o.estConsideration;
        return o;
    }

    private static java.util.Date queryTime(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        try {
            return new java.text.SimpleDateFormat("yyyyMMdd-HHmmss", java.util.Locale.US).parse(s);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    @Override
    public void onError(int code, FixMessage message) {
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
        if (order.exchange == ScreenType.Watchlist)
            this.listed.addAll(items);
        for (String item : items) {
            this.pending.compute(item, (code, types) -> {
                java.util.Set<Integer> t = types != null ? types : java.util.concurrent.ConcurrentHashMap.newKeySet();
                t.add(order.quantity);
                return t;
            });
            this.users.merge(item, 1, Integer::sum);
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
        // A release never ends a request that still holds the code (the screen's own, asked again, or another screen's).
        items.removeIf(item -> this.users.computeIfPresent(item, (code, n) -> n > 1 ? n - 1 : null) != null);
        if (s != null && !items.isEmpty()) {
            s.release(items);
        }
    }

    /** A screen's event (a row's ticket, a right's exercise) opens that screen over the workspace, handed the event's data. */
    @Override
    public void onPositionChanged(app.order.OrderEvent event) {
        RootActivity root = app.rootActivity;
        app.ui6.DialogListener screen = root == null ? null : app.screenFactory.create(event.screenType, ViewMode.Equity, false);
        if (!(screen instanceof WorkspaceFragment)) {
            return;
        }
        Object data = event.value instanceof app.order.TicketParams
                ? new app.request.EntitlementEvent(((app.order.TicketParams) event.value).rightSub) : event.value;
        ((WorkspaceFragment) screen).onDataChanged(data);
        if (event.screenType == ScreenType.RightSubTicket) {
            // The rights ticket's Back leaves through the activity: its navigateBack closes the popover.
            ((WorkspaceFragment) screen).navigator = root;
        }
        root.showPopover(0, 0, null, screen, null, true);
        if (root.commonPopover != null) {
            // As the workspace's main popup: 90% of the screen each way.
            AppConfig settings = AppConfig.getInstance();
            root.commonPopover.width = (int) (settings.screenWidth * 0.9f);
            root.commonPopover.height = (int) (settings.screenHeight * 0.9f);
        }
        // Shown, the screen becomes active as a cell's does (takes its account, then loads).
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.x_2(3, screen), 100);
    }

    @Override
    public void onOrderUpdated(OrderRecord order, SymbolList list) {
        FreeInfoStream s = infoStream();
        if (s != null && list != null && list.codes != null && !list.codes.isEmpty()) {
            s.subscribe(new ArrayList<>(list.codes));
        }
        // The Watchlist showing the list keys a code another screen added in its full form and, while
        // the network is up, leaves its request to the host: a code new to the list, or no longer held,
        // is asked for in that form as the Watchlist's own add asks (type 5), whose reply fills its row
        // (also when another screen holds it and had its reply before the row existed).
        // The futures and stock options lists' codes are used as they are.
        if (list != null && NetworkChecker.isAvailable() && !list.profileId.equals("LocalFuturesProfileID")
                && !list.profileId.equals("LocalStockOptsProfileID")) {
            ArrayList<String> items = new ArrayList<>();
            for (String code : new ArrayList<>(list.codes)) {
                String item = UiUtil.formatCode(code, DataSource.None, 4);
                boolean added = this.listed.add(item);
                if (!this.pending.containsKey(item) && (added || !this.users.containsKey(item)))
                    items.add(item);
            }
            OrderRecord ask = new OrderRecord();
            ask.quantity = 5;
            ask.setItems(items);
            onOrderCancelled(ask);
        }
    }

    /**
     * A named request. A news request (state 9) is fetched from the web server on a worker thread
     * and answered with a news reply (eventType 9) carrying the request name and the reply's text;
     * chart, trade log and fundamentals requests (by their type) are fetched from their pages and
     * answered through PageDecoder; any other name is a symbol lookup, which subscribes the symbol
     * so its quote arrives through the stream.
     */
    @Override
    public void onOrderExpired(final OrderRecord order) {
        if (order != null && order.quantity == 39 && order.code != null) {
            resetPassword(order);
            return;
        }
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
        final String page = order != null ? PageDecoder.urlOf(order) : null;
        if (page != null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] body = NetworkManager.download(page);
                    PushMessage reply = PageDecoder.reply(order,
                            body != null ? new String(body, java.nio.charset.StandardCharsets.UTF_8) : null);
                    RequestRouter.this.app.eventBus.postDetail(reply, QuoteStore.getInstance().getQuote(reply.symbol, false));
                }
            }, "PageRequest");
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
     * A password reset the account service took (request code 39, the record's code its id): sent
     * to the web server's reset page on a worker thread, answered with a ResultEvent whose action
     * is the request's code (IntEnums.ordinal(action) is 38) and whose message is the server's text.
     */
    private void resetPassword(final OrderRecord order) {
        final AccountService.ResetRequest r = this.app.accountService.complete(order.code);
        // The workspace's page names its reset page itself (its code is the page's address).
        final boolean page = r == null && order.code.startsWith("http");
        if (r == null && !page)
            return;
        final String url = page ? order.code : "http://" + ServerConfig.getInstance().server + "/account/resetpassword?loginId="
                + enc(r.loginId) + "&hkid=" + enc(r.hkid) + "&email=" + enc(r.email);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                boolean ok = false;
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    ok = c.getResponseCode() == java.net.HttpURLConnection.HTTP_OK;
                    try (java.io.InputStream in = ok ? c.getInputStream() : c.getErrorStream()) {
                        text = in == null ? null : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                    }
                } catch (java.io.IOException e) {
                    text = e.getMessage();
                }
                ResultEvent ev = new ResultEvent();
                ev.requestType = ev.action = ev.eventType = RequestType.values()[order.quantity - 1];
                ev.success = ok;
                ev.message = ev.errorMessage = text;
                ev.errorCode = ok ? "0" : "1";
                ev.key = ev.account = r != null ? r.loginId : android.net.Uri.parse(url).getQueryParameter("loginid");
                ev.owner = order;
                RequestRouter.this.app.eventBus.post(ev);
            }
        }, "PasswordReset");
        t.setDaemon(true);
        t.start();
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * A symbol's first snapshot after it was asked for answers the request: the screens get a
     * reply of each type it was asked with (its kind) for the symbol, with the quote the row went into, or
     * a failed one when the server does not know the code.
     */
    @Override
    public void onQuotes(FreeInfoStream stream, ArrayList<fix.message.FieldMap> rows) {
        for (fix.message.FieldMap row : rows) {
            String code = row.getRawString(fix.message.Formatter.STOCK_CODE);
            java.util.Set<Integer> types = code != null ? this.pending.remove(code) : null;
            // In the workspace a code's later quotes renew the Watchlist's rows that asked for it, as its replies.
            boolean later = types == null && code != null && this.app.rootActivity != null && this.listed.contains(code);
            if (later) {
                types = java.util.Set.of(5);
            }
            if (types == null) {
                continue;
            }
            boolean found = QuoteDecoder.found(row);
            for (Integer type : types) {
                // A quote looked up (a snapshot, type 2) counts on the quote meter.
                if (found && type == 2 && row.getRawString(fix.message.Formatter.RIC_LIST) == null
                        && row.getRawString(fix.message.Formatter.LAST_PRICE) != null) {
                    TradeSessionState.getInstance().requestQueue.useQuote();
                }
                PushMessage reply = new PushMessage(type, found);
                reply.kind = type;
                reply.d = type;
                reply.status = type;
                reply.pushType = reply.eventType = reply.category = type;
                reply.code = code;
                reply.symbol = code;
                reply.symbolCode = reply.itemKey = reply.requestKey = code;
                reply.hasQuote = reply.hasData = found;
                reply.replace = reply.refresh = found;
                reply.found = found;
                // The last code of a list asked for completes it.
                reply.completed = this.pending.values().stream().noneMatch(t -> t.contains(type));
                reply.message = row.getRawString(fix.message.Formatter.RESULT_MSG);
                this.app.eventBus.postDetail(reply, QuoteStore.getInstance().getQuote(code, true), later ? ScreenType.Watchlist : null);
            }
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

