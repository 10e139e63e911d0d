package chartmini;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/** Runnable that shows or hides the mini chart's loading overlay (kind 0 is the only kind). */
public final class LoadingRunnable implements Runnable {
    public final UCChartMiniView view;
    public final boolean loading;
    public final int kind;

    public LoadingRunnable(UCChartMiniView view, boolean loading, int kind) {
        this.view = view;
        this.loading = loading;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (view.views.viewLoading != null) {
            view.views.viewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
