/*
 * Runnable that styles a quote label as a right-aligned, single-line, end-ellipsized cell tagged
 * with its QuoteField. It makes the label clickable or not.
 */
package app.ui.tasks;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.data2.QuoteField;
import app.listeners.QuoteClickListener;

public final class LabelStyleTask implements Runnable {
    public final BaseQuoteView owner;
    public final TextView label;
    public final QuoteField tag;
    public final boolean clickable;
    public final int textSize;

    public LabelStyleTask(BaseQuoteView owner, TextView label, QuoteField tag, boolean clickable, int textSize) {
        this.owner = owner;
        this.label = label;
        this.tag = tag;
        this.clickable = clickable;
        this.textSize = textSize;
    }

    @Override
    public final void run() {
        BaseQuoteView baseQuoteView = this.owner;
        baseQuoteView.getClass();
        TextView textView = this.label;
        // The QuoteField tag lets code that later gets this view find out which field it shows.
        textView.setTag(this.tag);
        textView.setLines(1);
        textView.setSingleLine(true);
        // The size comes from the owner in raw pixels, not
        // from this task's textSize field.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseQuoteView.textSize);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setIncludeFontPadding(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        boolean isClickable = this.clickable;
        // The int passed in as textSize serves as the key for the owner's background lookup, and
        // only when the label is clickable.
        int backgroundKey = this.textSize;
        int background = 0;
        if (isClickable) {
            background = baseQuoteView.getBackgroundResource(backgroundKey);
        }
        // A background resource of 0 removes any background, so a non-clickable label ends up with
        // none.
        textView.setBackgroundResource(background);
        // A non-null listener makes a view clickable, but a null one does not undo that.
        // setClickable after it keeps a reused label in line with the flag.
        textView.setOnClickListener(isClickable ? new QuoteClickListener(baseQuoteView, textView, 1) : (View.OnClickListener) null);
        textView.setClickable(isClickable);
    }
}
