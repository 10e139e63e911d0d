/*
 * Sets one order-queue cell's text on the UI thread and colours it by one of three rules taken
 * from the queue view. The rules are a fixed bid or ask colour, a flag-based up/down style using
 * the stored short value, or the plain value style. Null or empty text is shown as empty and left
 * uncoloured.
 */
package app.quote.view;

import android.support.v4.media.f_2;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import app.res.ColorIds;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;

public final class OrderQueueTextUpdate implements Runnable {
    public final UCOrderQueueView queueView;
    public final TextView textView;
    public final String text;
    public final short shortValue;
    public final boolean flagged;

    public OrderQueueTextUpdate(UCOrderQueueView queueView, TextView textView, String text, short shortValue, boolean flagged) {
        this.queueView = queueView;
        this.textView = textView;
        this.text = text;
        this.shortValue = shortValue;
        this.flagged = flagged;
    }

    @Override
    public final void run() {
        final TextView textView = this.textView;
        textView.setText(text != null ? text : "");
        if (!f_2.isNullOrEmpty(text)) {
            // useSideColor is static, so it applies to every queue view at once, and here it takes
            // priority over flagMode.
            if (UCOrderQueueView.useSideColor) {
                textView.setTextColor(UiUtil.getColor(queueView.isBid ? ColorIds.FGCOLOR_TEXT_BID : ColorIds.FGCOLOR_TEXT_ASK));
            }
            else {
                TextStyle textStyle = TextStyle.StyleVal;
                // Outside flag mode the change value stays null, so shortValue has no effect on
                // the colour.
                Short chgVal = null;
                if (queueView.flagMode) {
                    textStyle = TextStyle.FlagUpDownNoChg;
                    chgVal = this.shortValue;
                }
                PriceColorizer.colorizeView(textView, textStyle, chgVal, flagged);
            }
        }
    }
}
