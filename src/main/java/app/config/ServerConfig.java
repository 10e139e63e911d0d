package app.config;

import java.util.ArrayList;
import java.util.Locale;

import app.lang.Language;
import app.settings.ConfigInfoHandler;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.values.ValueMap;

/**
 * Where the app's servers are: hosts, ports and the URLs built on them. Everything starts on this
 * machine (127.0.0.1) with ports taken from settings (system properties app.server.host,
 * app.http.port, app.trade.port, app.info.port, app.g2ff.port), and the config XML
 * (ConfigInfoHandler) may then replace the domain, port and page paths.
 */
public final class ServerConfig {
    /** The one instance (pointing at this machine until the config XML says otherwise). */
    public static ServerConfig instance = null;

    /** The app settings, for the language of server pages. */
    public static final AppConfig clientSettings = AppConfig.getInstance();
    public static final AppConfig appConfig = clientSettings;
    public static final AppConfig config = clientSettings;
    public static final AppConfig current = clientSettings;
    /** The session whose keys go into server page requests. */
    public static final TradeSessionState tradeSession = TradeSessionState.getInstance();
    public static final TradeSessionState session = tradeSession;
    /** The running app (set when it is made), for the product switches of the problem report. */
    public static app.res.AppContext appContext = null;

    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    // ---- hosts and ports ----------------------------------------------------------------------
    public String host;
    public int httpPort;
    /** "host:port" of the HTTP server, used where the code inserts a host into a URL. */
    public String server;
    public String altServer;
    public String webHost;
    public String chartHost;
    public String mobileHost;
    /** "host:port" of the fundamental data pages. */
    public String fundamentalHost;
    public String domain;
    /** Trade stream. */
    public String serverHost;
    public int serverPort;
    /** Info (quote) stream. */
    public String infoHost;
    public int infoPort;
    /** Free (delayed) info stream. */
    public String freeInfoHost;
    public int freeInfoPort;
    /** G2FF / G2SOF JSON sessions. */
    public String g2ffHost;
    public int g2ffPort;
    public int timeZone = 7;

    // ---- pages --------------------------------------------------------------------------------
    public String baseUrl;
    public String configUrl;
    public String openAccountUrl;
    /** Device registration pages of the login screens: equity and stock-options accounts. */
    public String registerUrl;
    public String optionsRegisterUrl;
    public String fallbackOpenAccountUrl;
    public String openAccountData = "";
    public String altOpenAccountData = "";
    /** The FINI page (getFiniData, getDisplayName). */
    public String finiUrl;
    public String supportEmail = "support@localhost";
    public String displayName = "Local server";
    public String appBaseVersion = null;
    public String appLatestVersion = null;
    public String appUpdateUrl = null;
    public String stockList = null;
    public String indexList = null;
    public String tLog = null;
    public String onlineHelp = null;
    public String webChartComp = null;
    public String webChartData = null;
    /** The MT web address typed on the security settings page (demo mode switches connMode on change). */
    public String value;
    /** The trading PIN last typed on an order screen (a cancel copies it here for the next ticket). */
    public String lastPin = null;
    public final ArrayList<String> watchlist = new ArrayList<>();

    private ServerConfig() {
        configure(System.getProperty("app.server.host", "127.0.0.1"),
                Integer.getInteger("app.http.port", 18080),
                Integer.getInteger("app.trade.port", 18100),
                Integer.getInteger("app.info.port", 18200),
                Integer.getInteger("app.g2ff.port", 18300));
    }

    /** Points every host at one machine with the given ports. */
    public synchronized void configure(String host, int httpPort, int tradePort, int infoPort, int g2ffPort) {
        this.host = host;
        this.httpPort = httpPort;
        this.server = host + ":" + httpPort;
        this.altServer = this.server;
        this.webHost = this.server;
        // The chart pages' host as the chart screen joins it to its page path ("host:port/").
        this.chartHost = this.server + "/";
        this.mobileHost = this.server;
        this.fundamentalHost = this.server;
        this.domain = host;
        this.serverHost = host;
        this.serverPort = tradePort;
        this.infoHost = host;
        this.infoPort = infoPort;
        this.freeInfoHost = host;
        this.freeInfoPort = infoPort;
        this.g2ffHost = host;
        this.g2ffPort = g2ffPort;
        this.baseUrl = "http://" + this.server + "/tlog";
        this.configUrl = "http://" + this.server + "/config.xml";
        this.openAccountUrl = "http://" + this.server + "/openaccount";
        this.fallbackOpenAccountUrl = this.openAccountUrl;
        // The MX menu hands the web page this data: the open-account page.
        this.openAccountData = this.openAccountUrl;
        this.finiUrl = "http://" + this.server + "/fini";
        this.registerUrl = "http://" + this.server + "/register";
        this.optionsRegisterUrl = "http://" + this.server + "/register?product=stockopts";
    }

