package app.quote.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The infobar's view of an index row: the symbol, nominal, change and percent change with their
 * arrow, the estimated (second) index values, turnover and volume figures, the futures premium and
 * the daily-quota balance cells. Any may be null when the row's layout lacks it.
 */
public class IdxPriceVolViewHolder {
    public TextView symbolView;
    public TextView nominalView;
    public TextView indexChgView;
    public TextView pctChgView;
    public ImageView indexArrow;
    public TextView estNominalView;
    public TextView secondIndexChgView;
    public TextView secondPctChgView;
    public ImageView secondIndexArrow;
    public TextView turnoverView;
    public TextView turnoverView2;
    public TextView otherTurnoverView;
    public TextView volumeView;
    public TextView volumeAltView;
    public TextView futuresVolumeView;
    public TextView futuresPremiumView;
    public TextView excessLabelView;
    public TextView dqBalView;
    public TextView dqBalView2;
    public TextView remainPctView;
}
