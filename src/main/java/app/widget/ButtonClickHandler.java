package app.widget;

import android.view.View;

import app.quote.QuoteFragment;

/**
 * Click listener of the quote screen's underlying button (kind 4): shows the quote of the
 * underlying instrument that the screen holds.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    public final int kind;
    public final QuoteFragment fragment;

    public ButtonClickHandler(int kind, QuoteFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.pendingQuote != null) {
            fragment.loadSymbol(fragment.pendingQuote.symbol, true);
        }
    }
}
