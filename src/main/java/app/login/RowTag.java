package app.login;

/** The rows of the settings menu, in menu order; None marks no row. */
public enum RowTag {
    None,
    Languages,
    Theme,
    OrderType,
    PINPeriod,
    ClearCache,
    QuoteMeter,
    TradeFuncEx,
    TradeUserInfo,
    UserInfo,
    AccountID,
    SystemInfo,
    SecurityMode,
    Disclaimer,
    Help,
    Logout
}
