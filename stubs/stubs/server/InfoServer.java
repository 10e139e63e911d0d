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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the info (quote) servers (Info, CCOG and FreeInfo alike; app.stream.FreeInfoStream
 * is the client): a TCP socket of 4-byte big-endian length frames of FIX tag=value text, not
 * encrypted. InfoLogon {LOGIN_ID, PASSWORD} is accepted for an account's password, or for the
 * free feed's app key "TCAPP"; Subscribe / Release carry ORDER rows of STOCK_CODE. Subscribing
 * answers with a QuoteSnapshot of the symbols, and every tickMillis one subscribed symbol moves a
 * tick (Book.tick) and is pushed as a QuoteSnapshot to its subscribers.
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
                    send(r);
                    if (!ok)
                        socket.close();
                    break;
                }
                case "Subscribe": {
                    if (!loggedIn)
                        return;
                    ArrayList<Book.Instrument> list = new ArrayList<>();
                    for (String s : symbolsOf(msg)) {
                        Book.Instrument i = book.instrument(s);
                        if (i == null)
                            continue;
                        synchronized (symbols) {
                            symbols.add(s);
                        }
                        list.add(i);
                    }
                    send(quotes(list));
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
        ArrayList<Book.Instrument> one = new ArrayList<>();
        one.add(i);
        for (Client c : clients) {
            boolean has;
            synchronized (c.symbols) {
                has = c.symbols.contains(symbol);
            }
            if (!has)
                continue;
            try {
                c.send(quotes(one));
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

    private FixMessage quotes(ArrayList<Book.Instrument> list) {
        FixMessage m = message("QuoteSnapshot");
        FixField g = new FixField(FieldGroup.ORDER);
        synchronized (book) {
            for (Book.Instrument i : list) {
                FieldMap row = new FieldMap();
                quoteRow(row, i);
                g.add(row, false);
            }
        }
        m.addField(g);
        return m;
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
        row.setString(Formatter.PRICE, TradeDesk.money(i.tick));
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
