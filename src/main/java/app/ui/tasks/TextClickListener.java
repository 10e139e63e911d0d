package app.ui.tasks;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener of a clickable value label of a quote view: a tap on the label counts as a tap on
 * the quote view itself, whose own click listener then acts on it.
 */
public final class TextClickListener implements View.OnClickListener {
    public final BaseQuoteView owner;
    public final TextView label;

    public TextClickListener(BaseQuoteView owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        if (owner.isEnabled()) {
            owner.performClick();
        }
    }
}
