/*
 * Re-exports seven Formatter tag constants under this class, and each field refers to the same
 * Formatter value it is copied from.
 */
package protocol;

import fix.message.Formatter;

/** The FIX tags (Formatter) as the rights ticket spells them. */
public final class FixTag {
    public static final Formatter CLIENT_ID = Formatter.CLIENT_ID;
    public static final Formatter ENTITLEMENT_ID = Formatter.ENTITLEMENT_ID;
    public static final Formatter EXERCISED_QTY = Formatter.EXERCISED_QTY;
    public static final Formatter EXERCISE_AMT = Formatter.EXERCISE_AMT;
    public static final Formatter STOCK_CODE = Formatter.STOCK_CODE;
    public static final Formatter TODO_KEY = Formatter.TODO_KEY;
    public static final Formatter TODO_TRANS_ID = Formatter.TODO_TRANS_ID;

    /**
     * Private, so the class is never instantiated and serves only to hold the constants.
     */
    private FixTag() {
    }
}
