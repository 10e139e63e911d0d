package model;

/**
 * Market a symbol or account belongs to. The exchange constants carry the names of
 * app.data2.DataSource (UiUtil.sourceOf maps by name); Equity, Derivatives and StockOpts name the
 * trading products.
 */
public enum MarketType {
    None, Local, SSE, SZSE, Nasdaq, NYSE, AMEX, ARCA, OTC, TSE, OME, PM, FUTU, Bright, Grey,
    Equity, Derivatives, StockOpts
}
