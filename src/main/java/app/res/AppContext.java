package app.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.callbacks.LoginStockOpts;
import app.config.ServerConfig;
import app.core.ScreenFactory;
import app.data.NetworkChecker;
import app.data.NetworkManager;
import app.mapping.ParentScreen;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.UiUtil;

import com.taltelin.mobilecore.AppCoreDelegate;

/**
 * The Application. It loads the settings, holds the app-wide objects (settings, session, network,
 * the screen factory under each name the screens use) and knows the activity on screen.
 */
public class AppContext extends SessionHost {
    /** The running application (two spellings). */
    public static AppContext INSTANCE = null;
    public static AppContext instance = null;
    public static Context applicationContext = null;
    /** The activity on screen (set by each activity when it is created or resumed). */
    public static Activity currentActivity = null;
    /** Activity lifecycle bookkeeping for the whole app. */
    public static AppCoreDelegate delegate = null;
    /** Fingers down on list/pager views; paging is blocked while two or more are. */
    public static int activeTouches = 0;
    public static int swipeCounter = 0;

    // ---- app-wide objects -----------------------------------------------------------------
    public final AppConfig settings = this.config;
    public final AppConfig languageConfig = settings;
    public final AppConfig controller = settings;
    public final TradeSessionState tradeSession = this.session;
    public final ServerConfig serverConfig = ServerConfig.getInstance();
    public final NetworkChecker networkChecker = NetworkChecker.getInstance();
    /** The network state, under the name the list screens read it by. */
    public final NetworkChecker listenerRegistry = networkChecker;
    public final NetworkChecker listeners = networkChecker;
    /** Whether quotes stream or are fetched on request. */
    public final RefreshPolicy refreshPolicy = new RefreshPolicy();
    /** Fingerprint login switches per account. */
    public final BiometricHelper biometricHelper = new BiometricHelper();
    /** The session's stored logins, kept across starts. */
    public final app.settings2.SessionStore settingsStore = new app.settings2.SessionStore(this);
    public final EventBus eventBus = new EventBus();
    /** Host of the screens' requests (their parentHost by default). */
    public final RequestRouter requests = new RequestRouter(this);
    public final PriceBands priceBands = new PriceBands();
    /** Symbols kept from the configuration (the benchmark index tickets compare with). */
    public final SymbolCache symbolCache = new SymbolCache();
    /** The trade settings tickets listen to (AppGlobals.tradeSettings). */
    public final trade.TradeSettings tradeSettings = app.stocktransfer.AppGlobals.tradeSettings;
    /** The watchlists, as the screens reach them through the app (controller.symbolLists). */
    public final app.manager.WatchlistManager symbolLists = app.manager.WatchlistManager.getInstance();
    /** The screens side of the app: its mainScreen is the activity delegate, set in onCreate. */
    public final UiManager uiManager = new UiManager();
    /** Names the news story requests. */
    public final app.items.NewsRequests newsRequests = new app.items.NewsRequests();
    /** The products of this build and the user's accounts (settings and profile rows). */
    public final ProductSettings productSettings = new ProductSettings();
    public final ProductSettings features = productSettings;
    /** The screen's metrics (the settings' object, set in place at start). */
    public final android.util.DisplayMetrics displayMetrics = settings.displayMetrics;
    /** The log folder (logs.LogFiles); null until the app started, and then no problem report can be sent. */
    public java.io.File logManager = null;
    /** The last login (the login screens fill it): user id and the server it went to. */
    public app.account.LoginInfo loginInfo = new app.account.LoginInfo("");
    /** The tick ladders (spread tables), under the names the tickets use. */
    public final PriceBands spreadTable = priceBands;
    public final PriceBands priceRules = priceBands;
    public final PriceBands tickTable = priceBands;
    public Date lastCheck = android.support.v4.media.g_2.newEmptyDate();

    /** The screen factory, under every name the screens use for it. */
    public final app.manager.WatchlistManager profileStore = app.manager.WatchlistManager.getInstance();
    public final app.manager.WatchlistManager preferences = profileStore;
    public final app.manager.WatchlistManager profiles = profileStore;
    /** Builds the quote screens' history and trade-log page addresses (the server config). */
    public final ServerConfig symbolFormatter = serverConfig;
    public final ParentScreen parentScreen = new ParentScreen();
    public final ScreenFactory screenFactory = parentScreen;
    public final ScreenFactory fragmentFactory = parentScreen;
    public final ScreenFactory screens = parentScreen;
    public final ScreenFactory pageFactory = parentScreen;
    public final ScreenFactory panelFactory = parentScreen;
    public final ScreenFactory viewFactory = parentScreen;
    public final ScreenFactory fragments = parentScreen;

