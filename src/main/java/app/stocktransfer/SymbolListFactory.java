package app.stocktransfer;

import app.manager.WatchlistManager;
import app.model.SymbolList;

/** Gives the transfer screens the symbol list to check stocks against: the user's own watchlist. */
public final class SymbolListFactory {

    private SymbolListFactory() {
    }

    public static SymbolList create() {
        return WatchlistManager.getInstance().getCurrent();
    }
}
