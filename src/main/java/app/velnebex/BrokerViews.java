package app.velnebex;

import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class BrokerViews {
    public TextView titleText;
    public TextView valueText;
    public TextView nameLabel;
    public TextView codeLabel;

    public BrokerViews() {
    }

    public BrokerViews(Object marker) {
    }
}
