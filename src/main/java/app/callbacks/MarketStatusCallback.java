package app.callbacks;

import app.quote.view.IndexPriceChgView;

/**
 * Applies a market's open state to an info-bar index row on the UI thread (kind 2): while the
 * market is open the row shows its put-through value caption, otherwise its turnover caption.
 * Other kinds do nothing.
 */
public final class MarketStatusCallback implements Runnable {
    public final IndexPriceChgView view;
    public final boolean open;
    public final int kind;

    public MarketStatusCallback(IndexPriceChgView view, boolean open, int kind) {
        this.view = view;
        this.open = open;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind != 2 || this.view == null) {
            return;
        }
        if (this.view.visible != this.open) {
            this.view.visible = this.open;
            this.view.updateValueLabel();
        }
    }
}
