package app.settings2;

import app.quote.view.ChartType;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.lang.Language;
import app.ui6.DataSource;

/**
 * The app's own settings (language, theme, shell and screen mode, display metrics, up/down
 * colours). Values the user changes are kept in SharedPreferences ("AppConfig") and reported to
 * listeners through notifyChanged.
 */
public final class AppConfig extends DataSource {
    public static final String PREFS = "AppConfig";
    /** Shell names for the "Shell" setting. */
    public static final String SHELL_MX = "MX";
    public static final String SHELL_TC = "TC";
    public static final String SHELL_WS = "WS";

    private static AppConfig instance = null;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public SharedPreferences prefs = null;

    // ---- language and theme (several spellings of the same value) ----------------------------
    public Language language = Language.English;
    public Language lang = Language.English;
    public String languageCode = "en";
    public ColorTheme theme = ColorTheme.Black;
    public ColorTheme colorTheme = ColorTheme.Black;
    public ColorTheme currTheme = ColorTheme.Black;
    /** The theme that rows colour their views by (same as theme). */
    public ColorTheme viewRefs = ColorTheme.Black;
    /** The theme rows are styled in (same as theme). */
    public ColorTheme style = ColorTheme.Black;

    // ---- shell and screen mode -----------------------------------------------------------------
    /** "MX", "TC" or "WS": which shell the splash opens. */
    public String shell = SHELL_TC;
    /** MX phone shell. */
    public boolean mxEnabled = false;
    /** 3 = workspace shell, 2 = phone shell. */
    public int appMode = 2;
    public int mode = 2;
    public int layoutMode = 2;
    public int platformMode = 2;
    public int screenMode = 2;
    public int displayMode = 2;
    public int uiMode = 2;
    /** 2 = phone (no workspace root), 1 = tablet workspace. */
    public int deviceType = 2;
    public int deviceMode = 2;
    public int sizeClass = 2;
    public int loginMode = 0;
    public int layoutType = 0;
    public int orientation = 0;
    public boolean isWide = false;
    public boolean compactMode = true;

    // ---- display -------------------------------------------------------------------------------
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public float density = 1.0f;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public boolean hdImage = false;

    // ---- preferences ---------------------------------------------------------------------------
    /** Rising prices in green (else red). */
    public boolean upGreen = true;
    public boolean upIsPositive = true;
    /** Rising prices take the positive colour (the same setting as upIsPositive, for the charts). */
    public boolean risePositive = true;
    public boolean confirmOrders = true;
    public boolean biometricEnabled = false;
    /** Typed input uses the system keyboard instead of the app's number pad (security page switch). */
    public boolean disableNumPad = false;
    public boolean biometricOverride = false;
    public boolean keepScreenOn = false;
    public boolean screenOn = false;
    public boolean useStockPad = true;
    public boolean showStockPad = true;
    public int priceAlignMode = 0;

    // ---- app identity --------------------------------------------------------------------------
    public String appVersion = "1.0.0";
    public String latestVersion = null;
    public String appCode = "APP";
    public String appName = "Trading";
    public String packageName = "app.res";
    public String osVersion = String.valueOf(Build.VERSION.SDK_INT);
    public String channel = "android";
    public String installId = "";
    public String appId = "APP";
    public String userId = "";
    /** The free (delayed) info stream is used before a login. */
    public boolean freeInfoEnabled = true;
    /** Config download state: 2 = downloaded and waiting for the layout, 3 = layout applied. */
    public int state = 0;
    /** Name of the user's saved workspace layout, empty for the bundled one. */
    public String customLayout = "";
    /** Screen class for the bundled layouts: 3 = wide workspace. */
    public int screenType = 2;
    /** Set only when the app's state was lost (process restored): the TC shell then skips its start. */
    public boolean initialized = false;
    public boolean busy = false;
    public boolean hasInternet = true;

