package app.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.lang.Language;
import app.settings2.TradeSessionState;
import app.ui6.DataSource;

/**
 * Network availability and the entitlements the servers grant (products, markets, screens). The
 * flags are set from login replies through setFlags and default to the plain retail set: equity,
 * futures, options, IPO and watchlists on, mainland restrictions off.
 */
public final class NetworkChecker extends DataSource {
    private static NetworkChecker instance = null;

    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    // ---- connectivity ---------------------------------------------------------------------
    /** Application context used for the connectivity check; null means "assume online". */
    public static Context context = null;
    /** Local (offline demo) mode: no server is used. */
    public static boolean localMode = false;

    /** The logged-in user's dealing accounts, as the login reply gives them ("" when the user has none). */
    public static final class UserInfo {
        /** The grey-market (OME) dealing account. */
        public String omeAccount = "";
    }

    public static final UserInfo userInfo = new UserInfo();

    // ---- entitlements ---------------------------------------------------------------------
    public static boolean tradeEnabled = true;
    public static boolean ipoEnabled = true;
    public static boolean futuresEnabled = true;
    public static boolean optionsEnabled = true;
    public static boolean brokerEnabled = true;
    public static boolean chinaEnabled = true;
    public static boolean chinaLevelOne = false;
    public static boolean mainlandRestricted = false;
    public static boolean restricted = false;
    public static boolean watchlistEnabled = true;
    public static boolean orderEnabled = true;
    public static boolean basicAccess = true;
    public static boolean equityAccess = true;
    public static boolean derivativesAccess = true;
    public static boolean optionsAccess = true;
    public static boolean isPermitted = true;
    public static boolean allowOCW = true;
    public static boolean allowOCT = true;
    /** The broker serves estimated cash-in-advance (future) amounts on the cash transfer screen. */
    public boolean hasFuture = false;
    public static boolean enableSessionIndex = false;
    public static int watchListLimit = 20;
    public static final ArrayList<String> allowedFutures = new ArrayList<>();
    public static final ArrayList<Object> restrictedExchanges = new ArrayList<>();
    /** Screens the servers have turned off. */
    public static final HashSet<ScreenType> blockedScreens = new HashSet<>();

    /** Everything on or off at once; used after login and in tests. */
    public static void setFlags(boolean on) {
        tradeEnabled = on;
        ipoEnabled = on;
        futuresEnabled = on;
        optionsEnabled = on;
        brokerEnabled = on;
        watchlistEnabled = on;
        orderEnabled = on;
        basicAccess = on;
        equityAccess = on;
        derivativesAccess = on;
        optionsAccess = on;
        isPermitted = on;
        getInstance().notifyChanged(QuoteField.None);
    }

