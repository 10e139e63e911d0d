package app.ui.click;

import android.widget.ImageView;
import android.widget.TextView;

/** Cell views of a ledger (cash transaction) row, set as the row builds its columns. */
public final class ViewHolder {
    public ImageView indexIcon;
    public TextView trType;
    public TextView tradeDate;
    public TextView settleDate;
    public TextView refNo;
    public TextView stockCode;
    public TextView qty;
    public TextView description;
    public TextView deposit;
    public TextView withdraw;

    public ViewHolder(Object marker) {
    }
}
