package app.quote3;

import android.widget.ProgressBar;

/**
 * Sets a quote screen's progress bar on the UI thread (kind 0): its progress and its visibility
 * (View.VISIBLE or View.INVISIBLE).
 */
public final class ProgressTask implements Runnable {
    private final QuoteFragment fragment;
    private final int progress;
    private final int visibility;
    private final int kind;

    public ProgressTask(QuoteFragment fragment, int progress, int visibility, int kind) {
        this.fragment = fragment;
        this.progress = progress;
        this.visibility = visibility;
        this.kind = kind;
    }

    @Override
    public void run() {
        ProgressBar bar = this.fragment.widgets.progressBar;
        if (bar != null) {
            bar.setProgress(this.progress);
            bar.setVisibility(this.visibility);
        }
    }
}
