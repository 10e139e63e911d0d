package app.dispatch;

import android.support.v4.media.g_2;

import app.request.QuoteBatch;
import app.request.RequestType;

import request.PendingRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The reply side of a G2FF/G2SOF session: received JSON texts go to responseQueue, a
 * DispatchRunnable(0) thread turns them into QuoteBatches, matches them to pendingRequests and
 * reports results to the listener; a DispatchTimerTask(0) reports 30-second timeouts. States: 1 idle,
 * 2 connecting, 3 taken over, 4 login sent, 5 logged in.
 */
public class JsonResponseWorker {
    /** Hears of results: 4 logged in, 2 session taken over, 8/9 timeouts, 10 login refused, 12 unreadable. */
    public interface Listener {
        void onResult(JsonResponseWorker worker, int code, QuoteBatch batch);
    }

    public String tag = "JsonWorker";
    public volatile int state = 1;
    public final LinkedBlockingQueue responseQueue = new LinkedBlockingQueue();
    public final HashMap pendingRequests = new HashMap();
    public volatile Date lastResponseTime = g_2.newEmptyDate();
    public Listener listener;
    /** Replies and pushes go here once dispatched (the MessageHandler in the app). */
    public BatchHandler handler;
    /** Shared by the G2FF and G2SOF sessions, so a sender id names one request app-wide. */
    private static final AtomicInteger nextRequestId = new AtomicInteger(1);
    private Thread dispatchThread;
    private Timer timer;

    /** Takes dispatched replies and pushes. */
    public interface BatchHandler {
        void handleBatch(JsonResponseWorker worker, QuoteBatch batch);
    }

    /** Starts the dispatch thread and the timeout timer (once). */
    public final synchronized void start() {
        if (dispatchThread == null) {
            dispatchThread = new Thread(new DispatchRunnable(0, this), tag + "-dispatch");
            dispatchThread.setDaemon(true);
            dispatchThread.start();
        }
        if (timer == null) {
            timer = new Timer(tag + "-timeout", true);
            timer.schedule(new DispatchTimerTask(0, this), 1000L, 1000L);
        }
    }

    public synchronized void stop() {
        state = 1;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }
    }

    /** Registers a request: gives it the next request id and remembers its kind and user data. */
    public final int register(QuoteBatch request, Object userData) {
        int id = nextRequestId.getAndIncrement();
        request.requestId = id;
        request.senderId = id;
        request.requestNo = id;
        synchronized (pendingRequests) {
            pendingRequests.put(Integer.valueOf(id), new PendingRequest(id, request.type, userData));
        }
        // The reply handler finds the request's record by the sender id its reply carries.
        app.settings2.TradeSessionState.getInstance().putRequest(id, userData);
        lastResponseTime = g_2.now();
        return id;
    }

    /** A reply to one of our requests (status 2). */
    public void processRequestResponse(QuoteBatch batch) {
        if (batch.type == RequestType.Logout)
            state = 1;
        if (handler != null)
            handler.handleBatch(this, batch);
    }

    /** A push or other message. */
    public void processResponse(QuoteBatch batch) {
        if (handler != null)
            handler.handleBatch(this, batch);
    }
}
