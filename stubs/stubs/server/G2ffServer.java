// Stand-in for the broker's G2FF (futures) and G2SOF (stock options) JSON servers.
package stubs.server;

import app.request.QuoteBatch;
import app.request.RequestType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the G2FF (futures, accounts of kind FUT) and G2SOF (stock options, kind SO) JSON
 * servers on one port, the Login's "service" ("SI_G2SOF" or else G2FF) choosing the kind
 * (app.g2ff.G2ffClient is the client): a TCP socket of 4-byte big-endian length frames, each a
 * UTF-8 JSON array of QuoteBatch objects ({"msgType","requestId","status","errorCode","state",
 * "data"}). Login {userID, password} answers status 1 (or status 40 with an errorCode when
 * refused) and pushes (status 5) the flags, server time, accounts, cash, positions and orders;
 * order requests answer status 2 and push the order (OrderPush), and on a fill the trade, the
 * position and the cash; a subscribed product gets its quote, its book and the day's deals (DealPrice, from
 * the trade log HttpFront makes for it). Order status codes: 1 failed, 26 working, 27 filled, 28 cancelled.
 */
public final class G2ffServer implements Book.Listener {
    public static final int ST_FAIL = 1, ST_WORKING = 26, ST_FILLED = 27, ST_CANCELLED = 28;

