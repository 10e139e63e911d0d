package app.data2;

/** What a search screen looks for; StockSearch finds symbols of a product type. */
public enum SearchType {
    None, StockSearch
}
