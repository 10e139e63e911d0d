package fix.message;

/**
 * Kind of a trade-stream message (FIX MsgType, tag 35, carries the constant's name) and of the
 * request that a reply answers. Screens switch on the ordinals, so they are fixed: 2 new order,
 * 4 amend (the phone and workspace amend screens' case), 5-6 cancels, 7 order list, 8 confirm, 14-16 passwords, 20-21 OTP and trade PIN,
 * 23 the trade side's quote of a symbol (ticket price, amend screens), 24 and 65 logons (retried on failure), 32 client info, 33 its OTP, 34 its authorised persons,
 * 35 the account (portfolio summary), 37 a position query, 36 and 38 ticket queries (38 buying power),
 * 47-48 rights, 50 and 62 stock transfer, 56-58 cash transfer, 70 spread table.
 */
public enum ItemType {
    // 0
    None, Logon, NewOrder, Logout, AmendOrder, MultiCancelOrder, PendingTransCancel, OrderList,
    // 8
    ConfirmOrder, Heartbeat, OrderStatusQuery, TradeList, Chart, AccountBalance, ChangeLoginPW, ChangeLoginPWVerify,
    // 16
    ChangeTradePW, CancelOrder, QueryTransaction, TestRequest, QueryOTP, VerifyTradePIN, ResendRequest, SymbolInfo,
    // 24
    InfoLogon, Reject, BusinessReject, SequenceReset, Notification, OrderExecution, OrderInstruction, MarketStatus,
    // 32
    ClientInfo, ClientInfoOTP, AuthPersonInfo, Portfolio, QueryMaxQty, PositionQuery, QueryBuyingPower, TradeLog,
    // 40
    BrokerQueue, News, NewsStory, StockSearch, Watchlist, QuoteSnapshot, Ledger, QueryRightSub,
    // 48
    RightSub, Entitlement, StockTransfer, ExerciseQuery, FuturesOrder, FuturesPosition, FuturesBalance, StockOptsOrder,
    // 56
    QueryCashTransfer, BankAccount, CashTransfer, StockOptsPosition, StockOptsBalance, CashTransferQuery, QueryHoldingStockTransfer, StockTransferQuery,
    // 64
    TransferLimit, TradeLogon, OrderTypeList, BrokerList, SystemInfo, ServerTime, SpreadTable, DeviceRegister;

    /** The ItemType named name (case-insensitive), or None. */
    public static ItemType fromName(String name) {
        if (name != null) {
            for (ItemType t : values()) {
                if (t.name().equalsIgnoreCase(name.trim())) return t;
            }
        }
        return None;
    }
}
