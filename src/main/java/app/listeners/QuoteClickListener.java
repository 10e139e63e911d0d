package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.ui.tasks.BaseQuoteView;

/**
 * Click listener of a clickable caption label of a quote view (kind 1 = a label; any other kind =
 * the value). A tap on it counts as a tap on the quote view itself, whose own click listener acts on it.
 */
public final class QuoteClickListener implements View.OnClickListener {
    public final BaseQuoteView owner;
    public final TextView label;
    public final int kind;

    public QuoteClickListener(BaseQuoteView owner, TextView label, int kind) {
        this.owner = owner;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (owner.isEnabled()) {
            owner.performClick();
        }
    }
}
