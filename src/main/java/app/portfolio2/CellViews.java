/*
 * Holds the views of one portfolio row. These are name, market and price cells; quantity columns
 * (bf, long, short, sell, net, receiving, available, selling, on hold and unsettled T1 to T3); and
 * buy, sell and transfer controls. A second plain set of exchange, symbol, name, price, qty, time
 * and date labels follows. Every field starts null.
 */
package app.portfolio2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class CellViews {
    public View separator;
    public app.quote.view.StockNameView stockNameView;
    public TextView nameView;
    public TextView marketView;
    public ImageView indexTypeView;
    public TextView bidPriceView;
    public TextView askPriceView;
    public TextView exchangeView;
    public TextView avgPriceView;
    public TextView codeView;
    public TextView unrealizedPlView;
    public TextView realizedPlView;
    public TextView bfQtyView;
    public TextView longQtyView;
    public TextView shortQtyView;
    public TextView sellQtyView;
    public TextView netQtyView;
    public TextView receivingQtyView;
    public TextView availQtyView;
    public TextView sellingQtyView;
    public TextView acbsReceivingQtyView;
    public TextView availMarginView;
    public TextView unsettledT1View;
    public TextView unsettledT2View;
    public TextView unsettledT3View;
    public TextView onHoldQtyView;
    /**
     * buyButton and sellButton are TextViews, so their text can be set; transferButton is only a
     * View.
     */
    public TextView buyButton;
    public TextView sellButton;
    public View transferButton;
    public TextView exchange;
    public TextView symbol;
    public TextView name;
    public TextView price;
    public TextView qty;
    public TextView time;
    public TextView date;

    public CellViews() {
    }

    public CellViews(Object marker) {
    }
}
