package app.quote.detail;

import android.view.View;

/** Runnable that shows the quote's market name in the detail screen's market label, or hides the label. */
public final class MarketLabelTask implements Runnable {
    public final QuoteHKFragment host;
    public final String marketName;
    public final boolean visible;

    public MarketLabelTask(QuoteHKFragment host, String marketName, boolean visible) {
        this.host = host;
        this.marketName = marketName;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (host.views.marketValue != null) {
            host.views.marketValue.setText(marketName);
            host.views.marketValue.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