    /** Takes what the config XML gave; a missing domain keeps the current host. */
    public synchronized void apply(ConfigInfoHandler cfg) {
        if (cfg == null) {
            return;
        }
        if (cfg.domain != null && cfg.domain.length() > 0) {
            this.domain = cfg.domain;
            this.serverHost = cfg.domain;
        }
        if (cfg.port > 0) {
            this.serverPort = cfg.port;
        }
        this.timeZone = cfg.timeZone;
        this.appBaseVersion = cfg.appBaseVersion;
        this.appLatestVersion = cfg.appLatestVersion;
        this.appUpdateUrl = cfg.appUpdateUrl;
        this.stockList = cfg.stockList;
        this.indexList = cfg.indexList;
        this.onlineHelp = cfg.onlineHelp;
        this.webChartComp = cfg.webChartComp;
        // A config that names the web chart page makes the chart screen show it (the session's hasPin).
        session.hasPin = cfg.webChartComp != null && cfg.webChartComp.length() > 0;
        this.webChartData = cfg.webChartData;
        if (cfg.tLog != null && cfg.tLog.length() > 0) {
            this.tLog = cfg.tLog;
            this.baseUrl = cfg.tLog.startsWith("http") ? cfg.tLog : "http://" + this.server + "/" + cfg.tLog;
        }
        synchronized (cfg.watchlist) {
            this.watchlist.clear();
            this.watchlist.addAll(cfg.watchlist);
        }
    }

    /**
     * The stocks of the config's stock list ("code,name,market" entries split by ";"), as the symbol
     * search lists them: the code in the app's symbol form (a VN stock's as it is), the name in English, the market.
     */
    public synchronized ArrayList<app.account.AccountKey> stocks() {
        ArrayList<app.account.AccountKey> out = new ArrayList<>();
        for (String entry : this.stockList == null ? new String[0] : this.stockList.split(";")) {
            String[] f = entry.split(",", 3);
            String market = f.length > 2 ? f[2].trim() : "";
            String code = market.equals("VN") ? f[0].trim() : app.text.UiUtil.formatCode(f[0], null, 4);
            if (code.length() > 0) {
                app.account.AccountKey key = new app.account.AccountKey(code);
                key.source = app.text.UiUtil.getDataSource(code);
                key.names.put(Language.English, f.length < 2 ? "" : f[1].trim());
                key.market = market;
                out.add(key);
            }
        }
        return out;
    }

    /**
     * The config's index list ("category,code,name" entries split by ";") as the index screen's
     * lists: its categories (groups 1, 2... in the order they first come) and the indices of
     * each, filed in the session under their group.
     */
    public synchronized void fillIndexes(TradeSessionState target) {
        ArrayList<app.model2.ItemState> categories = new ArrayList<>();
        for (String entry : this.indexList == null ? new String[0] : this.indexList.split(";")) {
            String[] f = entry.split(",", 3);
            if (f.length < 3)
                continue;
            app.model2.ItemState category = new app.model2.ItemState(f[0].trim());
            int at = categories.indexOf(category);
            if (at < 0) {
                category.groupId = category.id = (short) (categories.size() + 1);
                category.names.put(Language.English, category.ric);
                categories.add(category);
            } else {
                category = categories.get(at);
            }
            app.model2.ItemState index = new app.model2.ItemState(f[1].trim());
            index.code = index.groupId = index.id = category.groupId;
            index.names.put(Language.English, f[2].trim());
            target.addStockInfo(index);
        }
        target.setStockCfgs(categories);
    }

    // ---- login screens of the derivatives and stock-options accounts --------------------------
    public String derivativesTitle = "Derivatives";
    public String stockOptsTitle = "Stock Options";
    public final ValueMap derivativesUserIdKey = texts("Derivatives Account");
    public final ValueMap derivativesPasswordKey = texts("Password");
    public final ValueMap stockOptsUserIdKey = texts("Stock Options Account");
    public final ValueMap stockOptsPasswordKey = texts("Password");

    private static ValueMap texts(String english) {
        ValueMap map = new ValueMap();
        map.put(Language.English, english);
        return map;
    }

    /** The disclaimer page in the app's current language (the login screens' disclaimer link). */
    public String currentMode() {
        return disclaimerUrl(clientSettings.language);
    }

