package androidx.emoji2.text;

import android.widget.Button;

import fundamental.FundamentalFragment;

/**
 * Shows or hides the underlying stock button of the fundamentals screen; the button keeps the
 * underlying symbol (as its tag) for its click.
 */
public final class UnderlyingButtonUpdater implements Runnable {

    public final FundamentalFragment target;
    public final String symbol;
    public final int visibility;

    public UnderlyingButtonUpdater(FundamentalFragment target, String symbol, int visibility) {
        this.target = target;
        this.symbol = symbol;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        Button button = target.views.underlyingButton;
        if (button != null) {
            button.setTag(symbol);
            button.setVisibility(visibility);
        }
    }
}
