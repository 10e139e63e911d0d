package app.quote.view2;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import app.model2.QuoteRow;

/**
 * The sort state of a quote list: the column and direction it sorts by (a ColumnComparator), its
 * title label, and the rows in the order the last sort gave them.
 */
public class SortConstants {
    /** The list's views that posted tasks update. */
    public static final class Views {
        public TextView titleText;
    }

    public final Views views = new Views();
    public ColumnComparator comparator = new ColumnComparator();
    /** The rows as last sorted. */
    public final ArrayList rows = new ArrayList();

    /** Sorts a copy of items by the comparator (rows other than QuoteRow keep their places) and keeps it. */
    @SuppressWarnings("unchecked")
    public void applySort(ArrayList items) {
        ArrayList sorted = items != null ? new ArrayList(items) : new ArrayList();
        boolean allRows = true;
        for (Object item : sorted) {
            if (!(item instanceof QuoteRow)) {
                allRows = false;
                break;
            }
        }
        if (allRows) {
            Collections.sort(sorted, this.comparator);
        }
        synchronized (this.rows) {
            this.rows.clear();
            this.rows.addAll(sorted);
        }
    }
}
