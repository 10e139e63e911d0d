package app.text;

import fix.message.FixMessage;
import fix.message.Formatter;

/** Builds the client info and rights ticket trade requests. */
public final class FixMessageFactory {
    private FixMessageFactory() {
    }

    /** The client's own details. */
    public static FixMessage createMessage(String clientId) {
        if (clientId == null || clientId.isEmpty())
            return null;
        return TradeMessages.build("ClientInfo", Formatter.CLIENT_ID, clientId);
    }

    /** The instrument query of a symbol. */
    public static FixMessage create(String symbol, Object mode) {
        if (symbol == null || symbol.isEmpty())
            return null;
        return TradeMessages.build("SymbolInfo", Formatter.STOCK_CODE, symbol,
                Formatter.TEXT, mode == null ? null : mode.toString());
    }

    /** The open orders in a symbol (action and count as the server's paging). */
    public static FixMessage createOrder(String symbol, int action, int count) {
        if (symbol == null || symbol.isEmpty())
            return null;
        return TradeMessages.build("OrderList", Formatter.STOCK_CODE, symbol, Formatter.RECORD_ACTION, action,
                Formatter.RECORD_COUNT, count);
    }
}
