/*
 * Run once, it reads the fragment's pctChgLabel view at that moment and, when hide is set, zeroes
 * and hides it, otherwise sets it to percent and shows it; with no view it does nothing.
 */
package app.quote;

import android.view.View;
import android.widget.ProgressBar;

/** Shows a quote screen's progress bar at percent, or hides it, on the UI thread. */
public final class ProgressUpdater implements Runnable {
    private final int percent;
    private final QuoteFragment fragment;
    private final boolean hide;

    public ProgressUpdater(int percent, QuoteFragment fragment, boolean hide) {
        this.percent = percent;
        this.fragment = fragment;
        this.hide = hide;
    }

    @Override
    public void run() {
        View bar = this.fragment.views.pctChgLabel;
        if (bar == null) {
            return;
        }
        // Only a ProgressBar is given a value; any other view just has its visibility set.
        if (bar instanceof ProgressBar) {
            ((ProgressBar) bar).setProgress(this.hide ? 0 : this.percent);
        }
        bar.setVisibility(this.hide ? View.INVISIBLE : View.VISIBLE);
    }
}
