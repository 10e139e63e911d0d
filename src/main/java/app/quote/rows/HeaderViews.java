package app.quote.rows;

import android.view.View;
import android.widget.TextView;

/**
 * View references for a {@link HeaderViewHolder}.
 */
public final class HeaderViews {
    /** Text view displaying the "Name" column label. */
    public TextView nameView;
    /** Text view displaying the "Price" column label. */
    public View priceView;
    /** Text view displaying the configurable "Other" column label. */
    public View otherView;
    /** Line separator between the column labels and the row content. */
    public View separatorView;
    /** Separator image of the header. */
    public View imageView;

    /**
     * The constructors ignore their argument. All view fields start null until the holder assigns
     * them.
     */
    public HeaderViews(int kind) {}

    public HeaderViews(androidx.biometric.HolderMarker source) {}

    public HeaderViews(Object source) {}

}