    public static boolean isAvailable() {
        if (localMode) {
            return false;
        }
        Context c = context;
        if (c == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isAvailable();
    }

    /** The device has a Wi-Fi, or a mobile data, connection (both assumed without a context). */
    public boolean wifiOn = true;
    public boolean mobileOn = true;

    /** Reads the active network's transport into wifiOn and mobileOn. */
    public void updateTransport() {
        Context c = context;
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || localMode) {
            wifiOn = !localMode;
            mobileOn = !localMode;
            return;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean up = info != null && info.isConnected();
        wifiOn = up && info.getType() == ConnectivityManager.TYPE_WIFI;
        mobileOn = up && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /** Quotes come delayed: the real-time info stream is down while the free (delayed) one is up. */
    public static boolean isDelayed() {
        app.settings2.TradeSessionState s = app.settings2.TradeSessionState.getInstance();
        return s.infoConnStatus != app.data2.ConnectionState.Connected
                && s.freeInfoConnStatus == app.data2.ConnectionState.Connected;
    }

    public static boolean isOnline() {
        return isAvailable();
    }

    public static boolean isLocalMode() {
        return localMode;
    }

    public static boolean isDefaultSrv() {
        return !TradeSessionState.isDemoMode;
    }

    public static boolean isTradeEnabled() {
        return tradeEnabled;
    }

    public static boolean isIpoEnabled() {
        return ipoEnabled;
    }

    public static boolean isFuturesEnabled() {
        return futuresEnabled;
    }

    public static boolean isOptionsEnabled() {
        return optionsEnabled;
    }

    public static boolean isBrokerEnabled() {
        return brokerEnabled;
    }

    public static boolean isChinaEnabled() {
        return chinaEnabled;
    }

    public static boolean isChinaLevelOne() {
        return chinaLevelOne;
    }

    public static boolean isMainlandRestricted() {
        return mainlandRestricted;
    }

    public static boolean isRestricted() {
        return restricted;
    }

    public static boolean isWatchlistEnabled() {
        return watchlistEnabled;
    }

    public static boolean isOrderEnabled() {
        return orderEnabled;
    }

    public static boolean hasBasicAccess() {
        return basicAccess;
    }

    public static boolean hasEquityAccess() {
        return equityAccess;
    }

    public static boolean hasDerivativesAccess() {
        return derivativesAccess;
    }

    public static boolean hasOptionsAccess() {
        return optionsAccess;
    }

    public static int maxWatchListSize() {
        return watchListLimit;
    }

    /** A screen is allowed unless the servers blocked it or its product is off. */
    public static boolean isAllowed(ScreenType type, ViewMode mode) {
        if (type != null && blockedScreens.contains(type)) {
            return false;
        }
        if (mode == ViewMode.Futures || mode == ViewMode.Derivatives) {
            return futuresEnabled;
        }
        if (mode == ViewMode.StockOpts) {
            return optionsEnabled;
        }
        return true;
    }

    public boolean isPermitted(ScreenType type, ViewMode mode) {
        return isPermitted && isAllowed(type, mode);
    }

    /** Markets with quotes from the servers (all but those listed as restricted). */
    public static boolean isSupportedMarket(Object market) {
        return market != null && !restrictedExchanges.contains(market);
    }

    /** Whether full market data (totals) is available for the market. */
    public static boolean isAvailable(Object market) {
        return isSupportedMarket(market) && !mainlandRestricted;
    }

    /** Tick charts are offered for supported markets unless mainland rules restrict them. */
    public static boolean supportsTick(Object market) {
        return isSupportedMarket(market) && !mainlandRestricted;
    }

    public static ArrayList<Language> getLanguages() {
        return new ArrayList<>(Arrays.asList(Language.English, Language.TraditionalChinese,
                Language.SimplifiedChinese));
    }

    public static ArrayList getAvailable() {
        return getLanguages();
    }

    public static ArrayList<ColorTheme> getThemes() {
        return new ArrayList<>(Arrays.asList(ColorTheme.Black, ColorTheme.White));
    }

    /** Foreign exchange trading data is offered. */
    public boolean forexActive = false;

    /** Workspace cells that show one symbol (and follow the symbol picked elsewhere). */
    public boolean isSymbolCell(ScreenType type, ViewMode mode) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case Quote:
            case QuoteIndex:
            case Chart:
            case TLog:
            case Fundamental:
            case Ticket:
            case NewsStory:
                return true;
            default:
                return false;
        }
    }

    /**
     * Index and market symbols the info bar may show: the markets this server serves. Until the
     * server's list is set (setPages) it is the full set the app knows.
     */
    public final ArrayList<String> pages = new ArrayList<>(Arrays.asList(".HSI", "HSIc1", ".HSCE", "HCEIc1",
            ".HSTECH", "MAIN.HKG", "NBDQBAL", "NBSZDQBAL", ".SQUOTA.HS", ".SQUOTA.HZ", "VNIDX", "HNXIDX",
            "UPCOMIDX", "VN30IDX", "HNX30IDX", ".VN30c1", ".VN30c2"));

