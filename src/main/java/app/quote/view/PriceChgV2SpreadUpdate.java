/*
 * Shows a spread text in a price-change panel and colours the arrow image and the price, spread
 * and composite labels by the same value with the up/down style. Nothing happens until the panel
 * views exist.
 */
package app.quote.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

import app.options.PanelViews;
import app.text.PriceColorizer;
import app.text.TextStyle;

public final class PriceChgV2SpreadUpdate implements Runnable {
    public final UCPriceChgViewV2 view;
    public final String text;
    public final double value;
    public final boolean flagged;

    public PriceChgV2SpreadUpdate(UCPriceChgViewV2 view, String text, double value, boolean flagged) {
        this.view = view;
        this.text = text;
        this.value = value;
        this.flagged = flagged;
    }

    @Override
    public final void run() {
        final UCPriceChgViewV2 view = this.view;
        if (view.panelViews == null)
            return;

        final PanelViews panelViews = view.panelViews;
        final TextView spreadText = (TextView) panelViews.boxView;
        if (spreadText != null) {
            spreadText.setText(text);
        }
        // The arrow always gets false for the flag, unlike the labels that follow.
        PriceColorizer.colorizeView((ImageView) panelViews.loginView, TextStyle.UpDownArrow, value, false);
        // keepPriceStyle lets the view keep its own price-label colour; only that one label is
        // skipped.
        if (!view.keepPriceStyle) {
            PriceColorizer.colorizeView(panelViews.selectMenuLabel, TextStyle.UpDownNoChg, value, flagged);
        }
        PriceColorizer.colorizeView((TextView) panelViews.boxView, TextStyle.UpDownNoChg, value, flagged);
        PriceColorizer.colorizeView((TextView) panelViews.compositeCtrl, TextStyle.UpDownNoChg, value, flagged);
    }
}
