package app.equity;

/**
 * An equity screen that hosts a DoubleListPicker: the picker reports the symbol tapped in its
 * right column, and asks the screen to reload when nothing is chosen there.
 */
public interface EquityPickerFragment extends QuoteListener {

    /** A symbol was picked: the screen loads it under whichever pick callback it handles. */
    default void onSymbolSelected(String symbol) {
        onCodeSelected(symbol);
        onQuoteSelected(symbol);
    }

    /** The screen loads its data again (WorkspaceFragment's pull-to-refresh). */
    void onRefresh();
}
