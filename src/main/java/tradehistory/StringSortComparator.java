/*
 * Orders strings by natural order: Descending keeps the sign of item2.compareTo(item1), so "b"
 * precedes "a"; any other order value, null included, flips it for ascending.
 */
package tradehistory;

import java.util.Comparator;

import app.data2.FieldUpdate;

public final class StringSortComparator implements Comparator {
    public final FieldUpdate order;

    public StringSortComparator(FieldUpdate order) {
        this.order = order;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        String item1 = (String) arg0;
        String item2 = (String) arg1;

        int diff = item2.compareTo(item1);
        diff *= (this.order == FieldUpdate.Descending) ? (+1) : (-1);
        return diff;
    }
}
