/*
 * Enumerates three product kinds, Stock, Warrant and CBBC, in that order.
 */
package app.quote.detail;

public enum ProductType {
    Stock,
    Warrant,
    CBBC;

    private ProductType() {
    }
}
