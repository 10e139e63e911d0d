/*
 * Orders executions for the table sort: compare looks only at execTime, and flips the sign when
 * the owning controller's sortDirection is Descending.
 */
package app.orderdetail;

import java.util.Comparator;

import app.model.Order;

import app.data2.FieldUpdate;
import app.data2.QuoteField;

public final class ExecComparator implements Comparator<Order> {
    public final ExecTableController table;
    public final QuoteField column;

    public ExecComparator(ExecTableController table, QuoteField column) {
        this.table = table;
        this.column = column;
    }

    @Override
    public final int compare(Order lhs, Order rhs) {
        int comp = 0;
        // Columns other than ExecTime leave comp at 0, so those orders compare equal.
        switch (column) {
            case ExecTime: {
                comp = lhs.execTime.compareTo(rhs.execTime);
                break;
            }
        }
        return comp * (table.sortDirection == FieldUpdate.Descending ? -1 : 1);
    }
}
