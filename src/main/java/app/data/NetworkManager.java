package app.data;

import app.config.ServerConfig;
import app.data2.ConnectionState;
import app.dispatch.JsonResponseWorker;
import app.g2ff.G2ffClient;
import app.request.QuoteBatch;
import app.res.AppBase;
import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.QuoteStore;
import app.settings2.TradeSessionState;
import app.stream.FreeInfoStream;
import app.stream.QuoteDecoder;
import app.text.UiUtil;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixField;
import fix.message.FixMessage;
import fix.message.FixCodec;
import fix.message.Formatter;
import fix.message.ItemType;

import net.valsarex.Connection;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's connections: the trade stream (Connection), the info and CCOG info streams
 * (FreeInfoStream) and the G2FF/G2SOF JSON sessions (G2ffClient), with hosts and ports from the
 * server settings (ServerConfig, which the config XML updates); nothing here names a fixed
 * address. Quotes are filed by a QuoteDecoder, G2FF/G2SOF replies by a MessageHandler each, trade
 * replies and pushes by tradeParser (this is the trade Connection's listener; it also keeps the
 * connection statuses and hands every reply on to tradeListeners).
 */
public final class NetworkManager implements JsonResponseWorker.Listener, ResponseListener, app.ui6.DataListener {
    /** Gives the info stream's HK login token. */
    public interface AuthProvider {
        String getAuthToken();
    }

    public final TradeSessionState session;
    /** The session state (same object as session, under the retry tasks' name). */
    public final TradeSessionState sessionState;
    public final AppConfig config;
    /** The server settings last applied (hosts and ports of every stream). */
    public ServerConfig serverConfig;
    /** The FreeInfo (delayed quotes) stream, made by its first login (LoginRetryTask). */
    public FreeInfoStream freeInfoStream;
    /** The token made by the last successful FreeInfo login. */
    public String loginToken;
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
    /** Also hear trade replies and errors (e.g. the screens' event router). */
    public final CopyOnWriteArrayList<ResponseListener> tradeListeners = new CopyOnWriteArrayList<>();
    /** Take G2FF and G2SOF replies and pushes. */
    public JsonResponseWorker.BatchHandler g2ffHandler;
    public JsonResponseWorker.BatchHandler g2sofHandler;
    /** Files trade replies and pushes in the AlertStore. */
    public final TradeReplyParser tradeParser = new TradeReplyParser(AlertStore.getInstance());
    /** Files info stream quotes in the QuoteStore. */
    public final QuoteDecoder quoteDecoder = new QuoteDecoder(QuoteStore.getInstance());
    /** The trade login's user id and password (startAlbeTia). */
    public String tradeUserId;
    public String tradePassword;
    /** The shell (or parent screen) and login screen waiting for the trade login's answer, and what was entered. */
    public app.login.FragmentListener loginHost;
    public workspace.BaseLoginFragment loginScreen;
    public app.account.LoginInfo loginInfo;

    /** The session state once more, under the broker-list task's name. */
    public final TradeSessionState tradeState;
    /** The broker list download (DeferredTask kind 0 fills in its URL and sends it). */
    public final app.request.PendingRequest brokerListRequest = new app.request.PendingRequest(this, 30);

    public NetworkManager(TradeSessionState session, AppConfig config) {
        this.session = session;
        this.sessionState = session;
        this.tradeState = session;
        this.config = config;
        useServerConfig(ServerConfig.getInstance());
        if (session != null) {
            session.register(loginStatus, app.data2.QuoteField.InfoConnStatus);
            session.register(loginStatus, app.data2.QuoteField.FreeInfoConnStatus);
        }
    }

    /**
     * Takes hosts and ports from the server settings: the trade stream at
     * http://serverHost:serverPort/trade, the info and CCOG streams at infoHost:infoPort, G2FF and
     * G2SOF at g2ffHost:g2ffPort (the Login's service tells them apart).
     */
    public final void useServerConfig(ServerConfig cfg) {
        if (cfg == null)
            return;
        serverConfig = cfg;
        tradeUrl = "http://" + cfg.serverHost + ":" + cfg.serverPort + "/trade";
        infoHost = cfg.infoHost;
        infoPort = cfg.infoPort;
        ccogHost = cfg.infoHost;
        ccogPort = cfg.infoPort;
        g2ffClient = client(g2ffClient, "SI_G2FF", cfg.g2ffHost, cfg.g2ffPort);
        g2sofClient = client(g2sofClient, "SI_G2SOF", cfg.g2ffHost, cfg.g2ffPort);
    }

