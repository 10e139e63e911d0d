package fix.message;

import java.util.HashMap;

/**
 * The trade stream's FIX tags: each constant is one field of a FieldMap, written on the wire as
 * its tag number (see FixCodec). Standard FIX 4.3 numbers where a standard field fits, 9000 and
 * up for the broker-specific fields.
 */
public enum Formatter {
    None(0),
    // Group framing (FixCodec)
    GROUP_KIND(9000),
    GROUP_ROW(9001),
    // Result of a reply
    RESULT_CODE(9100),
    RESULT_MSG(9101),
    // Session
    SESSION_ID(9102),
    SESSION_KEY(9103),
    SESSION_IV(9104),
    SERVICE_URL(9168),
    LOGIN_ID(553),
    PASSWORD(554),
    NEW_LOGIN_PWD(925),
    NEW_TRADE_PWD(9105),
    TRADE_PWD(9106),
    ONE_TIME_PASSWORD(9107),
    KEEP_OTP_FLG(9108),
    OTP_DURATION(9109),
    // Client and instrument
    CLIENT_ID(1),
    CLIENT_NAME(9110),
    STOCK_CODE(55),
    STOCK_NAME(9111),
    MARKET_ID(207),
    CURRENCY(15),
    COUNTRY(421),
    CHANNEL_ID(9112),
    LANGUAGE(9113),
    // Orders
    ORDER_ID(37),
    CL_ORD_ID(11),
    REF_SEQ_NUM(45),
    SIDE(54),
    ORDER_TYPE(40),
    PRICE(44),
    ORDER_QTY(38),
    FILLED_QTY(14),
    REMAIN_QTY(151),
    AVG_PRICE(6),
    ORDER_STATUS(39),
    TIME_IN_FORCE(59),
    TRANSACT_TIME(60),
    TEXT(58),
    LAST_PX(31),
    LAST_QTY(32),
    EXEC_ID(17),
    RECORD_COUNT(9114),
    FROM_DATE(9115),
    TO_DATE(9116),
    // Quotes (info stream)
    LAST_PRICE(9160),
    PREV_CLOSE(9161),
    OPEN_PRICE(9162),
    HIGH_PRICE(9163),
    LOW_PRICE(9164),
    BID_PRICE(132),
    ASK_PRICE(133),
    BID_QTY(134),
    ASK_QTY(135),
    VOLUME(9165),
    TURNOVER(9166),
    LOT_SIZE(9167),
    // Quote lists and depth (comma-separated values, best level first)
    RIC_LIST(9170),
    BID_PRICES(9171),
    BID_QTYS(9172),
    ASK_PRICES(9173),
    ASK_QTYS(9174),
    BID_BROKERS(9175),
    ASK_BROKERS(9176),
    TRADE_LOG(9177),
    ITEM_NAMES(9178),
    // A quota's balance: the share of the day's quota left and the amount used (negative: the excess)
    BALANCE_PCT(9179),
    BALANCE_USED(9180),
    // A stock's related warrants (comma-separated codes)
    WNT_LINKS(9181),
    // An index's fund flow: the money that came in less the money that went out
    FUND_FLOW(9182),
    // Holdings and cash
    POSITION_QTY(9117),
    AVAILABLE_QTY(9118),
    MARKET_PRICE(9119),
    MARKET_VALUE(9120),
    CASH_BALANCE(9121),
    AVAILABLE_CASH(9122),
    BUYING_POWER(9123),
    SETTLED_QTY(9153),
    REALIZED_PL(9154),
    BANK_ID(9124),
    BANK_ACC_NO(9125),
    BANK_NAME(9126),
    // Times
    QUERY_TIME(9127),
    QUERY_TIME_VER2(9128),
    DATE_STYLE(9129),
    BUSINESS_DATE(75),
    // Cash and stock transfer
    RECORD_ACTION(9130),
    MV_TRANSFER_AMT(9131),
    MV_TRANSFER_QTY(9132),
    MV_PAYEE(9133),
    SETTLE_LOCATION_ID(9134),
    TRAN_TO_LOCATION_ID(9135),
    TODO_KEY(9136),
    TODO_TRANS_ID(9137),
    // Rights subscription
    ENTITLEMENT_ID(9138),
    EXERCISED_QTY(9139),
    EXERCISE_AMT(9140),
    // Pending transactions
    TRANS_TYPE(9141),
    REF_NUM(9142),
    SEQ_ID(9143),
    LINKUP_TYPE(9144),
    LINKUP_ID(9145),
    STATUS(9146),
    CREATED_TIME(9147),
    UPDATED_TIME(9148),
    CREATED_TIME_FOR_DETAIL(9149),
    UPDATED_TIME_FOR_DETAIL(9150),
    PHONE_OR_PAPER(9151),
    // The client may transfer cash (the client info's allowCashTransfer): "Y" or "N"
    ALLOW_CASH_TRANSFER(9152);

    /** The FIX tag number written on the wire. */
    public final int tag;

    private static final HashMap<Integer, Formatter> BY_TAG = new HashMap<>();
    static {
        for (Formatter f : values())
            BY_TAG.put(f.tag, f);
    }

    Formatter(int tag) {
        this.tag = tag;
    }

    /** The constant for a tag number, or None when the number is unknown. */
    public static Formatter fromTag(int tag) {
        Formatter f = BY_TAG.get(tag);
        return f == null ? None : f;
    }
}
