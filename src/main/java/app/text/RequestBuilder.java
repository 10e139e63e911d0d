package app.text;

import app.order.OrderRequest;

import fix.message.FixMessage;
import fix.message.Formatter;

/** Builds the history, quote and holdings trade requests. */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    /** The account's order history between two dates, optionally in one symbol. */
    public static FixMessage build(OrderRequest o) {
        if (o == null || o.account == null)
            return null;
        return TradeMessages.build("OrderList", Formatter.CLIENT_ID, o.account,
                Formatter.STOCK_CODE, o.symbol == null || o.symbol.isEmpty() ? null : o.symbol,
                Formatter.RECORD_COUNT, o.recordCount == Integer.MIN_VALUE ? null : o.recordCount,
                Formatter.FROM_DATE, o.fromDate, Formatter.TO_DATE, o.toDate);
    }

    /** The trade side's quote of one symbol (price limits, lot size) for an order. */
    public static FixMessage buildQuoteRequest(String symbol, Object exchange, Object clientInfo) {
        if (symbol == null || symbol.isEmpty())
            return null;
        return TradeMessages.build("SymbolInfo", Formatter.STOCK_CODE, symbol,
                Formatter.MARKET_ID, exchange == null ? null : exchange.toString());
    }

    /** The account's holdings. */
    public static FixMessage create(String clientId, Object channel) {
        if (clientId == null || clientId.isEmpty())
            return null;
        return TradeMessages.build("Portfolio", Formatter.CLIENT_ID, clientId,
                Formatter.CHANNEL_ID, channel == null ? null : channel.toString());
    }
}
