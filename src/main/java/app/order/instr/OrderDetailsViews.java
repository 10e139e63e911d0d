package app.order.instr;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public class OrderDetailsViews {
    public android.widget.TextView secondTab;
    public android.widget.TextView thirdTab;
    public View historyView;
    public View historyDivider;

    public OrderDetailsViews() {
    }

    public OrderDetailsViews(Object marker) {
    }
}
