package app.login;

import android.widget.TextView;

/**
 * Sets a text view's text on the UI thread, null showing as empty; when animated the view fades
 * in with its new text.
 */
public final class PlainTextUpdater implements Runnable {
    public final WorkspaceFragment owner;
    public final TextView control;
    public final String text;
    public final boolean animated;

    public PlainTextUpdater(WorkspaceFragment owner, TextView control, String text, boolean animated) {
        this.owner = owner;
        this.control = control;
        this.text = text;
        this.animated = animated;
    }

    @Override
    public void run() {
        if (control == null) {
            return;
        }
        control.setText(text == null ? "" : text);
        if (animated) {
            control.setAlpha(0f);
            control.animate().alpha(1f).setDuration(200).start();
        }
    }
}
