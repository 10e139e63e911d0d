package app.data2;

/**
 * The state of one connection (trade, info, CCOG, FreeInfo, G2FF, G2SOF) or configuration download,
 * kept in TradeSessionState. WorkspaceFragment's status hooks read ordinals 1 and 6 (in progress)
 * and 4 (connected).
 */
public enum ConnectionState {
    None,
    Connecting,
    Send,
    Disconnected,
    Connected,
    End,
    WaitOTP,
    ForceChgPW,
    LoginFail
}
