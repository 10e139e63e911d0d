package app.ui.tasks;

import android.view.View;

/**
 * Click listener of a clickable value cell of a BaseQuoteView (ViewStyleTask sets it, with the
 * cell's QuoteField as the view's tag): the tap goes on to the quote view's listener when that
 * listener takes clicks.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final BaseQuoteView owner;
    public final View view;

    public ViewClickListener(BaseQuoteView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Object listener = owner.dataListener;
        if (listener instanceof View.OnClickListener && listener != this) {
            ((View.OnClickListener) listener).onClick(v != null ? v : view);
        }
    }
}
