package app.equity3;

import android.view.View;
import android.widget.TextView;

/**
 * View references of a position row (PositionRowHolder2): name, exchange, symbol, nominal,
 * quantities, price, market value, profit and the row background. All start null until the row
 * binds its views.
 */
public final class BrokerListFetcher {
    public TextView name;
    public TextView exchange;
    public TextView symbol;
    public TextView nominal;
    public TextView qty;
    public TextView availQty;
    public TextView coverQty;
    public TextView price;
    public TextView marketValue;
    public TextView profit;
    public View background;
    /** Shown while the average price is valid (UiRunnable 11); the row layout may have none. */
    public View emptyView;

    /** The argument only tells the constructors apart; every view starts null. */
    public BrokerListFetcher(Object marker) {
    }
}