    private G2ffClient client(G2ffClient c, String key, String host, int port) {
        if (c == null) {
            c = new G2ffClient(key, host, port);
            c.manager = this;
            c.listener = this;
        }
        c.serverHost = host;
        c.serverPort = port;
        return c;
    }

    public final boolean isOnline() {
        return config == null || config.hasInternet;
    }

    /** Full (market-qualified) codes are used once the info stream is logged in. */
    public final boolean useFullCode() {
        return infoStream != null && infoStream.loggedIn;
    }

    /** Index quotes come with a logged-in info stream, or the free (delayed) one before a login. */
    public final boolean hasIndexAccess() {
        return infoStream != null && infoStream.loggedIn || freeInfoStream != null && freeInfoStream.loggedIn;
    }

    /** A row's price tap opens a trade ticket, so it answers only while the trade stream is logged in. */
    public final boolean isPriceClickable() {
        return tradeConnection != null && tradeConnection.state == 4;
    }

    public final void resetInfoStream() {
        if (infoStream != null)
            infoStream.disconnect();
        if (infoStream == null) {
            infoStream = new FreeInfoStream(infoPort, 0, infoHost);
            infoStream.listeners.add(quoteDecoder);
            infoStream.listeners.add(streamStatus);
        }
        infoStream.host = infoHost;
        infoStream.port = infoPort;
    }

    public final void resetCcogInfoStream() {
        closeCcogInfoStream();
        if (ccogInfoStream == null) {
            ccogInfoStream = new FreeInfoStream(ccogPort, 0, ccogHost);
            ccogInfoStream.listeners.add(quoteDecoder);
            ccogInfoStream.listeners.add(streamStatus);
        }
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
        if (g2ffHandler == null)
            g2ffHandler = new MessageHandler(Boolean.FALSE);
        g2ffClient.handler = g2ffHandler;
    }

    /** Closes the G2SOF session so that a connect can start again (state 1). */
    public final void resetG2sof() {
        if (g2sofClient == null)
            return;
        g2sofClient.disconnect();
        if (g2sofHandler == null)
            g2sofHandler = new MessageHandler(Boolean.TRUE);
        g2sofClient.handler = g2sofHandler;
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
        tradeConnection.listener = this;
        if (session != null)
            session.setTradeConnStatus(ConnectionState.Send);
        tradeConnection.login(userId, password, login);
    }

    /** Reconnects the trade stream with the last login. */
    public final void connectTradeStream() {
        if (tradeUserId != null && tradePassword != null)
            startAlbeTia(tradeUserId, tradePassword, null);
    }

    /** The info login failed: marks the info stream for a new attempt and starts a retry round. */
    @Override
    public final void retryPrimaryRequest() {
        if (session != null)
            session.setInfoConnStatus(ConnectionState.Connecting);
        if (delegate instanceof app.res.SessionHost)
            app.res.SessionHost.requestReconnect((app.res.SessionHost) delegate, true);
    }

    /** The trade login failed: logs in again with the last user id and password. */
    @Override
    public final void retrySecondaryRequest() {
        connectTradeStream();
    }

    /** Sends a trade request; the order keeps the ack its reply will carry (-1: not sent). */
    @Override
    public final void sendRequest(FixMessage message, app.order.OrderBase order) {
        int ack = sendTrade(message);
        if (order != null)
            order.sequence = ack;
    }