    public ArrayList<String> getPages() {
        synchronized (this.pages) {
            return new ArrayList<>(this.pages);
        }
    }

    public void setPages(java.util.Collection<String> symbols) {
        synchronized (this.pages) {
            this.pages.clear();
            if (symbols != null) {
                this.pages.addAll(symbols);
            }
        }
    }

    /** The screens each panel kind of the workspace cell menu offers, in menu order. */
    private static final ScreenType[] INFO_CELLS = {ScreenType.Quote, ScreenType.QuoteIndex, ScreenType.Chart, ScreenType.Watchlist,
            ScreenType.News, ScreenType.TLog, ScreenType.Fundamental, ScreenType.IndexList, ScreenType.GreyMkt,
            ScreenType.Futures, ScreenType.Options, ScreenType.StockOptions, ScreenType.VelnoTor};
    private static final ScreenType[] TRADE_CELLS = {ScreenType.Ticket, ScreenType.Orderbook, ScreenType.HistOrderbook, ScreenType.CashTrading};
    private static final ScreenType[] ACCOUNT_CELLS = {ScreenType.PortfolioEquity, ScreenType.PortfolioDerivatives,
            ScreenType.StockHolding, ScreenType.CaldaLio, ScreenType.RightSubscription, ScreenType.CashTransfer, ScreenType.StockTransfer, ScreenType.ClientInfo};

    /**
     * The screens a workspace cell of cellType may show under a panel kind (None: every kind), as
     * records whose exchange is the screen type and orderType the view mode. A popover cell lists
     * none: it shows the screen it was opened for. Screens not allowed now are left out.
     */
    public ArrayList listFor(app.data2.DeviceType cellType, app.data2.PanelKind kind) {
        ArrayList<app.order.OrderRecord> list = new ArrayList<>();
        if (cellType == null || cellType == app.data2.DeviceType.None || cellType == app.data2.DeviceType.Popover) {
            return list;
        }
        if (kind == null) {
            kind = app.data2.PanelKind.None;
        }
        ArrayList<ScreenType> types = new ArrayList<>();
        if (kind == app.data2.PanelKind.None || kind == app.data2.PanelKind.Info) types.addAll(Arrays.asList(INFO_CELLS));
        if (kind == app.data2.PanelKind.None || kind == app.data2.PanelKind.Trade) types.addAll(Arrays.asList(TRADE_CELLS));
        if (kind == app.data2.PanelKind.None || kind == app.data2.PanelKind.Account) types.addAll(Arrays.asList(ACCOUNT_CELLS));
        for (ScreenType type : types) {
            if (isScreenVisible(type, ViewMode.None)) {
                list.add(new app.order.OrderRecord(type, ViewMode.None));
            }
        }
        return list;
    }

    /** Whether a workspace cell of this kind may be shown. */
    public boolean isVisibleCell(ScreenType type, ViewMode mode) {
        return isAllowed(type, mode);
    }

    public boolean isScreenVisible(ScreenType type, ViewMode mode) {
        return isAllowed(type, mode) && (type != ScreenType.Orderbook || tradeEnabled);
    }

    /** Cells snap to the footer bar on narrow (phone) workspaces. */
    public boolean isSnapMode() {
        return !app.settings2.AppConfig.getInstance().isWide;
    }

    /** Trade data (orders, portfolio) is being received. */
    public boolean isTradeDataActive() {
        return tradeEnabled && TradeSessionState.getInstance().tradeConnStatus == app.data2.ConnectionState.Connected;
    }

    /** Feed market ids of an exchange (the US exchanges share the US feed). */
    public ArrayList<Short> getMarketIds(app.data2.DataSource exchange) {
        ArrayList<Short> ids = new ArrayList<>();
        if (exchange != null && isSupportedMarket(exchange)) {
            ids.add((short) exchange.ordinal());
        }
        return ids;
    }

    /** The client id orders are placed for. */
    public static String getAccount() {
        return TradeSessionState.getInstance().currentClientId;
    }
}
