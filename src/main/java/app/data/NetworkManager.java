package app.data;

import app.data2.ConnectionState;
import app.dispatch.JsonResponseWorker;
import app.g2ff.G2ffClient;
import app.request.QuoteBatch;
import app.res.AppBase;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.stream.FreeInfoStream;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixField;
import fix.message.FixMessage;
import fix.message.FixCodec;
import fix.message.Formatter;
import fix.message.ItemType;

import net.valsarex.Connection;

/**
 * Holds the app's connections: the trade stream (Connection), the info and CCOG info streams
 * (FreeInfoStream) and the G2FF/G2SOF JSON sessions (G2ffClient). Hosts and ports are set from
 * the server settings (config XML) by whoever builds it; nothing here names a fixed address.
 */
public final class NetworkManager implements JsonResponseWorker.Listener {
    /** Gives the info stream's HK login token. */
    public interface AuthProvider {
        String getAuthToken();
    }

    public final TradeSessionState session;
    public final AppConfig config;
    public AppBase delegate;
    public AuthProvider authProvider = new AuthProvider() {
        @Override
        public String getAuthToken() {
            return null;
        }
    };
    public boolean ipVersionEnabled;
    /** Trade stream URL, e.g. http://127.0.0.1:port/trade. */
    public String tradeUrl;
    public String infoHost;
    public int infoPort;
    public String ccogHost;
    public int ccogPort;
    public FreeInfoStream infoStream;
    public FreeInfoStream ccogInfoStream;
    public G2ffClient g2ffClient;
    public G2ffClient g2sofClient;
    public Connection tradeConnection;
    /** Hears trade replies and errors (set on the Connection when it is made). */
    public ResponseListener tradeListener;
    /** Takes G2FF/G2SOF replies and pushes (the MessageHandler). */
    public JsonResponseWorker.BatchHandler g2ffHandler;
    /** The trade login's user id and password (startAlbeTia). */
    public String tradeUserId;
    public String tradePassword;

    public NetworkManager(TradeSessionState session, AppConfig config) {
        this.session = session;
        this.config = config;
    }

    public final boolean isOnline() {
        return config == null || config.hasInternet;
    }

    /** Full (market-qualified) codes are used once the info stream is logged in. */
    public final boolean useFullCode() {
        return infoStream != null && infoStream.loggedIn;
    }

    /** Realtime index quotes come with a logged-in info stream; otherwise they are delayed. */
    public final boolean hasIndexAccess() {
        return infoStream != null && infoStream.loggedIn;
    }

    public final void resetInfoStream() {
        if (infoStream != null)
            infoStream.disconnect();
        if (infoStream == null || (infoHost != null && !infoHost.equals(infoStream.host)))
            infoStream = new FreeInfoStream(infoPort, 0, infoHost);
        infoStream.host = infoHost;
        infoStream.port = infoPort;
    }

    public final void resetCcogInfoStream() {
        closeCcogInfoStream();
        if (ccogInfoStream == null)
            ccogInfoStream = new FreeInfoStream(ccogPort, 0, ccogHost);
        ccogInfoStream.host = ccogHost;
        ccogInfoStream.port = ccogPort;
    }

    public final void closeCcogInfoStream() {
        if (ccogInfoStream != null)
            ccogInfoStream.disconnect();
    }

    /** Closes the G2FF session so that a connect can start again (state 1). */
    public final void resetG2ff() {
        if (g2ffClient == null)
            return;
        g2ffClient.disconnect();
        g2ffClient.manager = this;
        g2ffClient.listener = this;
        g2ffClient.handler = g2ffHandler;
    }

    /** The trade login: user id, password and trading PIN (may be null). */
    public final void startAlbeTia(String userId, String password, String pin) {
        tradeUserId = userId;
        tradePassword = password;
        FixMessage login = new FixMessage(ItemType.TradeLogon);
        login.msgTypeName = "TradeLogon";
        FieldMap map = new FieldMap();
        map.setString(Formatter.LOGIN_ID, userId);
        map.setString(Formatter.PASSWORD, password);
        if (pin != null)
            map.setString(Formatter.TRADE_PWD, pin);
        FixField g = new FixField(FieldGroup.DEFAULT);
        g.add(map, false);
        login.addField(g);
        if (tradeConnection != null)
            tradeConnection.close();
        tradeConnection = new Connection(tradeUrl);
        tradeConnection.listener = tradeListener;
        if (session != null)
            session.setTradeConnStatus(ConnectionState.Send);
        tradeConnection.login(userId, password, login);
    }

    /** Reconnects the trade stream with the last login. */
    public final void connectTradeStream() {
        if (tradeUserId != null && tradePassword != null)
            startAlbeTia(tradeUserId, tradePassword, null);
    }

    /** Sends a trade request; its reply reaches tradeListener with the returned ack (-1: not sent). */
    public final int sendTrade(FixMessage msg) {
        return tradeConnection == null ? -1 : tradeConnection.send(msg);
    }

    /** Sends a G2FF request (or a G2SOF one when stockOptions). */
    public final int sendG2ff(QuoteBatch request, Object userData, boolean stockOptions) {
        G2ffClient c = stockOptions ? g2sofClient : g2ffClient;
        return c == null ? Integer.MIN_VALUE : c.send(request, userData);
    }

    /** Client events: 4 no credentials or connector, 5 closed, 6 closed on error. */
    public final void onClientEvent(G2ffClient client, int event, Object detail) {
        if (session == null)
            return;
        ConnectionState s = ConnectionState.Disconnected;
        if (client == g2sofClient)
            session.setG2sofConnStatus(s);
        else
            session.setG2ffConnStatus(s);
    }

    /** Worker results: 4 logged in, 2/8/10 login lost or refused, 9 request timeout. */
    @Override
    public final void onResult(JsonResponseWorker worker, int code, QuoteBatch batch) {
        G2ffClient client = (G2ffClient) worker;
        ConnectionState s;
        switch (code) {
            case 4:
                client.state = 4;
                s = ConnectionState.Connected;
                break;
            case 9:
            case 12:
                return;
            default:
                client.disconnect();
                s = code == 10 ? ConnectionState.LoginFail : ConnectionState.Disconnected;
                break;
        }
        if (session == null)
            return;
        if (client == g2sofClient)
            session.setG2sofConnStatus(s);
        else
            session.setG2ffConnStatus(s);
    }

    /** Closes every connection. */
    public final void closeAll() {
        if (tradeConnection != null)
            tradeConnection.close();
        if (infoStream != null)
            infoStream.disconnect();
        closeCcogInfoStream();
        if (g2ffClient != null)
            g2ffClient.disconnect();
        if (g2sofClient != null)
            g2sofClient.disconnect();
    }
}
