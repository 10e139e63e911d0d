/*
 * Holds public, mutable references to views: captions, values and bars for total, buy, sell and
 * other amounts, the VWAP row, separators, an order queue view, a table view and two chart views.
 * Every field starts null; neither constructor sets one, so code elsewhere fills them in.
 */
package app.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class QuoteTLogViews {
    public TextView totalCaption;
    public TextView buyCaption;
    public TextView sellCaption;
    public TextView otherCaption;
    public com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView orderQueue;
    public TextView vwapCaption;
    public TextView vwapValue;
    public TextView totalValue;
    public View buyBar;
    public View sellBar;
    public View otherBar;
    public View sepH1;
    public View sepH2;
    public View sepH3;
    public View sepV1;
    public ImageView sepImage1;
    public ImageView sepImage2;
    public com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView tLogChart;
    public RelativeLayout vwapLayout;
    public RelativeLayout footer;
    public com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView tLogTable;
    public com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView chartView;

    public QuoteTLogViews() {
    }

    /**
     * The marker argument is unused; this builds the same empty holder as the no-argument
     * constructor.
     */
    public QuoteTLogViews(Object marker) {
    }
}
