package i4;

import android.app.Activity;
import android.view.ViewGroup;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.table.RowHolder;

/**
 * Section header row of the transaction list: column titles in the list's column widths, showing
 * the sort column with its direction.
 */
public final class HeaderRow extends RowHolder {
    public HeaderRow(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    /** Shows the titles again in the current language. */
    public void applyLanguage() {
        refreshLabels();
    }

    /** Recolours the titles for the current theme. */
    public void applyTheme() {
        refreshColors();
    }

    /** Marks the sort column, ascending or descending. */
    public void setSort(QuoteField column, boolean ascending) {
        setSortState(column, ascending ? FieldUpdate.Ascending : FieldUpdate.Descending);
    }
}
