package app.data2;

/**
 * Order instruction actions of the trade server (the first 28, in the order that
 * MessageHandler maps to instruction types; code is the number the server sends), then the
 * connection modes and server kinds kept in the session (None, HSC, ACBS...).
 */
public enum ActionType {
    PLACE_ORDER(1),
    MOD_ORDER(2),
    ACT_ORDER(3),
    DEL_ORDER(4),
    INACT_ORDER(5),
    PLACE_STOP_ORDER(6),
    PLACE_STOP_ORDER_FAILED(7),
    MOD_STOP_ORDER(8),
    DEL_STOP_ORDER(9),
    TRIGGER_STOP_ORDER(10),
    REPLY_MAK_DEL_ORDER(11),
    REPLY_MAK_MOD_ORDER(12),
    REPLY_MAK_NEW_ORDER(13),
    TRADE_ORDER(14),
    TRANSFER_ORDER(15),
    AO_CANCEL(16),
    AO_TO_LIMIT(17),
    IGNORE_SUB(18),
    SYS_MOD_ORDER(19),
    SYS_DEL_ORDER(20),
    DEL_BY_RECOVER(21),
    IN_MKT(22),
    DEL_FROM_MKT(23),
    DEL_FROM_SVR(24),
    MKT_DELETE(25),
    STOP_IN_MKT(26),
    STOP_IN_SVR(27),
    FAIL_ORDER(28),
    None(0),
    HSC(0),
    ACBS(0),
    TS(0),
    FF(0),
    DA(0),
    BuyingPower(0),
    AFEDEMO(0);

    /** The number that the server sends for an action; 0 for the modes. */
    public final int code;

    ActionType(int code) {
        this.code = code;
    }
}
