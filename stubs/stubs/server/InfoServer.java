// Stand-in for the broker's info (quote) stream servers (Info, CCOG, FreeInfo).
package stubs.server;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixCodec;
import fix.message.FixField;
import fix.message.FixMessage;
import fix.message.Formatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the info (quote) servers (Info, CCOG and FreeInfo alike; app.stream.FreeInfoStream
 * is the client): a TCP socket of 4-byte big-endian length frames of FIX tag=value text, not
 * encrypted. InfoLogon {LOGIN_ID, PASSWORD} is accepted for an account's password, or for the
 * free feed's app key "TCAPP", and its reply lists the ranking lists (ORDER rows: code, name, page);
 * Subscribe / Release carry ORDER rows of STOCK_CODE. Subscribing answers with a QuoteSnapshot
 * of the codes as asked (Book.instrument, Book.list), and every tickMillis one subscribed symbol
 * moves a tick (Book.tick) and is pushed as a QuoteSnapshot to its subscribers.
 */
public final class InfoServer {
    private final Book book;
    private final ServerSocket server;
    private final CopyOnWriteArrayList<Client> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService ticker;
    private volatile boolean running = true;
    private int tickIndex;

    /** One connected client and its subscriptions. */
    private final class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        final LinkedHashSet<String> symbols = new LinkedHashSet<>();
        boolean loggedIn;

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
                    FixMessage msg = FixCodec.parse(data);
                    if (msg != null)
                        handle(msg);
                }
            } catch (IOException e) {
                // the client went away
            }
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }

        private void handle(FixMessage msg) throws IOException {
            FieldMap in = msg.getFieldMap(FieldGroup.DEFAULT);
            switch (msg.msgTypeName) {
                case "InfoLogon": {
                    String id = in == null ? null : in.getRawString(Formatter.LOGIN_ID);
                    String key = in == null ? null : in.getRawString(Formatter.PASSWORD);
                    boolean ok = "TCAPP".equals(key);
                    if (!ok && id != null)
                        for (Book.Account a : book.accountsOf(id))
                            ok |= a.password.equals(key);
                    loggedIn = ok;
                    FixMessage r = message("InfoLogon");
                    FieldMap d = row(r, FieldGroup.DEFAULT);
                    d.setInt(Formatter.RESULT_CODE, ok ? 1 : 3);
                    d.setString(Formatter.RESULT_MSG, ok ? "" : "Invalid login");
                    // The ranking lists and the page (market) that lists each.
                    if (ok) {
                        FixField g = new FixField(FieldGroup.ORDER);
                        synchronized (book) {
                            for (java.util.Map.Entry<String, String[]> e : book.lists.entrySet())
                                if (!"0".equals(e.getValue()[3])) {
                                    FieldMap l = new FieldMap();
                                    l.setString(Formatter.STOCK_CODE, e.getKey());
                                    l.setString(Formatter.STOCK_NAME, e.getValue()[4]);
                                    l.setString(Formatter.MARKET_ID, e.getValue()[3]);
                                    g.add(l, false);
                                }
                        }
                        r.addField(g);
                    }
                    send(r);
                    if (!ok)
                        socket.close();
                    break;
                }
                case "Subscribe": {
                    if (!loggedIn)
                        return;
                    ArrayList<String> asked = symbolsOf(msg);
                    synchronized (symbols) {
                        for (String s : asked)
                            if (book.instrument(s) != null)
                                symbols.add(s);
                    }
                    send(quotes(asked, false));
                    // A list's members follow its snapshot, as an update of the list.
                    ArrayList<String> lists = new ArrayList<>();
                    for (String s : asked)
                        if (book.instrument(s) == null && book.list(s) != null)
                            lists.add(s);
                    if (!lists.isEmpty())
                        send(quotes(lists, true));
                    break;
                }
                case "Release":
                    synchronized (symbols) {
                        symbols.removeAll(symbolsOf(msg));
                    }
                    break;
                default:
                    break;
            }
        }

        void send(FixMessage m) throws IOException {
            byte[] data = FixCodec.encode(m);
            synchronized (out) {
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            }
        }
    }

    public InfoServer(Book book, int port, long tickMillis) throws IOException {
        this.book = book;
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Socket s = server.accept();
                        Client c = new Client(s);
                        clients.add(c);
                        Thread t = new Thread(c, "standin-info-client");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        if (!running)
                            return;
                    }
                }
            }
        }, "standin-info");
        accept.setDaemon(true);
        accept.start();
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-ticker");
            t.setDaemon(true);
            return t;
        });
        if (tickMillis > 0)
            ticker.scheduleAtFixedRate(this::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Moves one subscribed symbol (in turn) and pushes it to its subscribers. */
    private void tick() {
        LinkedHashSet<String> all = new LinkedHashSet<>();
        for (Client c : clients)
            synchronized (c.symbols) {
                all.addAll(c.symbols);
            }
        if (all.isEmpty())
            return;
        String symbol = new ArrayList<>(all).get(tickIndex++ % all.size());
        Book.Instrument i = book.tick(symbol);
        if (i == null)
            return;
        ArrayList<String> one = new ArrayList<>();
        for (Client c : clients) {
            boolean has;
            synchronized (c.symbols) {
                has = c.symbols.contains(symbol);
            }
            if (!has)
                continue;
            one.clear();
            synchronized (c.symbols) {
                for (String s : c.symbols)
                    if (book.instrument(s) == i)
                        one.add(s);
            }
            try {
                c.send(quotes(one, false));
            } catch (IOException e) {
                clients.remove(c);
            }
        }
    }

    public void close() {
        running = false;
        ticker.shutdownNow();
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

    private static ArrayList<String> symbolsOf(FixMessage msg) {
        ArrayList<String> out = new ArrayList<>();
        for (Object g : msg.findFields(FieldGroup.ORDER))
            for (FieldMap row : ((FixField) g).getMaps()) {
                String s = row.getRawString(Formatter.STOCK_CODE);
                if (s != null && !s.isEmpty())
                    out.add(s);
            }
        return out;
    }

    /**
     * A QuoteSnapshot of the codes as asked: an instrument's quote (an index's with its
     * constituents' quotes before it and their symbols, RIC_LIST, and its fund flow, FUND_FLOW; a stock's with its warrants' codes, WNT_LINKS), a list's name (and with members
     * its symbols), or for an unknown code RESULT_CODE 3 "Symbol not found".
     */
    private FixMessage quotes(ArrayList<String> codes, boolean members) {
        FixMessage m = message("QuoteSnapshot");
        FixField g = new FixField(FieldGroup.ORDER);
        synchronized (book) {
            for (String code : codes) {
                FieldMap row = new FieldMap();
                Book.Instrument i = book.instrument(code);
                String[] list = book.list(code);
                if (i != null) {
                    quoteRow(row, i);
                    // An index's fund flow, where it has turnover.
                    if (i.market.equals("IDX") && i.turnover > 0)
                        row.setString(Formatter.FUND_FLOW, TradeDesk.money(moneyFlow(i)));
                    // The day's trades, "seq,HHmmss,price,qty,side" separated by ";" (an index has none).
                    if (!i.market.equals("IDX"))
                        row.setString(Formatter.TRADE_LOG, HttpFront.trades(i, 1, HttpFront.tradeCount(i)).trim().replace('\n', ';'));
                    // A stock's related warrants: the instruments of market WNT:<its symbol>.
                    StringBuilder warrants = new StringBuilder();
                    for (Book.Instrument w : book.instruments.values())
                        if (w.market.equals("WNT:" + i.symbol))
                            warrants.append(warrants.length() == 0 ? "" : ",").append(w.symbol);
                    if (warrants.length() > 0)
                        row.setString(Formatter.WNT_LINKS, warrants.toString());
                    // An index with a constituent list: the constituents' quotes, then its symbols.
                    if (list != null) {
                        java.util.List<String> codes2 = book.members(list);
                        for (String c : codes2) {
                            FieldMap member = new FieldMap();
                            quoteRow(member, book.instrument(c));
                            g.add(member, false);
                        }
                        row.setString(Formatter.RIC_LIST, String.join(",", codes2));
                    }
                } else if (list != null) {
                    row.setString(Formatter.STOCK_NAME, list[4]);
                    if (members) {
                        java.util.List<String> codes2 = book.members(list);
                        row.setString(Formatter.RIC_LIST, String.join(",", codes2));
                        // The entries' names ("|" between them), for lists shown as entries (grey market).
                        if (list[0].equals("GREY")) {
                            StringBuilder names = new StringBuilder();
                            for (String c : codes2)
                                names.append(names.length() == 0 ? "" : "|").append(book.instrument(c).name);
                            row.setString(Formatter.ITEM_NAMES, names.toString());
                        }
                    }
                } else {
                    row.setInt(Formatter.RESULT_CODE, 3);
                    row.setString(Formatter.RESULT_MSG, "Symbol not found");
                }
                row.setString(Formatter.STOCK_CODE, code);
                g.add(row, false);
            }
        }
        m.addField(g);
        return m;
    }

    /** The day's turnover weighted by where the last price lies in the day's range: all of it in at the high, all out at the low. */
    static double moneyFlow(Book.Instrument i) {
        return i.high > i.low ? i.turnover * ((i.last - i.low) - (i.high - i.last)) / (i.high - i.low) : 0;
    }

    /** The quote tags of an instrument. */
    static void quoteRow(FieldMap row, Book.Instrument i) {
        row.setString(Formatter.STOCK_CODE, i.symbol);
        row.setString(Formatter.STOCK_NAME, i.name);
        row.setString(Formatter.MARKET_ID, i.market);
        row.setString(Formatter.CURRENCY, i.currency);
        row.setLong(Formatter.LOT_SIZE, i.lot);
        row.setString(Formatter.LAST_PRICE, TradeDesk.money(i.last));
        row.setString(Formatter.PREV_CLOSE, TradeDesk.money(i.prevClose));
        row.setString(Formatter.OPEN_PRICE, TradeDesk.money(i.open));
        row.setString(Formatter.HIGH_PRICE, TradeDesk.money(i.high));
        row.setString(Formatter.LOW_PRICE, TradeDesk.money(i.low));
        row.setString(Formatter.BID_PRICE, TradeDesk.money(i.bid));
        row.setString(Formatter.ASK_PRICE, TradeDesk.money(i.ask));
        row.setLong(Formatter.BID_QTY, i.bidQty);
        row.setLong(Formatter.ASK_QTY, i.askQty);
        row.setLong(Formatter.VOLUME, i.volume);
        row.setString(Formatter.TURNOVER, TradeDesk.money(i.turnover));
        row.setInt(Formatter.RECORD_COUNT, HttpFront.tradeCount(i));
        row.setString(Formatter.PRICE, TradeDesk.money(i.tick));
        if (i.name.endsWith(" BALANCE") || i.name.endsWith(" QUOTA")) {
            // A daily quota line: its quota is the previous close, its balance the last (the volume in money).
            row.setString(Formatter.BALANCE_PCT, TradeDesk.money(i.last * 100 / i.prevClose));
            row.setString(Formatter.BALANCE_USED, TradeDesk.money(i.volume * (i.prevClose - i.last) / i.last));
        }
        if (i.bid <= 0 || i.ask <= 0)
            return;
        // Five levels a tick apart each side, their sizes and the brokers queued at the best price.
        StringBuilder bp = new StringBuilder(), bq = new StringBuilder(), ap = new StringBuilder(), aq = new StringBuilder();
        for (int k = 0; k < 5; k++) {
            String sep = k == 0 ? "" : ",";
            bp.append(sep).append(TradeDesk.money(Math.max(i.tick, i.bid - k * i.tick)));
            ap.append(sep).append(TradeDesk.money(i.ask + k * i.tick));
            bq.append(sep).append(i.bidQty + k * i.lot * (1 + (i.symbol.hashCode() & 7)));
            aq.append(sep).append(i.askQty + k * i.lot * (1 + (i.symbol.hashCode() >> 3 & 7)));
        }
        row.setString(Formatter.BID_PRICES, bp.toString());
        row.setString(Formatter.BID_QTYS, bq.toString());
        row.setString(Formatter.ASK_PRICES, ap.toString());
        row.setString(Formatter.ASK_QTYS, aq.toString());
        int seed = i.symbol.hashCode() & 0x7fffffff;
        row.setString(Formatter.BID_BROKERS, String.format(Locale.US, "%04d,%04d,%04d", seed % 9000 + 1000,
                seed / 7 % 9000 + 1000, seed / 49 % 9000 + 1000));
        row.setString(Formatter.ASK_BROKERS, String.format(Locale.US, "%04d,%04d", seed / 3 % 9000 + 1000,
                seed / 11 % 9000 + 1000));
    }

    private static FixMessage message(String type) {
        FixMessage m = new FixMessage(FixCodec.itemType(type));
        m.msgTypeName = type;
        m.senderId = "SE";
        m.sendingTime = TradeDesk.now();
        return m;
    }

    private static FieldMap row(FixMessage m, FieldGroup kind) {
        FixField g = new FixField(kind);
        FieldMap d = new FieldMap();
        g.add(d, false);
        m.addField(g);
        return d;
    }
}
