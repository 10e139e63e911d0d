package app.table;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Column header row of a list whose columns come as a list with widths (the search results):
 * the titles of the columns, in the row style and text size of the list.
 */
public class HeaderRowHolder extends RowHolder {

    public HeaderRowHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        setHeaderMode(true);
    }

    /** Shows the column titles again in the current language. */
    public void refreshTexts() {
        updateText();
    }
}
