package app.data2;

/** How a symbol code is written when it is formatted: as it is, or with its market. */
public enum CodeFormat {
    None, Local, WithMarket
}
