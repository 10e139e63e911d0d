package app.home;

import java.util.ArrayList;

/**
 * The watchlist edit screen seen as a multi-select list: allItems are the rows, selectedItems the
 * picked ones, and the select-all button toggles between all and none.
 */
public class ItemSelectFragment extends WatchlistEditView {
    public final ArrayList<String> allItems = symbols;
    public final ArrayList<String> selectedItems = selectedSymbols;

    /** Relabels the select-all button from the current counts. */
    public final void updateSelectAllButton() {
        updateSelectAllLabel();
    }
}