    // ---- further settings read by the screens -------------------------------------------------
    /** Market of the quotes shown: HK, or VN for the Vietnam workspace. */
    public Market market = Market.HK;
    public Market marketType = Market.HK;
    /** What the app runs on, as requests report it. */
    public final app.data2.PlatformInfo platformInfo = new app.data2.PlatformInfo();
    /** Language of names in account and symbol texts (same as language). */
    public Language accountKey = Language.English;
    public String code = "en";
    public Locale locale = Locale.US;
    /** Account the tickets place orders for. */
    public String accountInfo = "";
    public String accountId = "";
    /** Type of the logged-in account (its AcctType), sent along with holdings requests. */
    public String accountType = "";
    public String clientId = "";
    public String connectionId = "";
    public String bundleId = "app.res";
    public String productCode = "AFETRADE";
    public String logoBaseUrl = null;
    public String cacheDir = "";
    /** The app's own files folder, ending with a separator (downloaded config images live under it). */
    public String dataPath = "";
    /** The key of the quote meter's remark the user sees now, and the remark texts by key (from the config). */
    public String remarkKey = "";
    public final java.util.HashMap<String, String> remarkTexts = new java.util.HashMap<>();
    /** The quote meter the meter screens show (the trade session's request meter, set when the session is made). */
    public app.quote.MessageQueue quoteMeterSource = null;
    public String defaultPin = "";
    public String versionName = "1.0.0";
    public String INDEX_CODE_1 = "HSI";
    public String INDEX_CODE_2 = "HSCEI";
    public String INDEX_CODE_3 = "HSTECH";
    public final ArrayList ipoCodes = new ArrayList();
    public final ArrayList menuItems = new ArrayList();
    public final ArrayList menuList = menuItems;
    /** A symbol's lot and market details, from the trade session's lot tables. */
    public app.model2.Security findLotInfo(String symbol, boolean createNewIfNotExists) {
        return app.settings2.TradeSessionState.getInstance().findLotInfo(symbol, createNewIfNotExists);
    }

    /** This object, under the name some screens read it by (appConfig.settings). */
    public final AppConfig settings = this;
    public final ArrayList configItems = new ArrayList();
    public final ArrayList futuresBuckets = new ArrayList();
    public final HashMap lotInfoByMarket = new HashMap();
    /** 1 = futures account, 3 = stock options, 0 = equity. */
    public int productType = 0;
    public int connMode = 0;
    public int serverMode = 1;
    public int cacheMode = 0;
    public int nameMode = 0;
    public int colorMode = 0;
    /** The mode instrument (symbol) queries are sent in (0 default). */
    public int requestMode = 0;
    public int fontSize = 2;
    public int layoutStyle = 2;
    public int deviceClass = 2;
    public int connectTimeout = 30;
    public int width = 0;
    public int height = 0;
    public int displayWidth = 0;
    public float cornerRadius = 4f;
    public boolean highlight = false;
    public boolean reverseColors = false;
    public boolean flag = false;
    public boolean locked = false;
    public boolean isLocked = false;
    public boolean secureMode = false;
    public boolean simpleLogin = false;
    public boolean mainResumed = false;
    public boolean biometricAvailable = false;
    public ColorTheme currentTheme = ColorTheme.Black;
    /** The language and theme as last reported to the screens (read by their UI tasks). */
    public Language changedSettings = Language.English;
    /** The language regional names are read in (same as language). */
    public Language regionConfig = Language.English;
    public ColorTheme loadedSetting = ColorTheme.Black;
    public static boolean resetPwdEnabled = true;
    /** Feature switches (open-account fallback...). */
    public final FeatureOptions options = new FeatureOptions();
    /** Most symbols a watchlist may hold. */
    public static int watchlistLimit = 20;
    /** Server time and the times of the last query and update, as the feeds report them. */
    public final Date serverTime = new Date();
    public final Date lastQueryTime = new Date(0);
    public final Date updateTime = new Date(0);
    /** The data provider's copyright line under data pages, per language (from the config). */
    public final app.values.ValueMap copyrightText = new app.values.ValueMap();

    public static AppConfig get() {
        return getInstance();
    }

    public static int getWatchlistLimit() {
        return watchlistLimit;
    }

    public int dpToPx(int dp) {
        return dp(dp);
    }

    public Date getServerTime() {
        return this.serverTime;
    }

    public Date getServerDate() {
        return this.serverTime;
    }

    public void setServerTime(Date time) {
        if (time != null) {
            this.serverTime.setTime(time.getTime());
            notifyChanged(QuoteField.None);
        }
    }

    public void setLastQueryTime(Date time) {
        if (time != null) {
            this.lastQueryTime.setTime(time.getTime());
        }
    }

    public void setUpdateTime(Date time) {
        if (time != null) {
            this.updateTime.setTime(time.getTime());
        }
    }

    /** The server's time zone (ServerConfig.timeZone hours from GMT). */
    public java.util.TimeZone getTimeZone() {
        int hours = app.config.ServerConfig.getInstance().timeZone;
        return java.util.TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%+d", hours));
    }

    /** Minutes between the server's time zone (ServerConfig.timeZone hours) and this device. */
    public int getTimeOffset() {
        int serverMinutes = app.config.ServerConfig.getInstance().timeZone * 60;
        int localMinutes = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return serverMinutes - localMinutes;
    }

    public String getDeviceCode() {
        return this.installId == null || this.installId.length() == 0 ? "A" : this.installId;
    }

    public String getBuildLabel() {
        return this.appVersion + " (" + this.osVersion + ")";
    }

    /** Reports a changed field to listeners (several spellings). */
    public void notifyMode(QuoteField field) {
        notifyChanged(field);
    }

