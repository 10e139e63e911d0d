package app.request;

/**
 * The kinds of G2FF/G2SOF JSON requests and replies, sent by name as "msgType" (QuoteBatch). The
 * order is fixed by MessageHandler.handleMessage's ordinal switch: 2 login/init, 3/8/9/30 product
 * lists, 5 server time, 6 system flags, 10-12 order replies, 13-19 order/trade/position books and
 * pushes, 20 cash, 21 client info, 22 accounts, 23 products, 24-28 banks and cash transfers,
 * 29 generic results, 31-38 market data and series, 39 OTP, 41 default account, 43 password.
 */
public enum RequestType {
    None,
    Logout,
    Login,
    ProductList,
    Heartbeat,
    ServerTime,
    SystemSetting,
    SubscribeProduct,
    FuturesProductList,
    OptionsProductList,
    NewOrder,
    AmendOrder,
    CancelOrder,
    OrderList,
    OrderPush,
    OrderInstr,
    TradeList,
    TradePush,
    PositionList,
    PositionPush,
    BuyingPower,
    ClientInfo,
    AccountList,
    QueryProduct,
    BankAccount,
    CashTranOTP,
    BankDetail,
    CashPendTran,
    CancelPendTran,
    CaldaLio,
    SpreadProductList,
    ProductUpdate,
    OrderBook,
    UnsubscribeProduct,
    ProductListAck,
    DealPrice,
    Definitions,
    FuturesCommodity,
    OptionsCommodity,
    QueryOTP,
    VerifyOTP,
    DefaultAccount,
    DeviceToken,
    ChangePsw,
    // Stock transfer requests (list, quote, inquiry); after the handler's switched kinds
    QueryStockTransferList,
    QuoteStockTransfer,
    InquireStockTransfer;

    /** The constant named name, or None. */
    public static RequestType of(String name) {
        if (name != null)
            for (RequestType t : values())
                if (t.name().equals(name))
                    return t;
        return None;
    }
}
