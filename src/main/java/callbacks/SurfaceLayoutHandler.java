package callbacks;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Runs when the mini chart's tick surface is laid out: the volume surface below it is redrawn with
 * it, so both share the new width.
 */
public final class SurfaceLayoutHandler implements Runnable {
    public final int kind;
    public final UCChartMiniView view;

    public SurfaceLayoutHandler(int kind, UCChartMiniView view) {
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
