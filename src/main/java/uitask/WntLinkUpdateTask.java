package uitask;

import android.view.View;

import app.quote.detail.QuoteHKFragment;

/**
 * Runnable that shows whether the quote is in the user's watched list (kind 3): the star shows
 * and the add-to-my-quote button is marked selected while it is.
 */
public final class WntLinkUpdateTask implements Runnable {
    public final QuoteHKFragment fragment;
    public final boolean contained;
    public final int kind;

    public WntLinkUpdateTask(QuoteHKFragment fragment, boolean contained, int kind) {
        this.fragment = fragment;
        this.contained = contained;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.myQuoteImage != null) {
            fragment.views.myQuoteImage.setVisibility(contained ? View.VISIBLE : View.INVISIBLE);
        }
        if (fragment.views.addToMyQuoteButton != null) {
            fragment.views.addToMyQuoteButton.setSelected(contained);
        }
    }
}
