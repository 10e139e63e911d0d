/*
 * Puts a text into the heat label of a price-change panel and colours the panel's heat view with
 * the heatmap style from the value.
 */
package app.quote.view;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

import app.options.PanelViews;
import app.text.PriceColorizer;
import app.text.TextStyle;

public final class PriceChgV2HeatUpdate implements Runnable {
    public final UCPriceChgViewV2 view;
    public final String text;
    public final double value;

    public PriceChgV2HeatUpdate(UCPriceChgViewV2 view, String text, double value) {
        this.view = view;
        this.text = text;
        this.value = value;
    }

    @Override
    public final void run() {
        final UCPriceChgViewV2 view = this.view;
        // Returns early while the panel is not built; after that only the text label is
        // null-checked, and the heat view is passed on as it is.
        if (view.panelViews == null)
            return;

        final PanelViews panelViews = view.panelViews;
        final TextView heatText = (TextView) panelViews.compositeCtrl;
        if (heatText != null) {
            heatText.setText(text);
        }
        PriceColorizer.colorizeView(view.panelViews.heatView, TextStyle.StyleHeatmap10, value, false);
    }
}
