package app.text;

import fix.message.FixMessage;
import fix.message.Formatter;

/** Builds the stock transfer requests to the trade server. */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * A StockTransfer request of account clientId with the record action and transfer mode
     * given; null without an account.
     */
    public static FixMessage build(String clientId, int recordAction, int transMode) {
        if (clientId == null || clientId.isEmpty()) {
            return null;
        }
        return TradeMessages.build("StockTransfer", Formatter.CLIENT_ID, clientId,
                Formatter.RECORD_ACTION, recordAction, Formatter.TRANS_TYPE, transMode);
    }
}
