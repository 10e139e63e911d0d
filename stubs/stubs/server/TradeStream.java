// Stand-in for the broker's trade stream endpoint (HTTP POST of encrypted FIX frames, push stream).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import fix.message.FixCodec;
import fix.message.FixMessage;

import net.valsarex.TradeFrames;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Stands in for the trade stream endpoint (POST /trade?user=loginId, as net.valsarex.Connection
 * sends): the body is one frame (4-byte big-endian length, then 12 hex nonce characters and the
 * hex ciphertext of a FIX message, TradeFrames / h_2), decrypted with the user's key (from the
 * password; the key of the login for a logged-in user). Replies go back as frames on the same
 * response; a successful TradeLogon's response stays open and carries the OrderExecution pushes
 * until Logout. A frame that does not decrypt gets an unreadable frame back (the app's error 2).
 */
public final class TradeStream implements HttpHandler, Book.Listener {
    /** One logged-in user: the login's key and the open push response. */
    static final class Session {
        final String loginId;
        final byte[] key, iv;
        volatile OutputStream push;
        final CountDownLatch closed = new CountDownLatch(1);

        Session(String loginId, byte[] key, byte[] iv) {
            this.loginId = loginId;
            this.key = key;
            this.iv = iv;
        }
    }

    private final Book book;
    private final TradeDesk desk;
    final ConcurrentHashMap<String, Session> sessions = new ConcurrentHashMap<>();

    public TradeStream(Book book) {
        this.book = book;
        this.desk = new TradeDesk(book);
        book.listeners.add(this);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String user = query(ex.getRequestURI().getRawQuery(), "user");
        byte[] frame;
        try (DataInputStream in = new DataInputStream(ex.getRequestBody())) {
            int len = in.readInt();
            if (len <= 0 || len > 1 << 20)
                throw new IOException("bad frame length " + len);
            frame = new byte[len];
            in.readFully(frame);
        } catch (IOException e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        String text = new String(frame, StandardCharsets.US_ASCII);
        Session session = user == null ? null : sessions.get(user);
        byte[] key = session != null ? session.key : user == null ? null : TradeFrames.keyFor(user);
        byte[] iv = session != null ? session.iv : user == null ? null : TradeFrames.ivFor(user);
        byte[] plain = key == null ? null : TradeFrames.open(text, key, iv);
        FixMessage req = plain == null ? null : FixCodec.parse(plain);
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        if (req == null) {
            writeRaw(out, "BADFRAME".getBytes(StandardCharsets.US_ASCII));
            out.close();
            return;
        }
        boolean logon = "TradeLogon".equals(req.msgTypeName);
        List<FixMessage> replies = desk.handle(user, session != null, req);
        if (logon && TradeDesk.OK == resultCode(replies.get(0))) {
            // The e-service pages of this login are served by this server too.
            replies.get(0).getFieldMap(fix.message.FieldGroup.DEFAULT).setString(fix.message.Formatter.SERVICE_URL,
                    "http://" + ex.getRequestHeaders().getFirst("Host") + "/eservice.aspx");
            Session old = sessions.get(user);
            if (old != null)
                kick(old);
            Session s = new Session(user, key, iv);
            write(out, s, replies);
            s.push = out;
            sessions.put(user, s);
            try {
                s.closed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            out.close();
            return;
        }
        write(out, session != null ? session : new Session(user, key, iv), replies);
        out.close();
        if ("Logout".equals(req.msgTypeName) && session != null) {
            sessions.remove(user, session);
            session.closed.countDown();
        }
    }

    /** Replaces a session: sends KO3 on its push stream and ends it. */
    private void kick(Session s) {
        OutputStream o = s.push;
        if (o != null) {
            try {
                writeRaw(o, "KO3".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                // the push stream is gone already
            }
        }
        sessions.remove(s.loginId, s);
        s.closed.countDown();
    }

    /** Pushes an order change to the owner's session. */
    @Override
    public void onOrder(Book.Order order, Book.Fill fill) {
        Book.Account a = book.byClient(order.clientId);
        if (a == null)
            return;
        Session s = sessions.get(a.loginId);
        if (s == null || s.push == null || !a.kind.equals("EQ"))
            return;
        try {
            write(s.push, s, java.util.Collections.singletonList(TradeDesk.orderPush(order, fill)));
        } catch (IOException e) {
            sessions.remove(s.loginId, s);
            s.closed.countDown();
        }
    }

    /** Ends every session (server stop). */
    public void closeAll() {
        for (Session s : sessions.values())
            s.closed.countDown();
        sessions.clear();
    }

    private static int resultCode(FixMessage r) {
        fix.message.FieldMap d = r.getFieldMap(fix.message.FieldGroup.DEFAULT);
        return d == null ? 0 : d.getInt(fix.message.Formatter.RESULT_CODE);
    }

    private static void write(OutputStream out, Session s, List<FixMessage> msgs) throws IOException {
        for (FixMessage m : msgs)
            writeRaw(out, TradeFrames.seal(FixCodec.encode(m), s.key, s.iv).getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeRaw(OutputStream out, byte[] body) throws IOException {
        synchronized (out) {
            out.write(new byte[] {(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8),
                    (byte) body.length});
            out.write(body);
            out.flush();
        }
    }

    static String query(String raw, String name) {
        if (raw == null)
            return null;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).equals(name))
                return URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }
}
