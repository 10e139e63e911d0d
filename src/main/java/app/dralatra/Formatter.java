package app.dralatra;

import android.view.View;

/**
 * Applies the quote view's layout mode on the UI thread: the right column (with its second data
 * view) shows in landscape; the charts hide when the chart is off; the fourth and fifth data
 * columns show in the modes that reveal them.
 */
public final class Formatter implements Runnable {

    public final DralaTraView owner;
    public final boolean portrait;
    public final boolean landscape;
    public final boolean chartHidden;
    public final boolean showColumn4;
    public final boolean showColumn5;

    public Formatter(DralaTraView owner, boolean portrait, boolean landscape, boolean chartHidden,
            boolean showColumn4, boolean showColumn5) {
        this.owner = owner;
        this.portrait = portrait;
        this.landscape = landscape;
        this.chartHidden = chartHidden;
        this.showColumn4 = showColumn4;
        this.showColumn5 = showColumn5;
    }

    private static void show(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void run() {
        DralaTraViewHolder h = owner.viewHolder10;
        show(h.containerRight, landscape);
        show(h.stockDataViewRight, landscape || showColumn4 || showColumn5);
        show(h.containerIndexChart, !chartHidden);
        show(h.chartMTCView, !chartHidden);
        show(h.chartMthView, !chartHidden && portrait);
        show(h.volumeView, showColumn4 || !portrait);
        show(h.amountView, showColumn5 || !portrait);
    }
}
