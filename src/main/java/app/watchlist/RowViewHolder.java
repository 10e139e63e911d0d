/*
 * Holder of one watchlist quote row's views: the name and symbol texts, the price, change, volume
 * and turnover columns, bid and ask, foreign buy and sell, ratio columns, the index-type icon, and
 * the edit-mode check, up and down buttons. Fields that a row layout lacks stay null, which is why
 * IndexLayoutTask null-checks the icon and the foreign columns before using them.
 */
package app.watchlist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class RowViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public app.quote.view.StockNameView nameView;
    public ImageView checkImage;
    public app.quote.view.StockNameView stockName;
    public TextView symbol;
    public TextView name;
    public TextView expiryView;
    public TextView shortName;
    public TextView nominalView;
    public TextView prevCloseView;
    public TextView changeView;
    public TextView pctView;
    public TextView openView;
    public TextView highView;
    public TextView lowView;
    public TextView volumeView;
    public TextView turnoverView;
    public TextView bidPriceView;
    public TextView askPriceView;
    public TextView bidQtyView;
    public TextView askQtyView;
    public TextView openInterestView;
    /**
     * For rows without foreign data, IndexLayoutTask makes these two columns INVISIBLE and never
     * GONE.
     */
    public TextView fBuyView;
    public TextView fSellView;
    public TextView peView;
    public TextView epsView;
    public TextView estPremiumView;
    public TextView pctAltView;
    /**
     * IndexLayoutTask shows this icon only for index rows and otherwise sets it GONE.
     */
    public ImageView indexTypeView;
    public TextView afeffView;
    public ImageButton checkBtn;
    public ImageButton upBtn;
    public ImageButton downBtn;
    public View dirty;

    /**
     * Both constructors leave every field null; the marker argument is not read.
     */
    public RowViewHolder() {
    }

    public RowViewHolder(Object marker) {
    }
}
