package gestures;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Runs when the mini chart's volume surface was touched or laid out: the volume surface is redrawn
 * and the price surface above it follows, so a pan shows on both.
 */
public final class SurfaceTouchHandler implements Runnable {
    public final int kind;
    public final UCChartMiniView view;

    public SurfaceTouchHandler(int kind, UCChartMiniView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.volumeSurface != null) {
            view.volumeSurface.g();
        }
        if (view.tickSurface != null) {
            view.tickSurface.g();
        }
    }
}
