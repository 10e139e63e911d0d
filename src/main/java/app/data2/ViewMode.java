/*
 * Screen and display variants passed with a ScreenType when fragments are created, for example
 * Futures and HKEx for the derivatives tabs.
 */
package app.data2;

public enum ViewMode {
    None,
    Full,
    Half,
    Quarter,
    Phone,
    ChangePW,
    ChangePin,
    ForceChgPW,
    Historical,
    Futures,
    StockOpts,
    HK,
    US,
    AH,
    IPO,
    FINI,
    OpenAccount,
    Equity,
    Derivatives,
    Account,
    Chart,
    Detail,
    Compact,
    TLog,
    HKEx;
}
