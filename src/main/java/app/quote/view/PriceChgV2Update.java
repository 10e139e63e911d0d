/*
 * Sets the main price label of a price-change panel and, unless the style is None, colours it with
 * the given style, value and flag. It does nothing while the panel views are missing.
 */
package app.quote.view;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

import app.options.PanelViews;
import app.text.PriceColorizer;
import app.text.TextStyle;

public final class PriceChgV2Update implements Runnable {
    public final UCPriceChgViewV2 view;
    public final String text;
    public final TextStyle style;
    public final double value;
    public final boolean flagged;

    public PriceChgV2Update(UCPriceChgViewV2 view, String text, TextStyle style, double value, boolean flagged) {
        this.view = view;
        this.text = text;
        this.style = style;
        this.value = value;
        this.flagged = flagged;
    }

    @Override
    public final void run() {
        final UCPriceChgViewV2 view = this.view;
        if (view.panelViews == null)
            return;

        final PanelViews panelViews = view.panelViews;
        final TextView priceText = panelViews.selectMenuLabel;
        if (priceText != null) {
            priceText.setText(text);
        }
        // Passing TextStyle.None lets a caller change only the text and keep the current colour.
        if (style != TextStyle.None) {
            PriceColorizer.colorizeView(priceText, style, value, flagged);
        }
    }
}
