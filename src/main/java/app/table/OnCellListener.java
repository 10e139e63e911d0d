package app.table;

import android.view.View;
import app.data2.FieldUpdate;
import app.data2.QuoteField;

/**
 * A screen that hears its data cells: a tapped cell with its field, and a field's new value to
 * show.
 */
public interface OnCellListener {

    void onCellClick(View view, int index, QuoteField field);

    void onFieldUpdate(QuoteField field, FieldUpdate update);
}
