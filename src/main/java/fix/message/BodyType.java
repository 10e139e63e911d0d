/*
 * Re-exports ten Formatter constants under the names the stock transfer screen uses. Each field is
 * the very same constant, so a value stored under BodyType.STOCK_CODE is found again under
 * Formatter.STOCK_CODE.
 */
package fix.message;

/** The FIX tags (Formatter) as the stock transfer screen spells them. */
public final class BodyType {
    public static final Formatter BUSINESS_DATE = Formatter.BUSINESS_DATE;
    public static final Formatter CLIENT_ID = Formatter.CLIENT_ID;
    public static final Formatter COUNTRY = Formatter.COUNTRY;
    public static final Formatter MARKET_ID = Formatter.MARKET_ID;
    public static final Formatter MV_PAYEE = Formatter.MV_PAYEE;
    public static final Formatter MV_TRANSFER_QTY = Formatter.MV_TRANSFER_QTY;
    public static final Formatter SETTLE_LOCATION_ID = Formatter.SETTLE_LOCATION_ID;
    public static final Formatter STOCK_CODE = Formatter.STOCK_CODE;
    public static final Formatter TODO_KEY = Formatter.TODO_KEY;
    public static final Formatter TRAN_TO_LOCATION_ID = Formatter.TRAN_TO_LOCATION_ID;

    /**
     * Private, so the class is never instantiated and only serves as a namespace.
     */
    private BodyType() {
    }
}
