/*
 * Holds public view references with no logic of its own, so whichever code fills the fields
 * decides what each one points at.
 */
package app.summary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class SummaryViews {
    public View content;
    public View firstColumn;
    public View lastColumn;
    public TextView c;
    public TextView b;
    public TextView a;
    public TextView e;
    public TextView d;
    public TextView h;
    public RelativeLayout f;
    public RelativeLayout g;

    public SummaryViews() {
    }

    /**
     * The marker is ignored, and every field stays null as with the no-argument constructor.
     */
    public SummaryViews(Object marker) {
    }
}
