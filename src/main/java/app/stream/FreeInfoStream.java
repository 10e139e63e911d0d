package app.stream;

import app.data.ResponseListener;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixField;
import fix.message.FixMessage;
import fix.message.FixCodec;
import fix.message.Formatter;
import fix.message.ItemType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An info (quote) stream: a TCP socket to host:port carrying 4-byte big-endian length frames of
 * FIX tag=value text (FixCodec), not encrypted. Requests: InfoLogon {LOGIN_ID, PASSWORD,
 * LOGIN_TYPE in TEXT, client info in CHANNEL_ID}, Subscribe / Release {ORDER rows of STOCK_CODE};
 * the server answers with InfoLogon {RESULT_CODE} and QuoteSnapshot messages (snapshots and updates), one
 * ORDER row per symbol with the quote tags (LAST_PRICE, BID_PRICE...). The latest row of each
 * symbol is kept in quotes; listeners hear of every QuoteSnapshot message. Serves Info, CCOG and FreeInfo.
 */
public final class FreeInfoStream {
    /** Hears of quote rows and of the stream's end. */
    public interface QuoteListener {
        void onQuotes(FreeInfoStream stream, ArrayList<FieldMap> rows);

        void onClosed(FreeInfoStream stream);
    }

    public String host;
    public int port;
    public int timeout = 15;
    public final int maxRows;
    public boolean active;
    public ResponseListener owner;
    public volatile boolean loggedIn;
    public final ConcurrentHashMap<String, FieldMap> quotes = new ConcurrentHashMap<>();
    public final CopyOnWriteArrayList<QuoteListener> listeners = new CopyOnWriteArrayList<>();
    private Socket socket;
    private DataOutputStream out;
    private DataInputStream in;
    private Thread reader;

    public FreeInfoStream(int port, int maxRows, String host) {
        this.port = port;
        this.maxRows = maxRows;
        this.host = host;
    }

    public FreeInfoStream(String host, int port) {
        this(port, 0, host);
    }

    public final void setTimeout(int seconds) {
        this.timeout = seconds;
    }

    /** Logs in (type 1 primary, 2 secondary, 4 session key); true when the server accepted. */
    public final synchronized boolean login(int type, String loginId, String key, String clientInfo, String ipVersion) {
        FixMessage msg = message("InfoLogon");
        FieldMap map = new FieldMap();
        map.setString(Formatter.LOGIN_ID, loginId);
        map.setString(Formatter.PASSWORD, key);
        map.setInt(Formatter.RECORD_ACTION, type);
        map.setString(Formatter.CHANNEL_ID, clientInfo);
        map.setString(Formatter.TEXT, ipVersion);
        FixField g = new FixField(FieldGroup.DEFAULT);
        g.add(map, false);
        msg.addField(g);
        try {
            disconnect();
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), Math.max(1, timeout) * 1000);
            socket.setSoTimeout(Math.max(1, timeout) * 1000);
            out = new DataOutputStream(socket.getOutputStream());
            in = new DataInputStream(socket.getInputStream());
            write(msg);
            FixMessage reply = read();
            FieldMap r = reply == null ? null : reply.getFieldMap(FieldGroup.DEFAULT);
            loggedIn = r != null && r.getInt(Formatter.RESULT_CODE) == 1;
            if (!loggedIn) {
                disconnect();
                return false;
            }
            socket.setSoTimeout(0);
            addRankings(reply);
            startReader();
            if (owner instanceof app.data.NetworkManager)
                ((app.data.NetworkManager) owner).onStreamLoggedIn(this);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            disconnect();
            return false;
        }
    }

    /**
     * The ranking lists the login reply names (ORDER rows: list code, name, market code) go into
     * the trade session's lot tables, by market, for the equity pages' pickers.
     */
    private static void addRankings(FixMessage reply) {
        for (Object o : reply.findFields(FieldGroup.ORDER))
            for (FieldMap row : ((FixField) o).getMaps()) {
                app.model2.Security s = new app.model2.Security(row.getRawString(Formatter.STOCK_CODE));
                s.openPrice = (short) row.getInt(Formatter.MARKET_ID);
                s.display.put(app.lang.Language.English, row.getRawString(Formatter.STOCK_NAME));
                app.settings2.TradeSessionState.getInstance().addLotInfo(s);
            }
    }

    /** The HK login: the auth token stands for the password. */
    public final boolean loginHk(String loginId, String authToken, String loginKey, String clientInfo,
                                 String ipVersion, String loginParam) {
        return login(1, loginId, authToken != null ? authToken : loginKey, clientInfo, ipVersion);
    }

    /** Asks for a snapshot and then updates of the symbols. */
    public final boolean subscribe(Collection<String> symbols) {
        return sendList("Subscribe", symbols);
    }

    /** Stops the updates of the symbols. */
    public final boolean release(Collection<String> symbols) {
        for (String s : symbols)
            quotes.remove(s);
        return sendList("Release", symbols);
    }

    private boolean sendList(String type, Collection<String> symbols) {
        if (!loggedIn || symbols == null || symbols.isEmpty())
            return false;
        FixMessage msg = message(type);
        FixField g = new FixField(FieldGroup.ORDER);
        for (String s : symbols) {
            FieldMap row = new FieldMap();
            row.setString(Formatter.STOCK_CODE, s);
            g.add(row, false);
        }
        msg.addField(g);
        try {
            write(msg);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            disconnect();
            return false;
        }
    }

    public final synchronized void disconnect() {
        loggedIn = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        out = null;
        in = null;
    }

    private static FixMessage message(String type) {
        FixMessage msg = new FixMessage(FixCodec.itemType(type));
        msg.msgTypeName = type;
        return msg;
    }

    private void write(FixMessage msg) throws IOException {
        byte[] data = FixCodec.encode(msg);
        DataOutputStream o = out;
        if (o == null)
            throw new IOException("closed");
        synchronized (o) {
            o.writeInt(data.length);
            o.write(data);
            o.flush();
        }
    }

    private FixMessage read() throws IOException {
        int len = in.readInt();
        if (len <= 0)
            throw new IOException("INVALID_LEN");
        byte[] data = new byte[len];
        in.readFully(data);
        return FixCodec.parse(data);
    }

    private void startReader() {
        final Socket s = socket;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (s == socket) {
                        FixMessage msg = read();
                        if (msg != null && "QuoteSnapshot".equals(msg.msgTypeName))
                            onQuote(msg);
                    }
                } catch (IOException e) {
                    // the socket closed
                }
                if (s == socket)
                    disconnect();
                for (QuoteListener l : listeners)
                    l.onClosed(FreeInfoStream.this);
            }
        }, "InfoStream-" + port);
        reader.setDaemon(true);
        reader.start();
    }

    private void onQuote(FixMessage msg) {
        ArrayList<FieldMap> rows = new ArrayList<>();
        for (Object o : msg.findFields(FieldGroup.ORDER))
            rows.addAll(((FixField) o).getMaps());
        for (FieldMap row : rows) {
            String code = row.getRawString(Formatter.STOCK_CODE);
            if (code != null)
                quotes.put(code, row);
        }
        for (QuoteListener l : listeners)
            l.onQuotes(this, rows);
    }
}
