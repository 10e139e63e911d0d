package app.login;

/**
 * Items reported through MenuListener.onMenuSelected.
 */
public enum MenuItem2 {
    ChangePW,
    ChangePin,
    AccountID,
    TradeInfo,
    PinPeriod,
    Logout,
    Help,
    Report,
    SyncOrderBook,
    Diagnostic,
    Back,
    /** Page menu items of the settings screen: preferences, the client id, the account setting. */
    Preference,
    ClientID,
    Setting
}
