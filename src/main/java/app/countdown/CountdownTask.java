package app.countdown;

import android.view.View;

import app.caldalio.CaldaLioFragment;

/**
 * Runnable that shows the seconds left before the next query may be sent (kind 1 = the
 * portfolio screen's query button): while counting, the button shows the time ("18s") instead of
 * its icon and is disabled; at zero (null text) the icon is back and the button works again.
 */
public final class CountdownTask implements Runnable {
    public final int seconds;
    public final int kind;
    public final CaldaLioFragment fragment;
    public final String text;

    public CountdownTask(int seconds, int kind, CaldaLioFragment fragment, String text) {
        this.seconds = seconds;
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        boolean counting = seconds > 0 && text != null;
        if (fragment.viewHolder4.queryButton != null) {
            fragment.viewHolder4.queryButton.setText(counting ? text : "");
            fragment.viewHolder4.queryButton.setEnabled(!counting);
        }
        if (fragment.viewHolder4.queryIcon != null) {
            fragment.viewHolder4.queryIcon.setVisibility(counting ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
