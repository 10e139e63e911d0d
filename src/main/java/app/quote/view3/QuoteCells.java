/*
 * Holds the cells of one futures quote. These are name and expiry, nominal and a flagged nominal,
 * previous close, change, day range, volume and turnover figures, and best bid and ask with their
 * quantities. They also include open interest, life high and low, premium and a short last-trade
 * history. Each field stays null until looked up.
 */
package app.quote.view3;

import android.view.View;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class QuoteCells {
    public TextView nameView;
    public TextView expiryDateView;
    public TextView nominalView;
    public TextView flaggedNominalView;
    public TextView prevCloseView;
    public TextView netChgView;
    public TextView pctChgView;
    public TextView openView;
    public TextView highView;
    public TextView lowView;
    public TextView volumeView;
    public TextView prevVolView;
    public TextView volChgView;
    public TextView volPerTradeView;
    public TextView turnoverView;
    public TextView bidPriceView;
    public TextView askPriceView;
    public TextView bidQtyView;
    public TextView askQtyView;
    public TextView openInterestView;
    public TextView numOfTradeView;
    public TextView lifeHighView;
    public TextView lifeLowView;
    public TextView premiumView;
    public TextView oiChgView;
    /**
     * Last prices are numbered 1 to 3 while last quantities run 0 to 3, so quantity 0 has no
     * matching price field here.
     */
    public TextView lastPrice1View;
    public TextView lastPrice2View;
    public TextView lastPrice3View;
    public TextView lastQty0View;
    public TextView lastQty1View;
    public TextView lastQty2View;
    public TextView lastQty3View;

    public QuoteCells() {
    }

    /**
     * The marker is ignored and every field stays null.
     */
    public QuoteCells(Object marker) {
    }
}
