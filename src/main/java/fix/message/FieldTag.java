/*
 * Re-exports Formatter constants under the names the transfer and cancel screens use, covering
 * ids, times, passwords, statuses and reference numbers. Each field is the same constant, so these
 * are the keys of a FieldMap row, which FixCodec.encode writes as the constant's tag number
 * followed by its value.
 */
package fix.message;

/** The FIX tags (Formatter) as the transfer and cancel screens spell them. */
public final class FieldTag {
    public static final Formatter BUSINESS_DATE = Formatter.BUSINESS_DATE;
    public static final Formatter CHANNEL_ID = Formatter.CHANNEL_ID;
    public static final Formatter CLIENT_ID = Formatter.CLIENT_ID;
    public static final Formatter COUNTRY = Formatter.COUNTRY;
    public static final Formatter CREATED_TIME = Formatter.CREATED_TIME;
    /**
     * The FOR_DETAIL times are separate Formatter constants from CREATED_TIME and UPDATED_TIME, so
     * a row can keep both forms under separate keys.
     */
    public static final Formatter CREATED_TIME_FOR_DETAIL = Formatter.CREATED_TIME_FOR_DETAIL;
    public static final Formatter ENTITLEMENT_ID = Formatter.ENTITLEMENT_ID;
    public static final Formatter KEEP_OTP_FLG = Formatter.KEEP_OTP_FLG;
    public static final Formatter LINKUP_ID = Formatter.LINKUP_ID;
    public static final Formatter LINKUP_TYPE = Formatter.LINKUP_TYPE;
    public static final Formatter MARKET_ID = Formatter.MARKET_ID;
    public static final Formatter NEW_LOGIN_PWD = Formatter.NEW_LOGIN_PWD;
    public static final Formatter NEW_TRADE_PWD = Formatter.NEW_TRADE_PWD;
    public static final Formatter ONE_TIME_PASSWORD = Formatter.ONE_TIME_PASSWORD;
    public static final Formatter PASSWORD = Formatter.PASSWORD;
    public static final Formatter PHONE_OR_PAPER = Formatter.PHONE_OR_PAPER;
    public static final Formatter RECORD_ACTION = Formatter.RECORD_ACTION;
    public static final Formatter REF_NUM = Formatter.REF_NUM;
    public static final Formatter REF_SEQ_NUM = Formatter.REF_SEQ_NUM;
    public static final Formatter SEQ_ID = Formatter.SEQ_ID;
    public static final Formatter STATUS = Formatter.STATUS;
    public static final Formatter STOCK_CODE = Formatter.STOCK_CODE;
    public static final Formatter TRADE_PWD = Formatter.TRADE_PWD;
    public static final Formatter TRANS_TYPE = Formatter.TRANS_TYPE;
    public static final Formatter UPDATED_TIME = Formatter.UPDATED_TIME;
    public static final Formatter UPDATED_TIME_FOR_DETAIL = Formatter.UPDATED_TIME_FOR_DETAIL;

    /**
     * Private, so no instance exists and only the static aliases are used.
     */
    private FieldTag() {
    }
}
