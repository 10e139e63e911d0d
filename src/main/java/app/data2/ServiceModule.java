package app.data2;

/** The trade server's modules a request can be addressed to; id goes into the request's order. */
public enum ServiceModule {
    None(0), Login(1), DataMgr(2), TradeMgr(3);

    public final int id;

    ServiceModule(int id) {
        this.id = id;
    }
}
