package binding;

import android.view.View;

/** The two alternating parts of a basic quote panel: the quote lines and the trade log. */
public final class QuoteViews {
    public View quoteView;
    public View tradeLogView;
}
