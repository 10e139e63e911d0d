package tasks;

import android.view.View;

import app.quote.detail.QuoteHKFragment;

/**
 * Runnable that keeps the quote detail's scrolling content clear of the top bar (kind 4): the
 * content gets the bar's height as its top padding (0 without a bar).
 */
public final class TopInsetTask implements Runnable {
    public final int inset;
    public final int kind;
    public final QuoteHKFragment fragment;

    public TopInsetTask(int inset, int kind, QuoteHKFragment fragment) {
        this.inset = inset;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View content = fragment.views.scrollView;
        if (content != null && content.getPaddingTop() != inset) {
            content.setPadding(content.getPaddingLeft(), inset, content.getPaddingRight(), content.getPaddingBottom());
        }
    }
}
