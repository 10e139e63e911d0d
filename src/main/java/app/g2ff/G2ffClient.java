package app.g2ff;

import android.support.v4.media.g_2;

import app.data.NetworkManager;
import app.dispatch.JsonResponseWorker;
import app.request.QuoteBatch;
import app.request.RequestType;
import app.socket.SocketConnector;
import app.websocket.SocketClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A G2FF (futures) or G2SOF (stock options) JSON session: connects with its SocketConnector, sends
 * Login {userID, password, service (exchangeKey)} when the socket opens, then requests as JSON arrays of QuoteBatch
 * objects; replies go through JsonResponseWorker to the handler.
 */
public final class G2ffClient extends JsonResponseWorker implements SocketClient.Listener {
    public String userId;
    public String password;
    /** The login's one-time password (its second step), or null. */
    public String passcode;
    public String serverHost;
    public int serverPort;
    public SocketConnector connector;
    public int retryCount;
    public Date connectStartTime = g_2.newEmptyDate();
    public NetworkManager manager;
    /** The login screen whose login this session is: it hears a refusal. */
    public app.login.LoginFragment loginScreen;
    public app.account.LoginInfo loginInfo;
    /** "SI_G2FF" or "SI_G2SOF". */
    public final String exchangeKey;

    public G2ffClient(String exchangeKey, String host, int port) {
        this.exchangeKey = exchangeKey;
        this.tag = exchangeKey;
        this.serverHost = host;
        this.serverPort = port;
    }

    @Override
    public final void onOpen(SocketClient client) {
        if (!isCurrent(client))
            return;
        start();
        QuoteBatch login = new QuoteBatch(RequestType.Login);
        JSONObject data = new JSONObject();
        try {
            data.put("userID", userId);
            data.put("password", password);
            data.put("service", exchangeKey);
            if (passcode != null && !passcode.isEmpty())
                data.put("otp", passcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        login.payload = data;
        state = 4;
        lastResponseTime = g_2.now();
        send(login, null);
    }

    @Override
    public final void onMessage(SocketClient client, String text) {
        if (isCurrent(client))
            responseQueue.add(text);
    }

    @Override
    public final void onClose(SocketClient client, Exception error) {
        // A socket closed by a disconnect may end after the next login's socket opened: only the current one speaks for the session.
        if (!isCurrent(client))
            return;
        boolean wasOpen = state != 1;
        stop();
        if (wasOpen && manager != null)
            manager.onClientEvent(this, error == null ? 5 : 6, error);
    }

    private boolean isCurrent(SocketClient client) {
        return connector != null && connector.client == client;
    }

    /** Sends one request; returns its request id, or Integer.MIN_VALUE when not connected. */
    public final int send(QuoteBatch request, Object userData) {
        if (connector == null || request == null)
            return Integer.MIN_VALUE;
        int id = register(request, userData);
        JSONArray arr = new JSONArray();
        arr.put(request.toJson());
        return connector.send(arr.toString()) ? id : Integer.MIN_VALUE;
    }

    /** Logs out and closes the socket. */
    public final void disconnect() {
        if (state == 5)
            send(new QuoteBatch(RequestType.Logout), null);
        state = 1;
        if (connector != null)
            connector.disconnect();
        stop();
    }
}
