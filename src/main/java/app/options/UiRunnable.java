package app.options;

import android.widget.TextView;

/**
 * UI-thread update of the workspace chart page (kind 1): the market notice line shows the
 * notice link text with the given visibility (VISIBLE with a link, INVISIBLE without).
 */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final String text;
    public final int visibility;
    public final int kind;

    public UiRunnable(Object target, String text, int visibility, int kind) {
        this.target = target;
        this.text = text;
        this.visibility = visibility;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind != 1) {
            return;
        }
        app.ui3.ChartFragment f = (app.ui3.ChartFragment) this.target;
        TextView notice = f.views.statusView;
        if (notice != null) {
            notice.setText(this.text == null ? "" : this.text);
            notice.setTag(this.text);
            notice.setVisibility(this.visibility);
        }
    }
}
