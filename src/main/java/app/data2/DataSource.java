package app.data2;

/**
 * Exchange a symbol comes from. PriceColorizer.exchangeColor switches on the ordinal: 1 Hong Kong,
 * 2 Shanghai, 3 Shenzhen, 4-8 US markets, 9 Japan, 10-14 grey markets.
 */
public enum DataSource {
    None,
    Local,
    SSE,
    SZSE,
    Nasdaq,
    NYSE,
    AMEX,
    ARCA,
    OTC,
    TSE,
    OME,
    PM,
    FUTU,
    Bright,
    Grey
}
