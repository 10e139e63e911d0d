package app.data2;

/** Where a symbol trades as seen from the app: local market, China Connect, or overseas. */
public enum ExchangeType {
    None, Local, Connect, Overseas
}
