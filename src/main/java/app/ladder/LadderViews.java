/*
 * Holds a row's or a screen's views as public fields; every field starts null until findViewById
 * results are assigned.
 */
package app.ladder;

import android.view.View;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class LadderViews {
    public TextView a;
    public TextView b;
    public TextView c;
    public TextView d;
    public TextView e;
    public TextView f;
    public TextView g;
    public TextView h;
    public TextView i;
    public View j;
    public View k;
    public View content;
    public View firstColumn;
    public View lastColumn;

    public LadderViews() {
    }

    /**
     * The argument is ignored; it only tells this constructor apart from the other.
     */
    public LadderViews(Object marker) {
    }
}
