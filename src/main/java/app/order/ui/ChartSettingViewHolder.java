package app.order.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.quote.view.StockNameView;

/** Cell views of an order row, filled as OrderPanel builds each column; any may be null. */
public final class ChartSettingViewHolder {
    public TextView priceView;
    public TextView execPriceView;
    public TextView priceInfoView;
    public TextView typeView;
    public TextView avgPriceView;
    public ImageView indexIcon;
    public TextView sysOrderIdView;
    public TextView statusView;
    public TextView originalQtyView;
    public TextView lastInstrTimeView;
    public TextView sideView;
    public TextView cancelledQtyView;
    public TextView outstandingView;
    public TextView execQtyView;
    public TextView inputTimeView;
    public StockNameView stockNameView;
    public TextView orderTypeView;
    public TextView priceDisplayView;
    public TextView originView;
    public TextView qtyView;
    public ImageButton detailButton;
    public ImageButton amendButton;
    public ImageButton cancelButton;
    public ImageButton retypeButton;
    public ImageButton checkButton;
    /** Order buttons of the row's panel, when the panel has them. */
    public View buyButton;
    public View confirmButton;
    /** The name cell as a stock name view, when the panel shows one. */
    public StockNameView nameView;
}