    /** The workspace shell while it runs (null for the phone shells); also AppBase.activity. */
    public RootActivity rootActivity = null;
    /** The shell activity fragments place overlays in (any of the three shells). */
    public LoginStockOpts currentHost = null;
    public boolean busy = false;
    public boolean loadingFlag = false;
    public int mode = 0;
    /** Pre-login account requests (password reset). */
    public final AccountService accountService = new AccountService(this);
    /** Market reference data (the instrument list). */
    public final MarketData marketData = new MarketData();
    /** Shows and hides the screens' overlay views. */
    public final app.callbacks.OverlayController core = new app.callbacks.OverlayController();

    public AppContext() {
        INSTANCE = this;
        instance = this;
        ServerConfig.appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        instance = this;
        applicationContext = this;
        NetworkChecker.context = this;
        this.logManager = logs.LogFiles.getLogDirectory();
        this.loginInfo.serverName = this.serverConfig.displayName;
        UiUtil.init(this);
        this.settings.load(this);
        this.settingsStore.load();
        delegate = new AppCoreDelegate(this);
        registerActivityLifecycleCallbacks(delegate);
        this.uiManager.mainScreen = delegate;
        AppBase.appContext = this;
        app.core.AppRuntime.app = this;
        this.attachNetwork(new NetworkManager(this.tradeSession, this.settings));
        this.network.useServerConfig(this.serverConfig);
        delegate.applyConfig(this.serverConfig);
        delegate.responseListener = this.network;
    }

    public String getLanguageCode() {
        return this.settings.languageCode;
    }

