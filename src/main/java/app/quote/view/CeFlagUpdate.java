/*
 * Stores a new flag value on a price-change view and recolours the view with the CE_FL style. It
 * does this only once the panel views exist and only when the value differs from the cached one,
 * so repeated equal values cause no recolouring.
 */
package app.quote.view;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

import app.text.PriceColorizer;
import app.text.TextStyle;

public final class CeFlagUpdate implements Runnable {
    public final UCPriceChgViewV2 view;
    public final short value;

    public CeFlagUpdate(UCPriceChgViewV2 view, short value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        final UCPriceChgViewV2 tickerView = this.view;
        if (tickerView.panelViews == null)
            return;

        if (tickerView.ceFlag != value) {
            tickerView.ceFlag = value;
            PriceColorizer.colorizeView(view, TextStyle.CE_FL, value, false);
        }
    }
}
