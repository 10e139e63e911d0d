package app.manager;

import java.util.HashMap;

import app.model.SymbolList;
import app.profile.ProfileItem;

/**
 * The app's watchlists by profile (the user's own list, server lists, index constituent lists).
 * The current list is the user's own list, made on first use. One instance for the app.
 */
public final class WatchlistManager {
    private static WatchlistManager instance;

    /** Lists by profile; lock it while scanning. */
    public final HashMap<ProfileItem, SymbolList> watchlistMap = new HashMap<>();
    private final ProfileItem currentProfile = new ProfileItem("MyQuote", 0);

    public static synchronized WatchlistManager getInstance() {
        if (instance == null) {
            instance = new WatchlistManager();
        }
        return instance;
    }

    /** The user's own list. */
    public SymbolList getCurrent() {
        return getByKey(this.currentProfile.code, this.currentProfile.type, true);
    }

    /** The user's own list, under the names the tickets use. */
    public SymbolList get() {
        return getCurrent();
    }

    public SymbolList getList() {
        return getCurrent();
    }

    /** The list of a profile (code, type), as getByKey. */
    public SymbolList getSymbolList(String code, int type, boolean create) {
        return getByKey(code, type, create);
    }

    /** The symbol list screens watch for the "in my list" mark: the user's own list. */
    public SymbolList getSymbolList() {
        return getCurrent();
    }

    /** getByKey under the names the quote and watchlist screens use. */
    public SymbolList load(String code, int type, boolean create) {
        return getByKey(code, type, create);
    }

    public SymbolList findProfile(String code, int type, boolean create) {
        return getByKey(code, type, create);
    }

    /** The list of profile (code, type); made when create is set and there is none, else null. */
    public SymbolList getByKey(String code, int type, boolean create) {
        ProfileItem key = new ProfileItem(code, type);
        synchronized (this.watchlistMap) {
            SymbolList list = this.watchlistMap.get(key);
            if (list == null && create) {
                list = new SymbolList(key.code, key.code);
                list.profile = key;
                // The user's own lists start with the server's default watchlist (config XML): its
                // futures codes the futures list, the others the equity list, in the symbol form
                // the screens add and look up (UiUtil.formatCode mode 4).
                boolean futures = "LocalFuturesProfileID".equals(key.code);
                if (futures || "LocalProfileID".equals(key.code) || key.equals(this.currentProfile)) {
                    app.config.ServerConfig cfg = app.config.ServerConfig.getInstance();
                    synchronized (cfg.watchlist) {
                        for (String symbol : cfg.watchlist) {
                            if (app.text.UiUtil.isFuturesCode(symbol) == futures) {
                                list.symbols.add(futures ? symbol : app.text.UiUtil.formatCode(symbol, null, 4));
                            }
                        }
                    }
                }
                this.watchlistMap.put(key, list);
            }
            return list;
        }
    }
}
