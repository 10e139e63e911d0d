/*
 * Runnable that tags a view with its QuoteField and sets its background and click behavior.
 * Clickable views get a background looked up by the owner, and the others a plain color.
 */
package app.ui.tasks;

import android.view.View;

import app.data2.QuoteField;

public final class ViewStyleTask implements Runnable {
    public final BaseQuoteView owner;
    public final View view;
    public final QuoteField tag;
    public final boolean clickable;
    public final int backgroundRes;
    public final int backgroundColor;

    public ViewStyleTask(BaseQuoteView owner, View view, QuoteField tag, boolean clickable, int backgroundRes, int backgroundColor) {
        this.owner = owner;
        this.view = view;
        this.tag = tag;
        this.clickable = clickable;
        this.backgroundRes = backgroundRes;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final void run() {
        BaseQuoteView baseQuoteView = this.owner;
        baseQuoteView.getClass();
        View view = this.view;
        view.setTag(this.tag);
        boolean isClickable = this.clickable;
        // Exactly one of the two background values takes effect: backgroundRes when clickable,
        // backgroundColor otherwise.
        if (isClickable) {
            view.setBackgroundResource(baseQuoteView.getBackgroundResource(this.backgroundRes));
        } else {
            view.setBackgroundColor(this.backgroundColor);
        }
        // setClickable runs after the listener, because a null listener does not make a previously
        // clickable view non-clickable.
        view.setOnClickListener(isClickable ? new ViewClickListener(baseQuoteView, view) : (View.OnClickListener) null);
        view.setClickable(isClickable);
    }
}
