package app.ui.base;

import android.widget.TextView;

/**
 * Runnable that shows a text in a label on the UI thread; with animate set the label fades the new
 * text in. A null label is skipped and a null text clears it.
 */
public final class PlainTextTask implements Runnable {
    public final TextView view;
    public final String text;
    public final boolean animate;

    public PlainTextTask(TextView view, String text, boolean animate) {
        this.view = view;
        this.text = text;
        this.animate = animate;
    }

    @Override
    public final void run() {
        if (view == null) {
            return;
        }
        view.setText(text == null ? "" : text);
        if (animate) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200L).start();
        }
    }
}
