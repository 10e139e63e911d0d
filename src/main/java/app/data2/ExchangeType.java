package app.data2;

/** Where a symbol trades as seen from the app: local market, China Connect, or overseas. */
public enum ExchangeType {
    None, Local, Connect, Overseas;

    /**
     * The kind of market an exchange is: a DataSource, or its name as a holding carries it
     * ("" or an unknown name is None). Shanghai and Shenzhen are Connect; markets other than
     * the local one are Overseas.
     */
    public static ExchangeType of(Object exchange) {
        DataSource src = DataSource.None;
        if (exchange instanceof DataSource) {
            src = (DataSource) exchange;
        } else if (exchange instanceof String) {
            for (DataSource s : DataSource.values()) {
                if (s.name().equalsIgnoreCase(((String) exchange).trim())) {
                    src = s;
                    break;
                }
            }
        }
        switch (src) {
        case None:
            return None;
        case Local:
            return Local;
        case SSE:
        case SZSE:
            return Connect;
        default:
            return Overseas;
        }
    }
}
