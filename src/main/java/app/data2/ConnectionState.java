package app.data2;

/**
 * The state of one connection (trade, info, CCOG, FreeInfo, G2FF, G2SOF) or configuration download,
 * kept in TradeSessionState. The screens switch on the ordinals: 1 and 6 ended (Disconnected,
 * LoginFail), 3 and 5 under way (Connecting, Send), 4 Connected, 7 the login's second step (WaitOTP),
 * 8 the forced password change (ForceChgPW).
 */
public enum ConnectionState {
    None,
    Disconnected,
    End,
    Connecting,
    Connected,
    Send,
    LoginFail,
    WaitOTP,
    ForceChgPW
}