    /** The disclaimer page in one language. */
    public String disclaimerUrl(Language lang) {
        String code = lang == Language.TraditionalChinese ? "zh_TW" : lang == Language.SimplifiedChinese ? "zh_CN" : lang == Language.Vietnam ? "vi" : "en";
        return "http://" + this.server + "/disclaimer?lang=" + code;
    }

    /** The FINI page's data, under the name the TC shell calls (getFiniData in the MX shell). */
    public String getDisplayName() {
        return getFiniData();
    }

    public String getFiniData() {
        return this.finiUrl;
    }

    public String getDiagnosticUrl() {
        return "http://" + this.server + "/diagnostic";
    }

    public String getInfoUrl(String languageCode) {
        return "http://" + this.server + "/info?lang=" + (languageCode == null ? "en" : languageCode);
    }

    /** Image chart of one symbol. Integer.MIN_VALUE periods are left out. */
    public String buildChartUrl(String code, int width, int height, int fillColor, int chartType,
            int timeRange, int p1, int p2, int p3, int p4) {
        StringBuilder b = new StringBuilder();
        b.append(String.format(Locale.US, "http://%smobile/chart.aspx?item=%s&width=%d&height=%d&fill=%d&type=%d&range=%d",
                this.chartHost, code == null ? "" : code, width, height, fillColor, chartType, timeRange));
        int[] periods = {p1, p2, p3, p4};
        for (int i = 0; i < periods.length; i++) {
            if (periods[i] != Integer.MIN_VALUE) {
                b.append("&p").append(i + 1).append('=').append(periods[i]);
            }
        }
        return b.toString();
    }

    public String buildIndicatorUrl(String flags, int scale) {
        return String.format(Locale.US, "http://%smobile/chart.aspx?indicator=%s&scale=%d",
                this.chartHost, flags, scale);
    }

    /** A block of trade-log rows ending at last. */
    public String buildRangeUrl(int last, int size, String symbol) {
        return String.format(Locale.US, "%s?item=%s&prevlog=%d&size=%d", this.baseUrl,
                symbol == null ? "" : symbol, last, size);
    }

    /** The chart history of a symbol over a period (days in the period's value). */
    public String historyQuery(String symbol, app.data2.Period period) {
        if (symbol == null || symbol.length() == 0 || period == null) {
            return null;
        }
        return String.format(Locale.US, "%s?item=%s&history=%s&days=%d", this.baseUrl, symbol,
                period.name(), period.value);
    }

    /** A block of count trade-log levels of a symbol, from level start (1 = first). */
    public String levelsQuery(int start, int count, String symbol) {
        if (symbol == null || symbol.length() == 0 || count <= 0) {
            return null;
        }
        return String.format(Locale.US, "%s?item=%s&start=%d&size=%d", this.baseUrl, symbol, start, count);
    }

    public String buildItemUrl(String symbol, int layout) {
        return String.format(Locale.US, "%s?item=%s&layout=%d", this.baseUrl, symbol, layout);
    }

    /** The page behind link number index (1 = first) of a code's related-warrant links. */
    public String buildUrl(String code, int index) {
        if (code == null || code.length() == 0 || index < 1) {
            return null;
        }
        return String.format(Locale.US, "http://%s/info/link?item=%s&index=%d", this.server, code, index);
    }

    /** The symbol search's page of matches for a keyword (code or name), page 1 first. */
    public String stockSearchUrl(String keyword, int pageNo) {
        return "http://" + this.server + "/mobile/search.aspx?key="
                + java.net.URLEncoder.encode(keyword == null ? "" : keyword, java.nio.charset.StandardCharsets.UTF_8)
                + "&page=" + pageNo;
    }

    /** The headlines of a named news request (key "NEWS", or "NEWS:code" for one symbol). */
    public String newsUrl(String key) {
        return "http://" + this.server + "/news/headlines?key="
                + java.net.URLEncoder.encode(key == null ? "" : key, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** buildUrl under the name the fundamentals screen uses. */
    public String searchUrl(String code, int index) {
        return buildUrl(code, index);
    }

    /** Broker logo address; hd asks for the large image. */
    public static String getLogoUrl(String base, String name, boolean hd) {
        String b = (base == null || base.length() == 0) ? "http://" + getInstance().server : base;
        return String.format(Locale.US, "%s/GetBrokerLogo.aspx?name=%s&hd=%d", b, name == null ? "" : name, hd ? 1 : 0);
    }

    public static String buildLogoUrl(String key, String name, boolean secure) {
        return getLogoUrl(null, (key == null ? "" : key + "_") + (name == null ? "" : name), false);
    }

    /** The broker's ready-settings page on the web server. */
    public String settingsUrl() {
        return "http://" + this.server + "/settings";
    }
}
