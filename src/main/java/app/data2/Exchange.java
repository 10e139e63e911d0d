package app.data2;

/** Exchange of a China Connect or grey-market order: Hong Kong, Shanghai, Shenzhen, grey market. */
public enum Exchange {
    None, HKEX, SSE, SZSE, PM
}
