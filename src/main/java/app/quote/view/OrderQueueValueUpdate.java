/*
 * Sets one order-queue cell's text from a double-valued update. For non-empty text it picks ValSub
 * or StyleVal by the static side-colour switch, or StylePrevUpDown with the value when the queue
 * view is in flag mode.
 */
package app.quote.view;

import android.support.v4.media.f_2;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import app.text.PriceColorizer;
import app.text.TextStyle;

public final class OrderQueueValueUpdate implements Runnable {
    public final UCOrderQueueView queueView;
    public final TextView textView;
    public final String text;
    public final double value;
    public final boolean flagged;

    public OrderQueueValueUpdate(UCOrderQueueView queueView, TextView textView, String text, double value, boolean flagged) {
        this.queueView = queueView;
        this.textView = textView;
        this.text = text;
        this.value = value;
        this.flagged = flagged;
    }

    @Override
    public final void run() {
        final TextView textView = this.textView;
        textView.setText(text != null ? text : "");
        if (!f_2.isNullOrEmpty(text)) {
            // Here useSideColor only picks a style, and flag mode still overrides it, unlike the
            // short-valued update where the side colour wins.
            TextStyle textStyle = UCOrderQueueView.useSideColor ? TextStyle.ValSub : TextStyle.StyleVal;
            Double chgVal = null;
            if (queueView.flagMode) {
                textStyle = TextStyle.StylePrevUpDown;
                chgVal = this.value;
            }
            PriceColorizer.colorizeView(textView, textStyle, chgVal, flagged);
        }
    }
}
