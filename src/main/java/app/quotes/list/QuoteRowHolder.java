package app.quotes.list;

import android.widget.ImageView;
import android.widget.TextView;

import app.quote.view.StockNameView;

/** Cell views of a quote list row, set as the row builds its columns; any may be null. */
public final class QuoteRowHolder {
    public TextView cap;
    public StockNameView stockName;
    public TextView nameText;
    public TextView priceView;
    public TextView changeView;
    public TextView pctView;
    public TextView openView;
    public TextView highView;
    public TextView lowView;
    public TextView volumeView;
    public TextView turnoverView;
    public TextView pFluctView;
    public TextView relVolView;
    public TextView fBuyView;
    public TextView fSellView;
    public ImageView indexIcon;
    public TextView indicator;
    public TextView afeffView;

    public QuoteRowHolder() {
    }
}
