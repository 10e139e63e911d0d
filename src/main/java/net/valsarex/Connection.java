package net.valsarex;

import app.data.ResponseListener;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixMessage;
import fix.message.FixCodec;
import fix.message.Formatter;
import fix.message.ItemType;

import stream.StreamListener;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The trade stream session. Each request is an HTTP POST of one frame (TradeFrames) to hostUrl
 * ("http://host:port/trade?user=loginId"); the reply body is a stream of frames, read by a
 * StreamReader on the request's own thread, whose id keys the PendingRequest. The login request's
 * reply stays open and carries the server's pushes. States: 1 closed, 2 closing, 3 logging in,
 * 4 logged in, 5 stopped; replies are dispatched only while mode is 4.
 */
public final class Connection implements StreamListener {
    public byte[] key;
    public byte[] iv;
    public volatile int state = 1;
    public volatile int mode = 0;
    public ResponseListener listener;
    public final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    public volatile Date lastReceived;
    public int idleTimeoutSeconds = 120;
    public int checkCountdown = Integer.MIN_VALUE;
    public String hostUrl;
    public String loginId;
    public int timeout = 30;
    public Timer monitor;
    private final AtomicInteger seq = new AtomicInteger(1);
    private final ConcurrentHashMap<Long, StreamReader> readers = new ConcurrentHashMap<>();
    private volatile long loginThread = Long.MIN_VALUE;

    public Connection(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public final PendingRequest findPending(long id) {
        return (PendingRequest) pendingRequests.get(Long.valueOf(id));
    }

    /**
     * The result code of a reply: its DEFAULT group's RESULT_CODE (1 when absent), 2 for a frame
     * that did not decode.
     */
    public static int resolveCode(FixMessage parsed) {
        if (parsed == null)
            return 2;
        FieldMap map = parsed.getFieldMap(FieldGroup.DEFAULT);
        if (map == null || !map.containsTag(Formatter.RESULT_CODE))
            return 1;
        int code = map.getInt(Formatter.RESULT_CODE);
        return code == Integer.MIN_VALUE ? 1 : code;
    }

    /**
     * Logs in: the keys come from the login id, the Login request carries it and the password, and
     * its reply stream stays open for pushes. Returns the request's ack number.
     */
    public final int login(String loginId, String password, FixMessage loginMsg) {
        this.loginId = loginId;
        this.key = TradeFrames.keyFor(loginId);
        this.iv = TradeFrames.ivFor(loginId);
        this.state = 3;
        this.mode = 4;
        this.checkCountdown = 60;
        if (monitor == null) {
            monitor = new Timer("TradeMonitor", true);
            monitor.schedule(new MonitorTask(this), 1000L, 1000L);
        }
        int ack = seq.getAndIncrement();
        loginThread = post(loginMsg, ack, true);
        return ack;
    }

    /** Sends one request; returns its ack number (the seqNum the reply is reported with), or -1. */
    public final int send(FixMessage msg) {
        if (msg == null || key == null || state == 1 || state == 5)
            return -1;
        int ack = seq.getAndIncrement();
        return post(msg, ack, false) == Long.MIN_VALUE ? -1 : ack;
    }

    private long post(FixMessage msg, int ack, boolean keepOpen) {
        msg.seqNum = ack;
        msg.senderId = loginId == null ? "" : loginId;
        msg.targetId = "SE";
        msg.sendingTime = new java.text.SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(new Date());
        byte[] body = TradeFrames.frame(TradeFrames.seal(FixCodec.encode(msg), key, iv));
        StreamReader reader = new StreamReader(keepOpen ? 0 : timeout);
        reader.listener = this;
        String url = hostUrl + (hostUrl.contains("?") ? "&" : "?") + "user="
                + URLEncoder.encode(loginId == null ? "" : loginId, StandardCharsets.UTF_8);
        Thread t = reader.newRequestThread(url, body);
        long id = t.getId();
        readers.put(id, reader);
        pendingRequests.put(Long.valueOf(id), new PendingRequest(id, ack, 1, msg.header));
        t.start();
        return id;
    }

    @Override
    public final void onFrameReceived(long threadId) {
        StreamReader reader = readers.get(threadId);
        if (reader != null)
            new ReceiveQueueThread(this, threadId, reader.queue).run();
    }

    /** Stream end (600/601) or a bad frame (602): the request is done; the push stream's end is an error. */
    @Override
    public final void onEvent(long threadId, int code, String text) {
        readers.remove(threadId);
        pendingRequests.remove(Long.valueOf(threadId));
        if (threadId == loginThread) {
            loginThread = Long.MIN_VALUE;
            if (state != 1 && state != 5) {
                state = 1;
                if (listener != null)
                    listener.onError(code, null);
            }
        }
    }

    /** Ends the session: sends Logout when logged in, then stops. */
    public final void close() {
        if (state == 4) {
            FixMessage bye = new FixMessage(ItemType.Logout);
            bye.msgTypeName = "Logout";
            send(bye);
        }
        state = 1;
        mode = 0;
        loginThread = Long.MIN_VALUE;
        if (monitor != null) {
            monitor.cancel();
            monitor = null;
        }
    }
}
