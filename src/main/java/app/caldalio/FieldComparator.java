/*
 * Orders rights (entitlements) by the column the field picks, flipping the order only for
 * Descending. Null field and order become None, which falls back to symbol order, ascending. A
 * pair that isn't two Entitlements counts as equal.
 */
package app.caldalio;

import java.util.Comparator;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.entitlement.Entitlement;

/**
 * Orders rights (entitlements) by the table's sort column, ascending or descending. Values that
 * are missing (empty, NaN, unknown) sort last either way; equal values keep the symbol order.
 */
public final class FieldComparator implements Comparator<Object> {
    private final Object owner;
    private final QuoteField field;
    private final FieldUpdate order;
    private final int kind;

    public FieldComparator(Object owner, QuoteField field, FieldUpdate order, int kind) {
        this.owner = owner;
        this.field = field == null ? QuoteField.None : field;
        this.order = order == null ? FieldUpdate.None : order;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (!(a instanceof Entitlement) || !(b instanceof Entitlement)) {
            return 0;
        }
        Entitlement x = (Entitlement) a;
        Entitlement y = (Entitlement) b;
        Comparable vx = valueOf(x);
        Comparable vy = valueOf(y);
        int c;
        if (vx == null || vy == null) {
            // A missing value returns 1 when only vx is missing and -1 when only vy is. This is
            // settled before the Descending flip, so missing values sort last in both directions.
            // For example, a null description against "Bonus" gives 1.
            c = vx == null ? (vy == null ? 0 : 1) : -1;
            return c != 0 ? c : x.symbol.compareTo(y.symbol);
        }
        c = vx.compareTo(vy);
        if (this.order == FieldUpdate.Descending) {
            c = -c;
        }
        return c != 0 ? c : x.symbol.compareTo(y.symbol);
    }

    /**
     * Date columns are returned as they are, so a null date counts as missing. Text columns count
     * an empty string as missing, and the quantity column counts Long.MIN_VALUE as missing.
     */
    private Comparable valueOf(Entitlement e) {
        switch (this.field) {
            case DateFrom:
                return e.dateFrom;
            case DateTo:
                return e.dateTo;
            case Description:
                return e.description.isEmpty() ? null : e.description;
            case ExercisableQty:
                return e.exercisableQty == Long.MIN_VALUE ? null : Long.valueOf(e.exercisableQty);
            case EntID:
                return e.entitlementId.isEmpty() ? null : e.entitlementId;
            case StockCode:
                return e.stockCode.isEmpty() ? null : e.stockCode;
            default:
                return e.symbol.isEmpty() ? null : e.symbol;
        }
    }
}
