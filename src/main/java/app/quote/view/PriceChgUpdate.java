/*
 * Refreshes the price, side and amount labels of a price-change view and recolours them, together
 * with its arrow image and heat view, in one UI-thread run. The change value drives the arrow and
 * the up/down colours of the three labels. The separate heat value drives only the heat view.
 */
package app.quote.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;

import app.text.PriceColorizer;
import app.text.TextStyle;

public final class PriceChgUpdate implements Runnable {
    public final UCPriceChgView view;
    public final String priceText;
    public final String sideText;
    public final String amountText;
    public final double change;
    public final boolean flagged;
    public final double heat;

    public PriceChgUpdate(UCPriceChgView view, String priceText, String sideText, String amountText, double change, boolean flagged, double heat) {
        this.view = view;
        this.priceText = priceText;
        this.sideText = sideText;
        this.amountText = amountText;
        this.change = change;
        this.flagged = flagged;
        this.heat = heat;
    }

    @Override
    public final void run() {
        // There are no null checks, so every view in view.views must exist when the task runs.
        view.views.priceLabel.setText(priceText);
        ((TextView) view.views.sideLabel).setText(sideText);
        ((TextView) view.views.amountLabel).setText(amountText);
        // The arrow always gets false for the flag, while the labels pass flagged through.
        PriceColorizer.colorizeView((ImageView) view.views.arrowImage, TextStyle.UpDownArrow, change, false);
        PriceColorizer.colorizeView(view.views.priceLabel, TextStyle.StyleUpDown, change, flagged);
        PriceColorizer.colorizeView((TextView) view.views.sideLabel, TextStyle.StyleUpDown, change, flagged);
        PriceColorizer.colorizeView((TextView) view.views.amountLabel, TextStyle.StyleUpDown, change, flagged);
        PriceColorizer.colorizeView(view.views.heatView, TextStyle.StyleHeatmap10, heat, false);
    }
}