    /** Sends a trade request; its reply reaches onResponse with the returned ack (-1: not sent). */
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
                client.state = 5;
                // A login whose reply says the password must be changed first.
                boolean mustChange = batch != null && batch.body != null && batch.body.optBoolean("forceChgPwd");
                s = mustChange ? ConnectionState.ForceChgPW : ConnectionState.Connected;
                break;
            case 9:
            case 12:
                return;
            default:
                // A refused login (the client waits for its login reply in state 4): the login
                // screen shows the server's text.
                boolean refused = client.state == 4 && batch != null && batch.errorCode != 0;
                // A refusal that carries the OTP settings asks for the login's second step.
                boolean secondStep = refused && batch.body != null && batch.body.has("sentMethod");
                if (secondStep && client.handler instanceof MessageHandler)
                    ((MessageHandler) client.handler).handleOtpSettings(batch);
                else if (refused && client.loginScreen != null) {
                    final app.login.LoginFragment refusedScreen = client.loginScreen;
                    final String text = batch.errorMsg;
                    app.text.UiUtil.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            refusedScreen.onLoginResult(text, null);
                        }
                    });
                }
                client.disconnect();
                s = secondStep ? ConnectionState.WaitOTP
                        : code == 10 || refused ? ConnectionState.LoginFail : ConnectionState.Disconnected;
                break;
        }
        if (session == null)
            return;
        if (client == g2sofClient)
            session.setG2sofConnStatus(s);
        else
            session.setG2ffConnStatus(s);
        // The shell's step after a login (onLoginUpdate) for the screen that asked.
        final app.login.LoginFragment screen = client.loginScreen;
        final app.account.LoginInfo info = client.loginInfo;
        if (s == ConnectionState.Connected && screen != null && screen.listener != null && info != null)
            app.text.UiUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    screen.listener.onLoginUpdate(screen, info);
                }
            });
    }

    /** Marks an info stream Disconnected when its socket ends while logged in. */
    private final FreeInfoStream.QuoteListener streamStatus = new FreeInfoStream.QuoteListener() {
        @Override
        public void onQuotes(FreeInfoStream stream, ArrayList<fix.message.FieldMap> rows) {
        }

        @Override
        public void onClosed(FreeInfoStream stream) {
            if (session == null)
                return;
            if (stream == infoStream)
                session.setInfoConnStatus(ConnectionState.Disconnected);
            else if (stream == ccogInfoStream)
                session.setCcogInfoConnStatus(ConnectionState.Disconnected);
            else if (stream == freeInfoStream)
                session.setFreeInfoConnStatus(ConnectionState.Disconnected);
        }
    };

    /**
     * The info login task marks the info stream Send once its login went through
     * (FreeInfoStream.login has the server's answer by then): a logged-in stream becomes Connected.
     */
    private final app.ui6.DataListener loginStatus = new app.ui6.DataListener() {
        @Override
        public void onDataChanged(app.ui6.DataSource source, app.data2.QuoteField field) {
            if (field == app.data2.QuoteField.InfoConnStatus) {
                if (session.infoConnStatus == ConnectionState.Send && infoStream != null && infoStream.loggedIn) {
                    // The server System Info names while the info stream is up.
                    session.deviceId = infoStream.host;
                    session.setInfoConnStatus(ConnectionState.Connected);
                }
            } else if (field == app.data2.QuoteField.FreeInfoConnStatus) {
                onStreamLoggedIn(freeInfoStream);
            }
        }
    };

    /**
     * A stream that this manager owns has logged in (FreeInfoStream.login): the FreeInfo stream,
     * marked Send by LoginRetryTask before its login, becomes Connected.
     */
    public final void onStreamLoggedIn(FreeInfoStream s) {
        if (session == null || s == null || s != freeInfoStream || !s.loggedIn)
            return;
        if (session.freeInfoConnStatus != ConnectionState.Send)
            return;
        s.listeners.addIfAbsent(quoteDecoder);
        s.listeners.addIfAbsent(streamStatus);
        // The server System Info names in free mode.
        session.pinCode = s.host;
        session.setFreeInfoConnStatus(ConnectionState.Connected);
        // Quotes the screens asked for before the stream was up are asked for now.
        if (delegate instanceof app.res.AppContext)
            ((app.res.AppContext) delegate).requests.subscribePending(s);
    }

    /**
     * The broker list download has ended: the status becomes Connected (and the list's date is
     * stamped) when it succeeded, else Disconnected; either change reports CfgBrokerlistStatus.
     */
    @Override
    public final void onResponse(app.request.PendingRequest request, byte[] body, boolean ok) {
        if (request != brokerListRequest || session == null)
            return;
        if (ok) {
            // The list's brokers (<Broker>: ID, Name, TradeURL) replace the store's.
            final java.util.ArrayList<app.broker.BrokerInfo> list = new java.util.ArrayList<>();
            ok = new app.util.XmlHandler() {
                app.broker.BrokerInfo b;
                @Override public void startElement(String tag, java.util.HashMap<String, String> attrs) {
                    if ("Broker".equals(tag)) b = new app.broker.BrokerInfo(null);
                }
                @Override public void setValue(String tag, String value) {
                    if (b == null) return;
                    if ("ID".equals(tag)) { b.id = value; b.brokerId = value; b.brokerCode = value; }
                    else if ("Name".equals(tag)) b.names.put(app.lang.Language.English, value);
                    else if ("TradeURL".equals(tag)) b.url = value;
                }
                @Override public void endElement(String tag) {
                    if ("Broker".equals(tag) && b != null) { list.add(b); b = null; }
                    else if ("BrokerList".equals(tag)) matched = true;
                }
            }.parse(body);
            if (ok) {
                app.broker.TradeStore.getInstance().setBrokers(list);
                app.broker.TradeStore.getInstance().setLastModified(new java.util.Date());
            }
        }
        ConnectionState state = ok ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (session.cfgFundStatus != state) {
            session.cfgFundStatus = state;
            session.notifyChanged(app.data2.QuoteField.CfgBrokerlistStatus);
        }
    }

    /** A trade reply or push: filed in the AlertStore, then handed on. */
    @Override
    public final void onResponse(int seqNum, FixMessage message) {
        tradeParser.apply(message);
        for (ResponseListener l : tradeListeners)
            l.onResponse(seqNum, message);
    }

    /**
     * A trade result other than OK: 4 login done (Connected), 8 session taken over and 600-602 the
     * stream ended (Disconnected), 2 an unreadable reply or 3 a refused login while logging in
     * (LoginFail); every code is handed on.
     */
    @Override
    public final void onError(int code, FixMessage message) {
        if (session != null) {
            if (code == 4) {
                loggedIn(message);
                session.setTradeConnStatus(ConnectionState.Connected);
                final app.login.FragmentListener host = loginHost;
                final workspace.BaseLoginFragment screen = loginScreen;
                final app.account.LoginInfo info = loginInfo;
                loginHost = null;
                if (host != null && info != null)
                    app.text.UiUtil.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            host.onLoginUpdate(screen, info);
                        }
                    });
            } else if (code == 8 || code >= 600) {
                session.setTradeConnStatus(ConnectionState.Disconnected);
            } else if ((code == 2 || code == 3) && tradeConnection != null && tradeConnection.state == 3) {
                tradeConnection.close();
                session.setTradeConnStatus(ConnectionState.LoginFail);
                FieldMap d = message == null ? null : message.getFieldMap(FieldGroup.DEFAULT);
                final String text = d == null ? null : d.getRawString(Formatter.RESULT_MSG);
                final workspace.BaseLoginFragment screen = loginScreen;
                loginHost = null;
                if (screen != null)
                    app.text.UiUtil.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (screen instanceof app.login.LoginFragment)
                                ((app.login.LoginFragment) screen).onLoginResult(text, null);
                            else
                                screen.showLoginError(text, null);
                        }
                    });
            }
        }
        for (ResponseListener l : tradeListeners)
            l.onError(code, message);
    }

    /**
     * A good trade login's reply: the session keeps the client id (last and the tickets' routeL), the login id and password as the trade token pair, the login account with its
     * session key (with the app's channel and product code), the e-service address and the account's exchange; the waiting LoginInfo gets
     * the user id, session id and token, and is the app's logged-in client.
     */
    private void loggedIn(FixMessage reply) {
        FieldMap d = reply == null ? null : reply.getFieldMap(FieldGroup.DEFAULT);
        if (d == null)
            return;
        String clientId = d.getRawString(Formatter.CLIENT_ID);
        String sessionKey = d.getRawString(Formatter.SESSION_ID);
        session.tradeTokenA = tradeUserId;
        session.tradeTokenB = tradePassword;
        session.routeL = clientId;
        // The login's equity accounts (the client's account group, CLIENT rows), the signed-in one first: the transfer
        // screens pick from them.
        if (clientId != null) {
            ArrayList<String> groups = new ArrayList<>(java.util.Collections.singletonList(clientId));
            for (Object o : reply.findFields(FieldGroup.CLIENT))
                for (FieldMap row : ((FixField) o).getMaps())
                    groups.add(row.getRawString(Formatter.CLIENT_ID));
            session.setClientGroups(groups, false, false);
        }
        // The broker's order types (ORDER_TYPE rows: a type's code and its name in a language): the settings'
        // Order Type page lists them, and the tickets of Local (HK) quotes offer them (the Local exchange's types).
        for (Object o : reply.findFields(FieldGroup.ORDER_TYPE))
            for (FieldMap row : ((FixField) o).getMaps()) {
                String type = row.getRawString(Formatter.ORDER_TYPE);
                session.putStringValue(type, row.getRawString(Formatter.TEXT),
                        UiUtil.toLanguage(row.getRawString(Formatter.LANGUAGE)));
                session.addSupportOrderType(type);
            }
        session.getExchangeInfo(app.data2.DataSource.Local, true).setOrderTypes(session.supportOrderTypes);
        // The web pages name the app's channel and product code, as the info login does.
        session.channelId = config.channel;
        session.orderSource = config.appCode;
        session.setLoginAccount(tradeUserId, sessionKey);
        session.serviceUrl = d.getRawString(Formatter.SERVICE_URL);
        session.exchangeCode = d.getRawString(Formatter.MARKET_ID);
        // The shell's post-login step makes it the current client once the screen asked for shows.
        session.setLastClientId(clientId);
        if (loginInfo != null) {
            loginInfo.userId = tradeUserId;
            loginInfo.id = clientId;
            loginInfo.sessionId = sessionKey;
            loginInfo.token = sessionKey;
            loginInfo.route = tradeUrl;
            // It is the logged-in client the screens read (appContext.loginInfo); it keeps the server's name.
            if (app.res.AppContext.INSTANCE != null) {
                loginInfo.serverName = app.res.AppContext.INSTANCE.loginInfo.serverName;
                app.res.AppContext.INSTANCE.loginInfo = loginInfo;
            }
        }
    }

    /**
     * Makes a session token: random hex, prefixed with seed when one is given (the FreeInfo login
     * keeps it as loginToken).
     */
    public final String createToken(String seed) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        return seed == null || seed.isEmpty() ? t : seed + "_" + t;
    }

    /**
     * A stream's login failed with code (11 FreeInfo refused or disabled): the stream is closed,
     * its status goes back to Connecting so the next retry round tries again, and the delegate
     * hears the result.
     */
    public final void reportFailure(FreeInfoStream stream, int code, String message, String detail, Object extra) {
        android.support.v4.media.f_2.logWarning("NetworkMgr", message == null ? "login failed" : message);
        if (stream != null)
            stream.disconnect();
        if (session != null) {
            ConnectionState s = ConnectionState.Connecting;
            if (stream != null && stream == freeInfoStream)
                session.setFreeInfoConnStatus(s);
            else if (stream != null && stream == infoStream)
                session.setInfoConnStatus(s);
            else if (stream != null && stream == ccogInfoStream)
                session.setCcogInfoConnStatus(s);
            else if (stream == null)
                session.setFreeInfoConnStatus(s);
        }
        if (delegate instanceof ConnectListener)
            ((ConnectListener) delegate).onConnectResult(code, message, detail);
    }

    /**
     * Starts the start-up config download: fetches the config XML (ServerConfig.configUrl) on a
     * background thread and applies it (finishConfigDownload). cfgInfoStatus is Connecting while
     * it runs; a download already running or done is not started again. False when not started.
     */
    public final synchronized boolean startConfigDownload() {
        if (session == null || serverConfig == null)
            return false;
        ConnectionState s = session.cfgInfoStatus;
        if (s == ConnectionState.Connecting || s == ConnectionState.Connected)
            return false;
        session.setCfgInfoStatus(ConnectionState.Connecting);
        final String url = serverConfig.configUrl;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                finishConfigDownload(download(url));
            }
        }, "ConfigDownload");
        t.setDaemon(true);
        t.start();
        return true;
    }

    /** The body of an HTTP GET (10 s timeouts), or null when it failed or was not 200. */
    public static byte[] download(String url) {
        java.net.HttpURLConnection c = null;
        try {
            c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != java.net.HttpURLConnection.HTTP_OK)
                return null;
            try (java.io.InputStream in = c.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0)
                    out.write(buf, 0, n);
                return out.toByteArray();
            }
        } catch (java.io.IOException | RuntimeException e) {
            android.support.v4.media.f_2.logWarning("NetworkMgr", "config download failed: " + e);
            return null;
        } finally {
            if (c != null)
                c.disconnect();
        }
    }

    /**
     * Applies a downloaded config XML: the server settings take its domain, port, pages and
     * watchlist, the connections their new hosts, the update check its versions, the symbol
     * search its stock list, the index screen its index list and the home banner its ads; then
     * cfgInfoStatus becomes Connected (LoginFail when the body is missing or not a ConfigInfoSvr
     * document). The other start-up downloads the splash waits for (spread table, TR, news, RIC
     * mapping) have no source on this server, so those not yet started are marked End.
     */
    public final void finishConfigDownload(byte[] body) {
        app.settings.ConfigInfoHandler cfg = new app.settings.ConfigInfoHandler();
        boolean ok = body != null && cfg.parse(body);
        if (ok && serverConfig != null) {
            serverConfig.apply(cfg);
            useServerConfig(serverConfig);
            com.taltelin.mobilecore.AppCoreDelegate d = app.res.AppContext.delegate;
            if (d != null)
                d.applyConfig(serverConfig);
        }
        if (session == null)
            return;
        // The splash's update check compares the version seen last with this server version.
        if (ok && serverConfig != null) {
            session.pendingBrokerId = serverConfig.appLatestVersion;
            session.refreshEquities(serverConfig.stocks(), true);
            // The VN stock search lists the VN ones (pendingRequests).
            session.pendingRequests.clear();
            for (Object stock : session.tradeAccounts)
                if (((app.account.AccountKey) stock).market.equals("VN"))
                    session.pendingRequests.add((app.account.AccountKey) stock);
            serverConfig.fillIndexes(session);
            synchronized (session.dataContext) {
                session.dataContext.clear();
                session.dataContext.addAll(cfg.advertisements);
            }
            session.notifyChanged(app.data2.QuoteField.Advertisements);
        }
        // The broker list is asked for from the server the config names.
        if (ok && serverConfig != null)
            new DeferredTask(this, null, null, 0).run();
        // The disclaimer pages give the disclaimer text in each language (session.sessionMap).
        if (ok && serverConfig != null)
            for (app.lang.Language l : new app.lang.Language[] {app.lang.Language.English,
                    app.lang.Language.TraditionalChinese, app.lang.Language.SimplifiedChinese}) {
                byte[] text = download(serverConfig.disclaimerUrl(l));
                if (text != null)
                    session.sessionMap.put(l, new String(text, java.nio.charset.StandardCharsets.UTF_8));
            }
        if (session.cfgInfoSpreadStatus == ConnectionState.Disconnected)
            session.setCfgInfoSpreadStatus(ConnectionState.End);
        if (session.cfgInfoTrStatus == ConnectionState.Disconnected)
            session.setCfgInfoTrStatus(ConnectionState.End);
        if (session.cfgNewsStatus == ConnectionState.Disconnected)
            session.setCfgNewsStatus(ConnectionState.End);
        if (session.cfgRicMappingStatus == ConnectionState.Disconnected)
            session.setCfgRicMappingStatus(ConnectionState.End);
        // The G2FF and G2SOF settings (host and port) come with the config.
        if (ok) {
            session.setCfgG2ffStatus(ConnectionState.Connected);
            session.setCfgG2sofStatus(ConnectionState.Connected);
        }
        session.setCfgInfoStatus(ok ? ConnectionState.Connected : ConnectionState.LoginFail);
        // With the hosts known, the FreeInfo (anonymous quote) stream logs in (LoginRetryTask).
        if (ok && config != null && config.freeInfoEnabled
                && (session.freeInfoConnStatus == ConnectionState.End
                    || session.freeInfoConnStatus == ConnectionState.Disconnected)) {
            session.setFreeInfoConnStatus(ConnectionState.Connecting);
            if (delegate instanceof app.res.SessionHost)
                app.res.SessionHost.requestReconnect((app.res.SessionHost) delegate, false);
        }
    }

    /**
     * Closes the logged-in connections (a logout): the trade stream, the account's info streams,
     * G2FF and G2SOF, and drops the login's order types. The FreeInfo (anonymous quote) stream stays, as before a login.
     */
    public final void closeLogins() {
        if (session != null)
            session.clearSupportOrderTypes();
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
