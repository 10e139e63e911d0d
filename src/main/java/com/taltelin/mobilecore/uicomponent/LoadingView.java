/*
 * Shows an indeterminate spinner with an optional label below it, stacked vertically in the centre
 * of the view.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Busy indicator: a spinning progress bar with a label under it, centred in the view. */
public class LoadingView extends LinearLayout {

    public final ProgressBar progressBar;
    public final TextView label;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The label takes no space until setLabel gives it text, so the spinner alone is centred.
        label.setVisibility(View.GONE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The text under the spinner; empty hides it. */
    public final void setLabel(String text) {
        label.setText(text == null ? "" : text);
        // Null or empty text hides the label with GONE, so the spinner recentres instead of
        // leaving a blank gap.
        label.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
