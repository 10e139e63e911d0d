package app.layout;

import app.quote.view.ChartSettingView;

/** Runnable that redraws the chart settings panel's labels and choices after a language change (kind 11). */
public final class LabelRefreshRunnable implements Runnable {
    public final int kind;
    public final ChartSettingView view;

    public LabelRefreshRunnable(int kind, ChartSettingView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        view.updateViews();
    }
}
