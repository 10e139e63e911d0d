package app.text;

import app.order.OrderRequest;

import fix.message.FixMessage;
import fix.message.Formatter;

/** Builds the quote screen's order and the portfolio screen's holdings requests. */
public final class FixFactory {
    private FixFactory() {
    }

    /** A NewOrder from the ticket's order (see MessageBuilder). */
    public static FixMessage create(OrderRequest order, String pin) {
        return MessageBuilder.buildOrderMessage(order, pin);
    }

    /** The account's position in one symbol, for the quote's link row. */
    public static FixMessage createForSymbol(String code, Object market, Object accountType) {
        if (code == null || code.isEmpty())
            return null;
        return TradeMessages.build("Portfolio", Formatter.STOCK_CODE, code,
                Formatter.MARKET_ID, market == null ? null : market.toString());
    }

    /** The account's positions, in one market unless market is null or None. */
    public static FixMessage create(String clientId, Object language, String symbol, Object market, Object extra) {
        if (clientId == null || clientId.isEmpty())
            return null;
        String m = market == null || "None".equals(market.toString()) ? null : market.toString();
        return TradeMessages.build("PositionQuery", Formatter.CLIENT_ID, clientId, Formatter.STOCK_CODE, symbol,
                Formatter.MARKET_ID, m, Formatter.LANGUAGE, language == null ? null : language.toString());
    }

    /** The account (its balances and holdings). */
    public static FixMessage createBasic(String clientId, Object language) {
        if (clientId == null || clientId.isEmpty())
            return null;
        return TradeMessages.build("Portfolio", Formatter.CLIENT_ID, clientId,
                Formatter.LANGUAGE, language == null ? null : language.toString());
    }
}
