/*
 * Orders quote rows by sortKey when the configured column has ordinal 197. For any other column
 * every pair compares equal. The constructor always fixes the column to LastTradeDate and the
 * order to Ascending.
 */
package app.quote.view2;

import java.util.Comparator;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.model2.QuoteRow;

public final class ColumnComparator implements Comparator<QuoteRow> {

    public final QuoteField column;
    public final FieldUpdate order;

    @Override
    public final int compare(QuoteRow first, QuoteRow second) {
        int sign;

        QuoteField field = this.column;

        // Only ordinal 197 compares keys. Any other column returns 0 for every pair.
        if (field.ordinal() == 197) {
            int result = first.sortKey.compareTo(second.sortKey);
            // Descending flips the sign of the key comparison: a result of 1 (first after second)
            // becomes -1.
            if (this.order == FieldUpdate.Descending) {
                sign = -1;
            } else {
                sign = 1;
            }

            return result * sign;
        }

        return 0;
    }

    public ColumnComparator() {
        QuoteField field = QuoteField.LastTradeDate;
        FieldUpdate direction = FieldUpdate.Ascending;
        this.column = field;
        this.order = direction;
    }
}
