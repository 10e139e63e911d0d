package chartmini;

import java.util.ArrayList;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import quote.OhlcBar;
import quotedata.FormatKind;

/** Runnable that hands loaded bars of a period to the mini chart (kind 0 is the only kind). */
public final class BarsRunnable implements Runnable {
    public final UCChartMiniView view;
    public final FormatKind period;
    public final ArrayList<OhlcBar> bars;
    public final int kind;

    public BarsRunnable(UCChartMiniView view, FormatKind period, ArrayList<OhlcBar> bars, int kind) {
        this.view = view;
        this.period = period;
        this.bars = bars;
        this.kind = kind;
    }

    @Override
    public final void run() {
        UCChartMiniView.applyBars(view, period, bars);
    }
}
