/*
 * Writes one broker row's prepared texts, pixel text size, style and highlight into the views held
 * by a BrokerViewHolder when run; BrokerViewHolder.updateSpread builds it and posts it to the UI
 * thread. Each of the two labels is updated only if it was found in the cell layout.
 */
package app.quote.view;

import android.util.TypedValue;
import android.view.View;

import app.velnebex.BrokerViews;
import app.res.ColorIds;
import app.res.ColorRes;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;

public final class BrokerRowUpdate implements Runnable {
    public final BrokerViewHolder broker;
    public final boolean hidden;
    public final String codeText;
    public final int textSize;
    public final TextStyle priceStyle;
    public final double value;
    public final String nameText;
    public final boolean highlighted;

    public BrokerRowUpdate(BrokerViewHolder broker, boolean hidden, String codeText, int textSize, TextStyle priceStyle, double value, String nameText, boolean highlighted) {
        this.broker = broker;
        this.hidden = hidden;
        this.codeText = codeText;
        this.textSize = textSize;
        this.priceStyle = priceStyle;
        this.value = value;
        this.nameText = nameText;
        this.highlighted = highlighted;
    }

    @Override
    public final void run() {
        final BrokerViews views = broker.views;
        if (views.nameLabel != null) {
            // The label is hidden for a hidden spread entry or when the holder's showName flag is
            // off; showName is read when the task runs, not when it was created.
            views.nameLabel.setVisibility(hidden || !broker.showName ? View.GONE : View.VISIBLE);
            // The name label takes codeText and the code label below takes nameText; updateSpread
            // passes the broker name as codeText and the formatted id or count as nameText.
            views.nameLabel.setText(codeText);
            views.nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            PriceColorizer.colorizeView(views.nameLabel, priceStyle, value, false);
        }
        if (views.codeLabel != null) {
            views.codeLabel.setText(nameText);
            views.codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (highlighted) {
                // The highlight colours the whole cell view, not the label, and is applied only
                // when the code label exists.
                broker.cellView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_BROKER_HL));
            }
            else {
                broker.cellView.setBackgroundResource(ColorRes.transparent);
            }
            PriceColorizer.colorizeView(views.codeLabel, priceStyle, value, false);
        }
    }
}
