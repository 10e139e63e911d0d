package app.velnebex;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public class TicketInputViews {
    public View primaryView;
    public View alternateView;

    public TicketInputViews() {
    }

    public TicketInputViews(Object marker) {
    }
}
