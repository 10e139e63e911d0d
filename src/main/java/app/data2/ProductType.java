package app.data2;

/** Kind of trading account a screen works on. */
public enum ProductType {
    None, Equity, Derivatives, StockOpts
}
