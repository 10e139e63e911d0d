package app.stocksearch;

/** A screen that lets the user pick a symbol (through its pad or the stock search). */
public interface SymbolPicker {

    /** Shows the screen's symbol picker; screens with a picker override it. */
    default void open() {
    }
}
