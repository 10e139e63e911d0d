package callbacks;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Runs when the mini chart's main X axis resized its labels: both surfaces are redrawn, so the
 * volume chart below stays aligned with the price chart.
 */
public final class AxisResizeHandler implements Runnable {
    public final int kind;
    public final UCChartMiniView view;

    public AxisResizeHandler(int kind, UCChartMiniView view) {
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
