package app.res;

import app.data.ConnectListener;
import app.data.NetworkManager;
import app.data2.ConnectionState;
import app.data2.QuoteField;

/**
 * The Application's connection keeping: it retries a stream that dropped (info, CCOG, trade,
 * G2FF) with growing intervals, and is the network manager's delegate for connect results.
 */
public abstract class SessionHost extends AppBase implements ConnectListener {
    /** Last connect result code, message and detail. */
    public int lastResult = 0;
    public String lastMessage = "";

    /** Makes the network manager that reports its connect results here. */
    public void attachNetwork(NetworkManager network) {
        this.network = network;
        if (network != null) {
            network.delegate = this;
        }
    }

    /**
     * Starts a retry round: each stream that is Connecting (or, with force, has ended) gets its
     * retry task on a background thread.
     */
    public static void requestReconnect(SessionHost owner, boolean force) {
        if (owner == null || owner.network == null) {
            return;
        }
        if (owner.session.infoConnStatus == ConnectionState.Connecting) {
            new Thread(new MultiActionRunnable(owner, force, 0), "InfoRetry").start();
        }
        if (owner.session.ccogInfoConnStatus == ConnectionState.Connecting) {
            new Thread(new MultiUpdateRunnable(owner, force, 0), "CcogRetry").start();
        }
        if (owner.session.tradeConnStatus == ConnectionState.Connecting) {
            new Thread(new TradeStreamRetryTask(owner, 0), "TradeRetry").start();
        }
        if (owner.session.g2ffConnStatus == ConnectionState.Connecting) {
            new Thread(new G2FFLoginTask(owner, 0), "G2FFRetry").start();
        }
        if (owner.session.g2sofConnStatus == ConnectionState.Connecting) {
            new Thread(new G2FFLoginTask(owner, 2), "G2SOFRetry").start();
        }
        if (owner.session.freeInfoConnStatus == ConnectionState.Connecting && AppContext.delegate != null) {
            new Thread(new LoginRetryTask(AppContext.delegate, 0), "FreeInfoRetry").start();
        }
    }

    /** Reports a field of the session to its listeners. */
    public void notifyField(QuoteField field) {
        this.session.notifyChanged(field);
    }

    /** Marks the trade login for a new attempt (the retry round picks it up). */
    public void updateLogin(boolean connected) {
        this.session.setTradeConnStatus(connected ? ConnectionState.Connected : ConnectionState.Connecting);
    }

    @Override
    public void onConnectResult(int result, String message, String detail) {
        this.lastResult = result;
        this.lastMessage = message == null ? "" : message;
    }
}