    public boolean isTablet() {
        return this.settings.deviceType != 2;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setLoadingFlag(boolean loading) {
        this.loadingFlag = loading;
    }

    /**
     * Makes touches on views count in activeTouches (fingers now down on them), which the press
     * handlers read to ignore multi-finger gestures. Events are not consumed.
     */
    public void registerTouchViews(ArrayList views) {
        if (views == null) {
            return;
        }
        for (Object item : views) {
            if (!(item instanceof android.view.View)) {
                continue;
            }
            ((android.view.View) item).setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case android.view.MotionEvent.ACTION_DOWN:
                        case android.view.MotionEvent.ACTION_POINTER_DOWN:
                            activeTouches++;
                            break;
                        case android.view.MotionEvent.ACTION_UP:
                        case android.view.MotionEvent.ACTION_POINTER_UP:
                            activeTouches = Math.max(0, activeTouches - 1);
                            break;
                        case android.view.MotionEvent.ACTION_CANCEL:
                            activeTouches = 0;
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Opens an address in the browser (or the app that handles its scheme). */
    public void openUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Activity a = currentActivity;
        try {
            if (a != null) {
                a.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (android.content.ActivityNotFoundException e) {
            // No installed app can open this link; nothing is shown.
        }
    }

    /** The exchange a quote belongs to (its exchange code), from the trade session; null if unknown. */
    public app.exchange.ExchangeInfo findExchange(String exchange) {
        return this.session.getExchangeInfo(exchange);
    }

    /** Records the shell's screen state (0 while an overlay such as the chart covers it, 1 after). */
    public void setState(int state) {
        app.login.ScreenHost.getInstance().setState(state);
    }

    /** The server's clock as the trade session last learnt it. */
    public java.util.Date getServerTime() {
        return this.session.serverTime;
    }

    /**
     * Delivers app events to the screens registered for them (while started): request results
     * (ResultEvent) in onEventDone, other pushed events in onEventReceived, and replies that carry a
     * quote (postDetail) in onEventDetail.
     */
    public static final class EventBus {
        private final ArrayList<Object> subscribers = new ArrayList<>();

        public void register(Object s) {
            synchronized (this.subscribers) {
                if (s != null && !this.subscribers.contains(s)) {
                    this.subscribers.add(s);
                }
            }
        }

        public void unregister(Object s) {
            synchronized (this.subscribers) {
                this.subscribers.remove(s);
            }
        }

        private ArrayList<Object> copy() {
            synchronized (this.subscribers) {
                return new ArrayList<>(this.subscribers);
            }
        }

        /** Screens hear their events on the main thread: a post from another thread goes there. */
        private static boolean offMain(Runnable again) {
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                return false;
            }
            new android.os.Handler(android.os.Looper.getMainLooper()).post(again);
            return true;
        }

        public void post(final Object event) {
            if (offMain(() -> post(event))) {
                return;
            }
            for (Object s : copy()) {
                if (s instanceof app.login.WorkspaceFragment && event instanceof app.push.PushMessage) {
                    app.login.WorkspaceFragment screen = (app.login.WorkspaceFragment) s;
                    if (event instanceof app.event.ResultEvent) {
                        screen.onEventDone((app.push.PushMessage) event);
                    } else {
                        screen.onEventReceived((app.push.PushMessage) event);
                    }
                }
            }
        }

        /** A reply to a quote request, with the quote it brought, to the registered screens. */
        public void postDetail(final app.push.PushMessage reply, final app.quote.Quote2 quote) {
            postDetail(reply, quote, null);
        }

        /** A reply to the registered screens of one type (null: all), as those that asked for it. */
        public void postDetail(final app.push.PushMessage reply, final app.quote.Quote2 quote, final app.data2.ScreenType to) {
            if (offMain(() -> postDetail(reply, quote, to))) {
                return;
            }
            for (Object s : copy()) {
                if (s instanceof app.login.WorkspaceFragment && (to == null || ((app.login.WorkspaceFragment) s).mainType == to)) {
                    ((app.login.WorkspaceFragment) s).onEventDetail(reply, quote);
                }
            }
        }
    }

    /**
     * Price limit bands per product group (futures and so on), as the servers send them, and the
     * tick rules (spread tables) per spread code or price format: a code with a band (putBand)
     * moves in its band's tick; any other code uses the standard HK stock spread table.
     */
    public static final class PriceBands {
        private final HashMap<String, double[]> bands = new HashMap<>();

        /** The standard HK stock spread table: upper price bound and tick below it. */
        private static final double[][] HK_TABLE = {
            {0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05}, {200, 0.1},
            {500, 0.2}, {1000, 0.5}, {2000, 1}, {5000, 2}, {Double.MAX_VALUE, 5}};

        /**
         * The tick at a price: the tick size of the code's band (putBand) when it has one, else
         * the standard HK table, where up picks the tick above a table boundary.
         */
        public synchronized double tickAt(String code, double price, boolean up) {
            market.PriceBand band = code == null ? null : this.tickBands.get(code);
            if (band != null && band.tickSize > 0) {
                return band.tickSize;
            }
            for (double[] row : HK_TABLE) {
                if (up ? price < row[0] : price <= row[0]) {
                    return row[1];
                }
            }
            return HK_TABLE[HK_TABLE.length - 1][1];
        }

        /** The next valid price above price (price itself first rounded onto the ladder). */
        public double tickUp(String code, double price) {
            if (Double.isNaN(price)) {
                return price;
            }
            double tick = tickAt(code, price, true);
            double base = Math.floor(price / tick + 1e-9) * tick;
            return Math.round((base + tick) * 1e6) / 1e6;
        }

        /** The next valid price below price; never below zero. */
        public double tickDown(String code, double price) {
            if (Double.isNaN(price)) {
                return price;
            }
            double tick = tickAt(code, price, false);
            double base = Math.ceil(price / tick - 1e-9) * tick;
            return Math.max(0.0, Math.round((base - tick) * 1e6) / 1e6);
        }

        /** The valid price nearest to price (results are rounded to 6 decimals against float noise). */
        public double roundToTick(String code, double price) {
            if (Double.isNaN(price)) {
                return price;
            }
            double tick = tickAt(code, price, true);
            return Math.round(Math.round(price / tick) * tick * 1e6) / 1e6;
        }

        // the same ladder under the names the tickets use
        public double priceUp(String code, double price) {
            return tickUp(code, price);
        }

        public double priceDown(String code, double price) {
            return tickDown(code, price);
        }

        public double roundPrice(String code, double price) {
            return roundToTick(code, price);
        }

        public double roundToFormat(String priceFormat, double price) {
            return roundToTick(priceFormat, price);
        }

        public synchronized void setBand(String group, double low, double high) {
            this.bands.put(group, new double[] {low, high});
        }

        public synchronized double[] getBand(String group) {
            return this.bands.get(group);
        }

        public synchronized void removeBand(String group) {
            this.bands.remove(group);
            this.tickBands.remove(group);
        }

        /** Bands with a tick size (futures price formats), by group or price format id. */
        private final HashMap<String, market.PriceBand> tickBands = new HashMap<>();

        /** Registers a group's band with its tick size; refresh makes it the group's price limits. */
        public synchronized void putBand(String group, market.PriceBand band) {
            if (group != null && band != null)
                this.tickBands.put(group, band);
        }

        /** The band with tick size of a group, or null. */
        public synchronized market.PriceBand getTickBand(String group) {
            return this.tickBands.get(group);
        }

        /** Takes every registered tick band's low and high as its group's price limits. */
        public synchronized void refresh() {
            for (java.util.Map.Entry<String, market.PriceBand> e : this.tickBands.entrySet())
                this.bands.put(e.getKey(), new double[] {e.getValue().lowPrice, e.getValue().highPrice});
        }
    }
}
