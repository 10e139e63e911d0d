/*
 * Applies one prepared broker-queue cell state to a pair of text views when run, so the state can
 * be built elsewhere and posted to the UI thread. The constructor captures every value in final
 * fields. run() then sizes, aligns, fills, sets the background of and colours the left view, then
 * does the same for the right view, skipping either view that is null. Both views share the
 * highlight flag and the colour value, while only the left view takes the text size and the light
 * style choice.
 */
package app.quote.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.ColorRes;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;

public final class BrokerCellUpdate implements Runnable {
    public final TextView leftView;
    public final int leftWidth;
    public final float textSize;
    public final String text;
    public final boolean highlight;
    public final boolean light;
    public final double value;
    public final TextView rightView;
    public final int rightWidth;
    public final String rightText;

    public BrokerCellUpdate(TextView leftView, int leftWidth, float textSize, String text, boolean highlight, boolean light, double value, TextView rightView, int rightWidth, String rightText) {
        this.leftView = leftView;
        this.leftWidth = leftWidth;
        this.textSize = textSize;
        this.text = text;
        this.highlight = highlight;
        this.light = light;
        this.value = value;
        this.rightView = rightView;
        this.rightWidth = rightWidth;
        this.rightText = rightText;
    }

    @Override
    public final void run() {
        // The same value goes to both colorizeView calls, so the two cells always get one shared
        // colour decision.
        double code = value;
        final TextStyle brokerStyle = TextStyle.StyleBidAsk;
        final boolean highlight = this.highlight;
        final TextView textL = leftView;
        if (textL != null) {
            // The width changes only when the view already has layout params; the cast requires
            // the view to sit in a RelativeLayout, otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textL.getLayoutParams();
            if (params != null) {
                params.width = leftWidth;
                textL.setLayoutParams(params);
            }
            textL.setGravity(Gravity.CENTER);
            // The size is in raw pixels (COMPLEX_UNIT_PX), so callers must pass an
            // already-converted pixel value; the right view keeps whatever size it had.
            textL.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textL.setText(text);
            if (highlight) {
                textL.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_BROKER_HL));
            }
            else {
                // Resetting to transparent means a highlight set by an earlier run does not stay
                // once the flag is false.
                textL.setBackgroundResource(ColorRes.transparent);
            }
            // The light flag affects only the left view; the right view always uses StyleBidAsk.
            TextStyle qtyStyle = light ? TextStyle.StyleBidAskLight : brokerStyle;
            PriceColorizer.colorizeView(textL, qtyStyle, code, false);
        }
        final TextView textR = rightView;
        if (textR != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textR.getLayoutParams();
            if (params != null) {
                params.width = rightWidth;
                textR.setLayoutParams(params);
            }
            textR.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textR.setText(rightText);
            if (highlight) {
                textR.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_BROKER_HL));
            }
            else {
                textR.setBackgroundResource(ColorRes.transparent);
            }
            PriceColorizer.colorizeView(textR, brokerStyle, code, false);
        }
    }
}
