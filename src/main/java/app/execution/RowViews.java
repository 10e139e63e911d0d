package app.execution;

import android.widget.TextView;

/** The labels of an execution row's header cell: name, executed qty/price and execution time. */
public final class RowViews {
    public TextView symbolLabel;
    /** The executed quantity and price label. */
    public TextView ffLabel;
    /** The execution time label. */
    public TextView background;

    public RowViews() {
    }
}
