package app.types;

/** Which set of columns a watchlist shows: prices, or analytics (valuation ratios and the like). */
public enum ColumnType {
    None, Price, Analytic
}
