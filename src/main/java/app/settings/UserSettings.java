package app.settings;

import trade.TradeSettings;

/** The user's trade preferences as tickets read them. */
public final class UserSettings {

    private UserSettings() {
    }

    /** Whether tapping a bid/ask queue level fills the ticket's price. */
    public static boolean isQueueClickEnabled() {
        return TradeSettings.isQueueClickable();
    }
}
