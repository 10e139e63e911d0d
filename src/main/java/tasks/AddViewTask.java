/*
 * Writes the login screen's last-update caption and time strings into its two labels on the UI
 * thread, skipping any label, or the whole ui holder, that does not exist; a null string is
 * written as empty.
 */
package tasks;

import app.albetia.AlbeTiaHkFragment;

/** Runnable that shows the login screen's last-update caption and time (kind 2). */
public final class AddViewTask implements Runnable {
    public final AlbeTiaHkFragment fragment;
    public final String title;
    public final String text;
    public final int kind;

    public AddViewTask(AlbeTiaHkFragment fragment, String title, String text, int kind) {
        this.fragment = fragment;
        this.title = title;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Without the fragment's ui holder there are no labels, so nothing is set.
        if (fragment.ui == null) {
            return;
        }
        if (fragment.ui.lblModifiedTimeCap != null) {
            fragment.ui.lblModifiedTimeCap.setText(title == null ? "" : title);
        }
        if (fragment.ui.lblModifiedTimeVal != null) {
            fragment.ui.lblModifiedTimeVal.setText(text == null ? "" : text);
        }
    }
}
