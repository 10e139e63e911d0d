package trade;

import app.ui6.DataSource;

/**
 * Trade settings that tickets listen to (the allowed order kinds are kept by the app's instance,
 * AppGlobals.tradeSettings). Whether tapping a bid/ask queue level fills the ticket's price is
 * one switch for the whole app.
 */
public class TradeSettings extends DataSource {
    /** Tapping a queue level copies its price into the ticket. */
    public static volatile boolean queueClickable = true;

    /** Rights issues may be traded from the ticket (each stock still needs a rights limit). */
    public boolean rightsTrading = true;

    public static boolean isQueueClickable() {
        return queueClickable;
    }
}
