/*
 * Holds view references for one screen or row: ten text views and four plain cells, each null
 * until a caller assigns it.
 */
package fundamental;

import android.view.View;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class ColumnViews {
    public TextView originView;
    public TextView actionView;
    public TextView execQtyView;
    public TextView priceView;
    public TextView inputTimeView;
    public TextView nameView;
    public TextView messageView;
    public TextView noteView;
    public TextView submitTimeView;
    public TextView statusView;
    public View firstCell;
    public View secondCell;
    public View thirdCell;
    public View fourthCell;

    public ColumnViews() {
    }

    /**
     * The argument is never read; this builds the same empty holder as the no-argument
     * constructor.
     */
    public ColumnViews(Object marker) {
    }
}