    public void notifyChange(QuoteField field) {
        notifyChanged(field);
    }

    public void setValue(QuoteField field) {
        notifyChanged(field);
    }

    /**
     * Posts an orientation (1 portrait, 2 landscape) to the screens that follow it, told even when
     * it is the one held (the quote screen opens or closes its chart).
     */
    public void post(int index) {
        this.orientation = index;
        notifyChanged(QuoteField.CurrOrientation);
    }

    private AppConfig() {
        this.displayMetrics.setToDefaults();
    }

    /** Shows a short message over the app (on the main thread); nothing for an empty text or without the app. */
    public void showToast(final String message) {
        final android.content.Context ctx = app.res.AppContext.INSTANCE;
        if (ctx == null || message == null || message.isEmpty()) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(ctx, message, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The settings (loaded by the Application at start), for callers that take them this way. */
    public static AppConfig load() {
        return getInstance();
    }

    /** Reads the stored settings and the display size; called once by the Application. */
    public void load(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.displayMetrics.setTo(context.getResources().getDisplayMetrics());
        this.density = this.displayMetrics.density;
        this.screenWidth = this.displayMetrics.widthPixels;
        this.screenHeight = this.displayMetrics.heightPixels;
        this.width = this.screenWidth;
        this.height = this.screenHeight;
        this.displayWidth = this.screenWidth;
        this.packageName = context.getPackageName();
        try {
            this.appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // keeps the default version
        }
        if (this.appVersion == null) {
            this.appVersion = "1.0.0";
        }
        this.versionName = this.appVersion;
        this.cacheDir = context.getCacheDir().getAbsolutePath() + "/";
        this.dataPath = context.getFilesDir().getAbsolutePath() + "/";
        setLanguage(parse(Language.class, this.prefs.getString("Language", null), Language.English));
        setTheme(parse(ColorTheme.class, this.prefs.getString("Theme", null), ColorTheme.Black));
        setShell(this.prefs.getString("Shell", SHELL_TC));
        setMarket(parse(Market.class, this.prefs.getString("Market", null), Market.HK));
        this.upGreen = this.prefs.getBoolean("UpGreen", true);
        this.upIsPositive = this.upGreen;
        this.risePositive = this.upGreen;
        this.reverseColors = !this.upGreen;
        this.confirmOrders = this.prefs.getBoolean("ConfirmOrder", true);
        this.biometricEnabled = this.prefs.getBoolean("Biometric", false);
        this.disableNumPad = this.prefs.getBoolean("DisableNumPad", false);
        this.latestVersion = this.prefs.getString("LatestVersion", null);
    }

    private static <T extends Enum<T>> T parse(Class<T> type, String name, T def) {
        if (name == null) {
            return def;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    private void save(String key, Object value) {
        if (this.prefs == null) {
            return;
        }
        SharedPreferences.Editor e = this.prefs.edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else {
            e.putString(key, value == null ? null : value.toString());
        }
        e.apply();
    }

    /** dp to pixels with the app's display metrics. */
    public int dp(int dp) {
        return Math.round(dp * this.displayMetrics.density);
    }

    public int dp(float dp) {
        return Math.round(dp * this.displayMetrics.density);
    }

    public void setLanguage(Language value) {
        if (value == null || value == Language.None) {
            value = Language.English;
        }
        boolean changed = value != this.language;
        this.language = value;
        this.lang = value;
        this.accountKey = value;
        this.changedSettings = value;
        this.regionConfig = value;
        switch (value) {
            case TraditionalChinese:
                this.languageCode = "zh_TW";
                this.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case SimplifiedChinese:
                this.languageCode = "zh_CN";
                this.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case Vietnam:
                this.languageCode = "vi";
                this.locale = new Locale("vi");
                break;
            default:
                this.languageCode = "en";
                this.locale = Locale.US;
                break;
        }
        save("Language", value.name());
        if (changed) {
            notifyChanged(QuoteField.CurrLang);
        }
    }

    /**
     * Applies the current language and theme again, after a screen set them directly (the language
     * settings screen does): saves them and tells every listener that both changed.
     */
    public void refresh() {
        setLanguage(this.language);
        setTheme(this.theme);
        notifyChanged(QuoteField.CurrLang);
        notifyChanged(QuoteField.CurrTheme);
    }

    public void setTheme(ColorTheme value) {
        if (value == null || value == ColorTheme.None) {
            value = ColorTheme.Black;
        }
        boolean changed = value != this.theme;
        this.theme = value;
        this.colorTheme = value;
        this.currTheme = value;
        this.viewRefs = value;
        this.style = value;
        this.currentTheme = value;
        this.loadedSetting = value;
        save("Theme", value.name());
        if (changed) {
            notifyChanged(QuoteField.CurrTheme);
        }
    }

    public void setUpDownColor(boolean upIsGreen) {
        boolean changed = upIsGreen != this.upGreen;
        this.upGreen = upIsGreen;
        this.upIsPositive = upIsGreen;
        this.risePositive = upIsGreen;
        this.reverseColors = !upIsGreen;
        save("UpGreen", upIsGreen);
        if (changed) {
            notifyChanged(QuoteField.IsUpDownColor);
        }
    }

    /** Device orientation: 1 portrait, 2 landscape. */
    public void setOrientation(int value) {
        if (value != this.orientation) {
            this.orientation = value;
            notifyChanged(QuoteField.CurrOrientation);
        }
    }

    public void setConfirmOrders(boolean confirm) {
        this.confirmOrders = confirm;
        save("ConfirmOrder", confirm);
    }

    public void setBiometricEnabled(boolean enabled) {
        this.biometricEnabled = enabled;
        save("Biometric", enabled);
    }

    /** Stores the security page's switches (disableNumPad). */
    public void saveSecuritySettings() {
        save("DisableNumPad", this.disableNumPad);
    }

    public void setLatestVersion(String version) {
        this.latestVersion = version;
        save("LatestVersion", version);
    }

    /** Chooses the shell ("MX", "TC" or "WS") and the screen modes that go with it. */
    public void setShell(String name) {
        String s = name == null ? SHELL_TC : name.trim().toUpperCase(java.util.Locale.US);
        if (!SHELL_MX.equals(s) && !SHELL_WS.equals(s)) {
            s = SHELL_TC;
        }
        this.shell = s;
        this.mxEnabled = SHELL_MX.equals(s);
        boolean ws = SHELL_WS.equals(s);
        int m = ws ? 3 : 2;
        this.appMode = m;
        this.mode = m;
        this.layoutMode = m;
        this.platformMode = m;
        this.screenMode = m;
        this.displayMode = m;
        this.uiMode = m;
        this.layoutType = m;
        this.deviceType = ws ? 1 : 2;
        this.deviceMode = this.deviceType;
        // The size class: 1 a phone, 2 a tablet (the system info pages read it).
        this.sizeClass = ws ? 2 : 1;
        this.isWide = ws;
        this.screenType = m;
        this.compactMode = !ws;
        save("Shell", s);
    }

    /** Chooses the market ("Market" setting, like "Shell"): VN opens the Vietnamese screens. */
    public void setMarket(Market m) {
        this.market = m == null ? Market.HK : m;
        app.ui6.DialogListener.isVietnamMode = this.market == Market.VN;
        // Board-lot markets (all but VN): the amend panel's priced order types and editable price.
        app.ui6.DialogListener.isLotMode = this.market != Market.VN;
        save("Market", this.market.name());
    }

    public String getUserId() {
        return this.userId == null ? "" : this.userId;
    }

    public boolean isWorkspace() {
        return SHELL_WS.equals(this.shell);
    }

    /** Chart type and interval the chart settings panel opens with. */
    public ChartType chartType = ChartType.Line;
    public int interval = 1;

    /** Whether the login name is kept for the next start (the settings toggle). */
    public boolean saveEnabled = true;

    /** The on/off option of the switch settings screen. */
    public boolean optionEnabled = false;

    /** How the app reaches its servers: 3 routes through the session's default route. */
    public int routeType = 0;

    // ---- quote detail screen --------------------------------------------------------------------
    /** Orders may be placed from a quote's order queue (tapping a price opens a ticket). */
    public boolean quoteOrderEnabled = true;
    /** The quote detail sections are shown (their composite control is active). */
    public boolean detailVisible = true;
    /** China Connect (SSE, SZSE) quotes refresh their fund flow at the shorter interval. */
    public boolean shortRefreshEnabled = true;
    /** Markets, besides Hong Kong's own, whose warrants show their underlying's values. */
    public final java.util.HashSet<app.data2.DataSource> underlyingMarkets = new java.util.HashSet<>();

    /** How many symbols one watchlist may hold. */
    public int getMaxWatchListSize() {
        return app.data.NetworkChecker.maxWatchListSize();
    }

    public boolean canEnableOrder() {
        return this.quoteOrderEnabled && !this.locked;
    }

    public boolean isDetailVisible() {
        return this.detailVisible;
    }

    public boolean isShortRefreshEnabled() {
        return this.shortRefreshEnabled;
    }

    /** Whether the underlying's values are shown for quotes of the market src. */
    public boolean isUnderlyingEnabled(app.data2.DataSource src) {
        return src == null || src == app.data2.DataSource.None || src == app.data2.DataSource.Local
                || this.underlyingMarkets.contains(src);
    }
}
