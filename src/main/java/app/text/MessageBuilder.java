package app.text;

import app.order.OrderRequest;

import fix.message.FixMessage;
import fix.message.Formatter;
import fix.message.ItemType;

/** Builds the equity order ticket's trade requests. */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** A NewOrder from the ticket's order, with the trading PIN when given. */
    public static FixMessage buildOrderMessage(OrderRequest o, String pin) {
        if (o == null || o.account == null || o.symbol == null)
            return null;
        FixMessage msg = TradeMessages.build("NewOrder",
                Formatter.CLIENT_ID, o.account,
                Formatter.STOCK_CODE, o.symbol,
                Formatter.MARKET_ID, o.marketId,
                Formatter.SIDE, TradeMessages.side(o.isBuy),
                Formatter.ORDER_TYPE, o.orderType,
                Formatter.PRICE, o.price,
                Formatter.ORDER_QTY, o.quantity,
                Formatter.BUSINESS_DATE, o.tradeDate,
                Formatter.TEXT, o.params != null && !o.params.isEmpty() ? o.params
                        : o.priceDetail != null && !o.priceDetail.isEmpty() ? o.priceDetail : null,
                Formatter.TRADE_PWD, pin);
        msg.header = ItemType.NewOrder;
        return msg;
    }

    /** The buying power of the order's client for the order (ticket queries; the reply is a QueryBuyingPower). */
    public static FixMessage buildOrder(OrderRequest o) {
        if (o == null || o.account == null || o.symbol == null)
            return null;
        return TradeMessages.build("QueryBuyingPower", Formatter.CLIENT_ID, o.account, Formatter.STOCK_CODE, o.symbol,
                Formatter.MARKET_ID, o.marketId, Formatter.SIDE, TradeMessages.side(o.isBuy), Formatter.PRICE, o.price,
                Formatter.ORDER_QTY, o.quantity);
    }

    /** The instrument query of a symbol (mode: how the code is written). */
    public static FixMessage parseMessage(String symbolCode, int mode) {
        if (symbolCode == null || symbolCode.isEmpty())
            return null;
        return TradeMessages.build("SymbolInfo", Formatter.STOCK_CODE, symbolCode, Formatter.RECORD_ACTION, mode);
    }

    /** The account's orders in one symbol, read before an amend. */
    public static FixMessage buildAmendMessage(String clientId, Object market, String symbol, Object source,
                                               String marketId) {
        if (clientId == null || symbol == null)
            return null;
        return TradeMessages.build("OrderList", Formatter.CLIENT_ID, clientId, Formatter.STOCK_CODE, symbol,
                Formatter.MARKET_ID, marketId);
    }

    /** The orders in one symbol, read before a cancel. */
    public static FixMessage buildCancelMessage(String symbol, Object source, Object market) {
        if (symbol == null)
            return null;
        return TradeMessages.build("OrderList", Formatter.STOCK_CODE, symbol);
    }

    /** The account's cash and buying power (action and count as the server's paging). */
    public static FixMessage buildQuery(String clientId, int action, int count) {
        if (clientId == null || clientId.isEmpty())
            return null;
        return TradeMessages.build("AccountBalance", Formatter.CLIENT_ID, clientId, Formatter.RECORD_ACTION, action,
                Formatter.RECORD_COUNT, count);
    }
}
