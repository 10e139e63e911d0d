/*
 * Runnable that styles a quote text view as a right-aligned, single-line, end-ellipsized cell in a
 * given pixel size. It tags the view with its QuoteField and makes it clickable or not.
 */
package app.ui.tasks;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.data2.QuoteField;

public final class TextStyleTask implements Runnable {
    public final BaseQuoteView owner;
    public final TextView label;
    public final QuoteField tag;
    public final int textSize;
    public final boolean clickable;
    public final int backgroundRes;

    public TextStyleTask(BaseQuoteView owner, TextView label, QuoteField tag, int textSize, boolean clickable, int backgroundRes) {
        this.owner = owner;
        this.label = label;
        this.tag = tag;
        this.textSize = textSize;
        this.clickable = clickable;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public final void run() {
        BaseQuoteView baseQuoteView = this.owner;
        baseQuoteView.getClass();
        TextView textView = this.label;
        textView.setTag(this.tag);
        textView.setLines(1);
        textView.setSingleLine(true);
        // The size comes from this task's own field and is applied in raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setIncludeFontPadding(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        boolean isClickable = this.clickable;
        // backgroundRes is only a key for the owner's background lookup, and it is used only when
        // the view is clickable.
        int backgroundKey = this.backgroundRes;
        int background = 0;
        if (isClickable) {
            background = baseQuoteView.getBackgroundResource(backgroundKey);
        }
        // A background resource of 0 clears the background, so non-clickable views end up with
        // none.
        textView.setBackgroundResource(background);
        // A null listener does not reset clickability on its own. That is why setClickable
        // follows, so a reused view matches the flag.
        textView.setOnClickListener(isClickable ? new TextClickListener(baseQuoteView, textView) : (View.OnClickListener) null);
        textView.setClickable(isClickable);
    }
}