    private final Book book;
    private final ServerSocket server;
    private final CopyOnWriteArrayList<Client> clients = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    private final class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        Book.Account account;
        /** The products whose day's deals this session has had (a deal is pushed once). */
        final java.util.HashSet<String> dealsSent = new java.util.HashSet<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (running) {
                    int len = in.readInt();
                    if (len <= 0 || len > 1 << 20)
                        break;
                    byte[] data = new byte[len];
                    in.readFully(data);
                    JSONArray arr = new JSONArray(new String(data, StandardCharsets.UTF_8));
                    for (int i = 0; i < arr.length(); i++) {
                        QuoteBatch req = QuoteBatch.fromJson(arr.optJSONObject(i));
                        if (req != null)
                            handle(req);
                    }
                }
            } catch (IOException | JSONException e) {
                // the client went away or sent garbage
            }
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }

        private void handle(QuoteBatch req) throws IOException {
            JSONObject in = req.body == null ? new JSONObject() : req.body;
            if (req.type == RequestType.Login) {
                Book.Account a = book.login(in.optString("userID"),
                        "SI_G2SOF".equals(in.optString("service")) ? "SO" : "FUT");
                if (a == null || !a.password.equals(in.optString("password"))) {
                    QuoteBatch r = reply(req, QuoteBatch.ST_LOGOUT, new JSONObject());
                    r.errorCode = 1;
                    r.state = "FAIL";
                    r.errorMsg = "Invalid user ID or password";
                    send(r);
                    return;
                }
                if (a.twoStep) {
                    // The second step: a login without a code gets one sent (status 40 with the
                    // OTP settings); a login with one is checked.
                    String code = in.optString("otp", "");
                    if (code.isEmpty() || !book.checkCode(a, code)) {
                        JSONObject body = new JSONObject();
                        QuoteBatch r = reply(req, QuoteBatch.ST_LOGOUT, body);
                        r.state = "FAIL";
                        if (code.isEmpty()) {
                            otpSettings(body, a);
                            r.errorCode = 20;
                            r.errorMsg = "One-time password required";
                        } else {
                            r.errorCode = 5;
                            r.errorMsg = "Invalid one-time password";
                        }
                        send(r);
                        return;
                    }
                }
                account = a;
                JSONObject body = new JSONObject();
                put(body, "userID", a.loginId);
                put(body, "accNo", a.clientId);
                if (a.mustChange)
                    put(body, "forceChgPwd", true);
                send(reply(req, QuoteBatch.ST_LOGIN, body));
                sendSnapshot();
                return;
            }
            if (account == null) {
                QuoteBatch r = reply(req, QuoteBatch.ST_LOGOUT, new JSONObject());
                r.errorCode = 10;
                r.state = "FAIL";
                r.errorMsg = "Not logged in";
                send(r);
                return;
            }
            JSONObject body = new JSONObject();
            QuoteBatch r = reply(req, QuoteBatch.ST_REPLY, body);
            synchronized (book) {
                switch (req.type) {
                    case Logout:
                        r.status = new QuoteBatch.Status(QuoteBatch.ST_LOGOUT);
                        send(r);
                        account = null;
                        socket.close();
                        return;
                    case NewOrder: {
                        double price = in.optDouble("price", Double.NaN);
                        String type = in.optString("type", "1");
                        if ("2".equals(type) || "18".equals(type) || "01".equals(type)) // at market, or at-auction (01): no price
                            price = Double.NaN;
                        Book.Order o = book.place(account, in.optString("productID"), side(in.optString("side")),
                                type, price, in.optLong("qty", in.optLong("quantity", 0)));
                        orderReply(r, body, o);
                        break;
                    }
                    case AmendOrder: {
                        // The app names an order (here and in CancelOrder) by its key "orderID-subOrderID", as the replies give them.
                        Book.Order o = book.amend(account, in.optString("orderID").split("-")[0], in.optDouble("price", Double.NaN),
                                in.optLong("qty", Long.MIN_VALUE));
                        orderReply(r, body, o);
                        break;
                    }
                    case CancelOrder: {
                        Book.Order o = book.cancel(account, in.optString("orderID").split("-")[0]);
                        orderReply(r, body, o);
                        break;
                    }
                    case BuyingPower:
                        cash(body);
                        break;
                    case OrderList:
                        orders(body);
                        break;
                    case PositionList:
                        positions(body);
                        break;
                    case TradeList: {
                        JSONArray list = new JSONArray();
                        for (Book.Fill f : book.fillsOf(account.clientId))
                            list.put(trade(f));
                        put(body, "accNo", account.clientId);
                        put(body, "count", list.length());
                        put(body, "trade", list);
                        break;
                    }
                    case ClientInfo:
                        clientInfo(body);
                        break;
                    case AccountList: {
                        JSONArray list = new JSONArray();
                        list.put(account.clientId);
                        put(body, "count", 1);
                        put(body, "accNoList", list);
                        break;
                    }
                    case ChangePsw: {
                        boolean ok = book.changePassword(account.loginId, in.optString("oldPassword"),
                                in.optString("newPassword"));
                        fail(r, ok, 3, "Wrong password");
                        if (ok)
                            r.errorMsg = "Password changed";
                        put(body, "userID", account.loginId);
                        break;
                    }
                    case QueryOTP:
                        otpSettings(body, account);
                        break;
                    case CashTranOTP: {
                        String code = in.optString("otp", null);
                        if (code != null && !book.checkCode(account, code)) {
                            fail(r, false, 5, "Invalid one-time password");
                            break;
                        }
                        double amount = in.optDouble("amount", 0);
                        String t = in.optString("transType", "");
                        if ("OCW".equals(t))
                            amount = -Math.abs(amount);
                        Book.Transfer tr = book.cashTransfer(account, in.optString("bankID", ""), amount);
                        fail(r, tr != null, 6, book.rejectReason);
                        if (tr != null) {
                            put(body, "transID", tr.transId);
                            put(body, "transSeqNo", book.transfers.size());
                        }
                        break;
                    }
                    case BankAccount: {
                        JSONArray list = new JSONArray();
                        for (String[] b : account.banks) {
                            JSONObject o = new JSONObject();
                            put(o, "bankID", b[0]);
                            put(o, "bankAccNo", b.length > 1 ? b[1] : "");
                            put(o, "bankName", b.length > 2 ? b[2] : "");
                            put(o, "bankAccName", account.name);
                            put(o, "bankAddress", "");
                            list.put(o);
                        }
                        put(body, "count", list.length());
                        put(body, "bank", list);
                        break;
                    }
                    case BankDetail: {
                        // The account's bank account of the bankID asked for (the first without one).
                        String id = in.optString("bankID", "");
                        String[] bank = null;
                        for (String[] b : account.banks)
                            if (bank == null && (id.isEmpty() || b[0].equals(id)))
                                bank = b;
                        fail(r, bank != null, 6, "Unknown bank account");
                        if (bank != null) {
                            put(body, "accNo", account.clientId);
                            put(body, "bankID", bank[0]);
                            put(body, "bankAccNo", bank.length > 1 ? bank[1] : "");
                            put(body, "bankName", bank.length > 2 ? bank[2] : "");
                            put(body, "bankAccName", account.name);
                        }
                        break;
                    }
                    case CashPendTran: {
                        JSONArray list = new JSONArray();
                        for (Book.Transfer t : book.transfersOf(account.clientId)) {
                            if (!"PENDING".equals(t.status))
                                continue;
                            JSONObject o = new JSONObject();
                            put(o, "transID", t.transId);
                            put(o, "amount", t.amount);
                            put(o, "transType", t.amount < 0 ? "OCW" : "OCT");
                            list.put(o);
                        }
                        put(body, "accNo", account.clientId);
                        put(body, "count", list.length());
                        put(body, "cashPendTran", list);
                        break;
                    }
                    case CancelPendTran: {
                        boolean ok = book.cancelTransfer(account, in.optString("transID"));
                        fail(r, ok, 6, "The transaction is not pending");
                        put(body, "transID", in.optString("transID"));
                        put(body, "status", ok ? "CANCELLED" : "FAIL");
                        break;
                    }
                    case SubscribeProduct:
                    case QueryProduct: {
                        JSONArray list = in.optJSONArray("productList");
                        JSONArray products = new JSONArray();
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject p = list.optJSONObject(i);
                            Book.Instrument inst = book.instrument(p == null ? null : p.optString("productID"));
                            if (inst != null)
                                products.put(product(inst));
                        }
                        put(body, "count", products.length());
                        put(body, "product", products);
                        r.type = RequestType.QueryProduct;
                        send(r);
                        if (req.type == RequestType.SubscribeProduct)
                            for (int i = 0; list != null && i < list.length(); i++) {
                                JSONObject p = list.optJSONObject(i);
                                Book.Instrument inst = book.instrument(p == null ? null : p.optString("productID"));
                                if (inst != null) {
                                    send(push(RequestType.ProductUpdate, product(inst)));
                                    send(push(RequestType.OrderBook, orderBook(inst)));
                                    // The day's deals so far (the trade log the info server gives a stock), one DealPrice each.
                                    if (dealsSent.add(inst.symbol))
                                        for (String t : HttpFront.trades(inst, 1, HttpFront.tradeCount(inst)).split("\n"))
                                            send(push(RequestType.DealPrice, deal(inst, t.split(","))));
                                }
                            }
                        return;
                    }
                    case UnsubscribeProduct:
                        r.status = new QuoteBatch.Status(QuoteBatch.ST_ACK);
                        break;
                    case ServerTime:
                        put(body, "datetime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
                        break;
                    default:
                        fail(r, false, 99, "Unsupported request " + req.type);
                        break;
                }
            }
            send(r);
        }

        private void orderReply(QuoteBatch r, JSONObject body, Book.Order o) {
            if (o == null) {
                fail(r, false, 6, book.rejectReason);
                return;
            }
            fail(r, !Book.REJECTED.equals(o.status), 6, book.rejectReason);
            put(body, "orderID", o.orderId);
            put(body, "subOrderID", "0");
            put(body, "accNo", o.clientId);
            put(body, "orderStatus", statusCode(o));
            put(body, "orderSeqNo", o.seq);
        }

        private void sendSnapshot() throws IOException {
            send(push(RequestType.Login, new JSONObject())); // the session's start: the app sets its order types
            JSONObject flags = new JSONObject();
            put(flags, "isCashTransferInternal", true);
            put(flags, "isCashTransferOTP", false);
            put(flags, "isNeedTradePin", false);
            send(push(RequestType.SystemSetting, flags));
            JSONObject time = new JSONObject();
            put(time, "datetime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
            send(push(RequestType.ServerTime, time));
            synchronized (book) {
                JSONObject accts = new JSONObject();
                JSONArray list = new JSONArray();
                list.put(account.clientId);
                put(accts, "count", 1);
                put(accts, "accNoList", list);
                send(push(RequestType.AccountList, accts));
                JSONObject info = new JSONObject();
                clientInfo(info);
                send(push(RequestType.ClientInfo, info));
                JSONObject c = new JSONObject();
                cash(c);
                send(push(RequestType.BuyingPower, c));
                JSONObject p = new JSONObject();
                positions(p);
                send(push(RequestType.PositionList, p));
                JSONObject o = new JSONObject();
                orders(o);
                send(push(RequestType.OrderList, o));
                productTree();
            }
        }

        /**
         * The product tree of the session's rows of the data file (FUT futures, SO stock options):
         * the exchange and commodity definitions (Definitions, defType 5 and 4), then each futures
         * commodity's contracts (FuturesCommodity) and each options series' strikes (OptionsCommodity).
         * A futures code ends with its month letter and year digit (HSIF7: January 2027); an option's
         * with its strike and C or P (TCH250C, HSI20000C), its series expiring next month.
         */
        private void productTree() throws IOException {
            java.util.LinkedHashMap<String, java.util.ArrayList<Book.Instrument>> byCommodity = new java.util.LinkedHashMap<>();
            for (Book.Instrument i : book.instruments.values())
                if (i.market.equals(account.kind))
                    byCommodity.computeIfAbsent(i.symbol.matches(".*[0-9]+[CP]$") ? i.symbol.replaceAll("[0-9]+[CP]$", "") + "-O"
                            : i.symbol.replaceAll("[FGHJKMNQUVXZ][0-9]$", ""), k -> new java.util.ArrayList<>()).add(i);
            JSONObject ex = new JSONObject();
            put(ex, "defType", 5);
            put(ex, "defID", "HK");
            put(ex, "countryCode", 1);
            put(ex, "count", 1);
            JSONArray exs = new JSONArray();
            JSONObject e = new JSONObject();
            put(e, "defID", "HKEX");
            put(e, "exchangeCode", 1);
            put(e, "NameEN", "Hong Kong Exchanges");
            exs.put(e);
            put(ex, "exchanges", exs);
            send(push(RequestType.Definitions, ex));
            JSONObject defs = new JSONObject();
            put(defs, "defType", 4);
            JSONArray list = new JSONArray();
            // A product's options series are under its futures' commodity code (the futures are their underlying).
            java.util.LinkedHashMap<String, Integer> codes = new java.util.LinkedHashMap<>();
            for (java.util.Map.Entry<String, java.util.ArrayList<Book.Instrument>> c : byCommodity.entrySet())
                if (!codes.containsKey(c.getKey().replace("-O", ""))) {
                    codes.put(c.getKey().replace("-O", ""), codes.size() + 1);
                    list.put(commodity(c.getKey(), codes.size(), c.getValue().get(0)));
                }
            put(defs, "definition", list);
            send(push(RequestType.Definitions, defs));
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            for (java.util.Map.Entry<String, java.util.ArrayList<Book.Instrument>> c : byCommodity.entrySet()) {
                JSONObject d = commodity(c.getKey(), codes.get(c.getKey().replace("-O", "")), c.getValue().get(0));
                JSONArray rows = new JSONArray();
                boolean options = c.getKey().endsWith("-O");
                for (Book.Instrument i : c.getValue()) {
                    JSONObject r = new JSONObject();
                    put(r, "tickSize", i.tick);
                    put(r, "decInPrice", i.tick < 1 ? 2 : 0);
                    if (options) {
                        String strike = i.symbol.replaceAll("^[A-Z]+|[CP]$", "");
                        put(r, "strike", Double.parseDouble(strike));
                        put(r, i.symbol.endsWith("C") ? "callID" : "putID", i.symbol);
                    } else {
                        put(r, "productID", i.symbol);
                        put(r, "lastTradingDate", day.format(expiry(i.symbol)));
                        put(r, "expiredFlag", false);
                    }
                    rows.put(r);
                }
                if (options) {
                    java.util.Calendar next = java.util.Calendar.getInstance();
                    next.add(java.util.Calendar.MONTH, 1);
                    put(d, "lastTradingDate", day.format(next.getTime()));
                    if (account.kind.equals("SO"))
                        put(d, "underlying", "00700");
                    put(d, "options", rows);
                    send(push(RequestType.OptionsCommodity, d));
                } else {
                    put(d, "futures", rows);
                    send(push(RequestType.FuturesCommodity, d));
                }
            }
        }

        private JSONObject commodity(String key, int code, Book.Instrument first) {
            String id = key.replace("-O", "");
            JSONObject d = new JSONObject();
            put(d, "defID", id);
            put(d, "commodityID", id);
            put(d, "countryCode", 1);
            put(d, "exchangeCode", 1);
            put(d, "marketCode", 1);
            put(d, "commodityCode", code);
            // The product's one name, whichever of its instruments comes first: HSI FUTURES JAN and HSI 19800 CALL are HSI's.
            put(d, "NameEN", first.name.replaceAll("( FUTURES)? [A-Z]{3}$| [0-9]+ (CALL|PUT)$", ""));
            return d;
        }

        private void cash(JSONObject body) {
            double reserved = book.reserved(account);
            JSONObject c = new JSONObject();
            put(c, "ccy", account.currency);
            put(c, "balance", account.cash);
            put(c, "availCash", account.cash - reserved);
            put(c, "purchasingPower", account.cash - reserved);
            put(c, "withdrawableCash", account.cash - reserved);
            put(c, "equity", account.cash + book.marketValue(account));
            double pl = 0;
            for (Book.Holding h : account.holdings.values())
                pl += h.realizedPL;
            put(c, "realizedPL", pl);
            put(c, "totalPL", pl);
            JSONArray list = new JSONArray();
            list.put(c);
            put(body, "accNo", account.clientId);
            put(body, "count", 1);
            put(body, "cashposition", list);
        }

        private void positions(JSONObject body) {
            JSONArray list = new JSONArray();
            for (Book.Holding h : account.holdings.values())
                list.put(position(account, h));
            put(body, "accNo", account.clientId);
            put(body, "count", list.length());
            put(body, "position", list);
        }

        private void orders(JSONObject body) {
            JSONArray list = new JSONArray();
            for (Book.Order o : book.ordersOf(account.clientId, null))
                list.put(order(o));
            put(body, "accNo", account.clientId);
            put(body, "count", list.length());
            put(body, "order", list);
        }

        private void clientInfo(JSONObject body) {
            put(body, "accNo", account.clientId);
            put(body, "name", account.name);
            put(body, "allowCashTransfer", !account.banks.isEmpty());
        }

        void send(QuoteBatch b) throws IOException {
            JSONArray arr = new JSONArray();
            arr.put(b.toJson());
            byte[] data = arr.toString().getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            }
        }
    }

    public G2ffServer(Book book, int port) throws IOException {
        this.book = book;
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        book.listeners.add(this);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Client c = new Client(server.accept());
                        clients.add(c);
                        Thread t = new Thread(c, "standin-g2ff-client");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        if (!running)
                            return;
                    }
                }
            }
        }, "standin-g2ff");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() {
        running = false;
        book.listeners.remove(this);
        try {
            server.close();
        } catch (IOException e) {
            // closed already
        }
        for (Client c : clients) {
            try {
                c.socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** Pushes an order change (and on a fill its trade and position), then the account's cash, to the owner. */
    @Override
    public void onOrder(Book.Order o, Book.Fill f) {
        for (Client c : clients) {
            Book.Account a = c.account;
            if (a == null || !a.clientId.equals(o.clientId))
                continue;
            try {
                c.send(push(RequestType.OrderPush, order(o)));
                if (f != null) {
                    JSONObject t = trade(f);
                    put(t, "accNo", a.clientId);
                    c.send(push(RequestType.TradePush, t));
                    Book.Holding h = a.holdings.get(o.symbol);
                    if (h != null) {
                        JSONObject p = position(a, h);
                        put(p, "accNo", a.clientId);
                        c.send(push(RequestType.PositionPush, p));
                    }
                }
                JSONObject cash = new JSONObject();
                c.cash(cash);
                c.send(push(RequestType.BuyingPower, cash));
            } catch (IOException e) {
                clients.remove(c);
            }
        }
    }

    // ---- JSON pieces --------------------------------------------------------------------

    /** Sends the account a new one-time password (by SMS, here printed) and puts its settings in body. */
    private void otpSettings(JSONObject body, Book.Account a) {
        String otp = book.newOtp(a);
        System.out.println("[stand-in] OTP for " + a.loginId + ": " + otp);
        put(body, "userID", a.loginId);
        put(body, "duration", 300);
        put(body, "createTime", hk("yyyyMMddHHmmss", a.otpTime));
        put(body, "sentMethod", 1);
    }

    /** A time as the broker writes it: in GMT+8, the config's TimeZone. */
    private static String hk(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(time));
    }

    private static QuoteBatch reply(QuoteBatch req, int status, JSONObject body) {
        QuoteBatch r = new QuoteBatch(req.type);
        r.requestId = req.requestId;
        r.senderId = req.senderId;
        r.requestNo = req.requestNo;
        r.status = new QuoteBatch.Status(status);
        r.state = "OK";
        r.body = body;
        return r;
    }

    /** The 28th of a futures code's month (HSIF7: January 2027), the month letter and year digit at its end. */
    static Date expiry(String symbol) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        int month = "FGHJKMNQUVXZ".indexOf(symbol.charAt(symbol.length() - 2));
        int digit = symbol.charAt(symbol.length() - 1) - '0';
        int year = c.get(java.util.Calendar.YEAR) / 10 * 10 + digit;
        if (year < c.get(java.util.Calendar.YEAR))
            year += 10;
        c.set(year, Math.max(0, month), 28, 16, 0, 0);
        return c.getTime();
    }

    private static QuoteBatch push(RequestType type, JSONObject body) {
        QuoteBatch r = new QuoteBatch(type);
        r.status = new QuoteBatch.Status(QuoteBatch.ST_PUSH);
        r.state = "OK";
        r.body = body;
        return r;
    }

    private static void fail(QuoteBatch r, boolean ok, int code, String msg) {
        if (ok)
            return;
        r.errorCode = code;
        r.state = "FAIL";
        r.errorMsg = msg == null ? "" : msg;
    }

    private static String side(String s) {
        return "S".equals(s) ? "S" : "B";
    }

    private static int statusCode(Book.Order o) {
        switch (o.status) {
            case Book.FILLED:
                return ST_FILLED;
            case Book.CANCELLED:
                return ST_CANCELLED;
            case Book.REJECTED:
                return ST_FAIL;
            default:
                return ST_WORKING;
        }
    }

    private static JSONObject order(Book.Order o) {
        JSONObject j = new JSONObject();
        put(j, "orderID", o.orderId);
        put(j, "subOrderID", "0");
        put(j, "accNo", o.clientId);
        put(j, "productID", o.symbol);
        put(j, "side", o.side);
        put(j, "price", Double.isNaN(o.price) ? 0 : o.price);
        put(j, "originalQty", o.qty);
        put(j, "filledQty", o.filled);
        put(j, "remainQty", Book.isOpen(o) ? o.qty - o.filled : 0);
        put(j, "cancelledQty", Book.CANCELLED.equals(o.status) ? o.qty - o.filled : 0);
        put(j, "tradedPrice", o.avgPrice);
        put(j, "orderSeqNo", o.seq);
        put(j, "type", "01".equals(o.type) ? 3 : Double.isNaN(o.price) ? 2 : 1);
        put(j, "status", statusCode(o));
        put(j, "createDate", hk("yyyyMMdd", o.created));
        put(j, "createTime", hk("HHmmss", o.created));
        put(j, "lastUpdateDate", hk("yyyyMMdd", o.updated));
        put(j, "lastUpdateTime", hk("HHmmss", o.updated));
        return j;
    }

    private static JSONObject trade(Book.Fill f) {
        JSONObject j = new JSONObject();
        put(j, "tradeID", f.fillId);
        put(j, "orderID", f.orderId);
        put(j, "subOrderID", "0");
        put(j, "productID", f.symbol);
        put(j, "side", f.side);
        put(j, "price", f.price);
        put(j, "quantity", f.qty);
        put(j, "createDate", hk("yyyyMMdd", f.time));
        put(j, "createTime", hk("HHmmss", f.time));
        return j;
    }

    private JSONObject position(Book.Account a, Book.Holding h) {
        JSONObject j = new JSONObject();
        put(j, "productID", h.symbol);
        put(j, "net", h.qty);
        put(j, "long", Math.max(0, h.qty));
        put(j, "short", Math.max(0, -h.qty));
        put(j, "positionBF", 0);
        put(j, "avgPrice", h.avgCost);
        put(j, "realizedPL", h.realizedPL);
        put(j, "ccy", a.currency);
        Book.Instrument i = book.instrument(h.symbol);
        put(j, "contractValue", i == null ? 0 : i.last * h.qty);
        return j;
    }

    private static JSONObject product(Book.Instrument i) {
        JSONObject j = new JSONObject();
        put(j, "productID", i.symbol);
        put(j, "productName", i.name);
        put(j, "open", i.open);
        put(j, "high", i.high);
        put(j, "low", i.low);
        put(j, "close", i.prevClose);
        put(j, "last", i.last);
        put(j, "turnover", i.turnover);
        put(j, "lastQty", i.lot);
        put(j, "tickSize", i.tick);
        put(j, "openBalance", i.openInterest);
        return j;
    }

    /** A deal of the day's trade log ("seq,HHmmss,price,qty,side"), its time today in Hong Kong. */
    private static JSONObject deal(Book.Instrument i, String[] t) {
        JSONObject j = new JSONObject();
        put(j, "productID", i.symbol);
        put(j, "seq", Integer.parseInt(t[0]));
        put(j, "dealPrice", Double.parseDouble(t[2]));
        put(j, "dealQty", Long.parseLong(t[3]));
        put(j, "timeStamp", hk("yyyyMMdd", System.currentTimeMillis()) + "-" + t[1]);
        return j;
    }

    private static JSONObject orderBook(Book.Instrument i) {
        JSONObject j = new JSONObject();
        put(j, "productID", i.symbol);
        JSONArray bid = new JSONArray(), ask = new JSONArray();
        for (int k = 0; k < 5; k++) {
            JSONObject b = new JSONObject();
            put(b, "index", k);
            put(b, "price", i.bid - k * i.tick);
            put(b, "volume", i.bidQty + k);
            bid.put(b);
            JSONObject a = new JSONObject();
            put(a, "index", k);
            put(a, "price", i.ask + k * i.tick);
            put(a, "volume", i.askQty + k);
            ask.put(a);
        }
        put(j, "bid", bid);
        put(j, "ask", ask);
        return j;
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            // a non-finite number is left out
        }
    }
}
