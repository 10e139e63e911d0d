package app.stocksearch;

/**
 * The screen that hosts a stock search: it runs the searches the search screen asks for and takes
 * the symbol the user picks from the results.
 */
public interface IStockSearchHost {
    /** Searches for keyword and shows page pageNo (1 = first) of the matches. */
    void search(String keyword, int pageNo);

    /** The user picked symbol from the results. */
    void selectSymbol(String symbol);
}
