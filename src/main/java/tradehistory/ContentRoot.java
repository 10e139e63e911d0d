package tradehistory;

import android.view.ViewGroup;

/**
 * The root view the trade history screen inflated last: the select menu takes its panel out of it
 * before showing the panel in a dialog.
 */
public final class ContentRoot {
    public static ViewGroup view = null;

    private ContentRoot() {
    }
}
