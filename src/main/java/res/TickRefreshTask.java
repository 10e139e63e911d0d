package res;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/** Runnable that redraws the mini chart's tick and volume surfaces after new ticks went into their series. */
public final class TickRefreshTask implements Runnable {
    public final int kind;
    public final UCChartMiniView view;

    public TickRefreshTask(int kind, UCChartMiniView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.tickSurface != null) {
            view.tickSurface.g();
        }
        if (view.volumeSurface != null) {
            view.volumeSurface.g();
        }
    }
}
