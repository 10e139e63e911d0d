package app.config;

import app.model.SymbolList;

/** App-wide feature settings read by the equity screens. */
public final class AppSettings {

    /** Whether the A+H (dual-listed) quote list refreshes; set from the config. */
    public static volatile boolean enabled = true;
    /** Most symbols a watchlist may hold. */
    public static volatile int watchlistCapacity = SymbolList.MAX_SIZE;

    private AppSettings() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getWatchlistCapacity() {
        return watchlistCapacity;
    }
}
