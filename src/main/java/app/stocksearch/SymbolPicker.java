package app.stocksearch;

/** A screen that lets the user pick a symbol (through its pad or the stock search). */
public interface SymbolPicker {

    /** Shows the screen's symbol picker; screens with a picker override it. */
    default void open() {
        showSearchPopup();
    }

    /** open under the name some screens give it. */
    default void showSearchPopup() {
        onSearchRequested();
    }
    /** showSearchPopup under the name some screens give it. */
    default void onSearchRequested() {
    }
    /** The symbol picker's popup under the name the watchlist gives it. */
    default void showPopup() {
    }

    /** The search popover finished (a symbol was picked or it was closed). */
    default void onSearchDone() {
    }

    /** A symbol typed or picked, and where it came from, is to be looked up. */
    default void searchSymbol(String rawValue, data.SymbolOrigin origin) {
    }

    /** The user picked a symbol in the picker. */
    default void onSymbolSelected(String symbol) {
    }
}
