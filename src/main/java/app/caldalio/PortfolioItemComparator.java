package app.caldalio;

import java.util.Comparator;

import app.data2.QuoteField;
import app.data2.SortOrder;
import app.model.PortfolioItem;
import app.quote.Quote;

/**
 * Orders the items of the auto-portfolio list by the table's sort column: the stock code, or a
 * price figure of the item's quote in the screen's quote cache. Missing figures sort last;
 * equal ones keep stock code order.
 */
public final class PortfolioItemComparator implements Comparator<Object> {
    private final CaldaLioFragment owner;
    private final QuoteField field;
    private final SortOrder order;
    private final int kind;

    public PortfolioItemComparator(CaldaLioFragment owner, QuoteField field, SortOrder order, int kind) {
        this.owner = owner;
        this.field = field == null ? QuoteField.None : field;
        this.order = order == null ? SortOrder.None : order;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (!(a instanceof PortfolioItem) || !(b instanceof PortfolioItem)) {
            return 0;
        }
        PortfolioItem x = (PortfolioItem) a;
        PortfolioItem y = (PortfolioItem) b;
        int c;
        double vx = valueOf(x);
        double vy = valueOf(y);
        if (Double.isNaN(vx) || Double.isNaN(vy)) {
            if (Double.isNaN(vx) != Double.isNaN(vy)) {
                return Double.isNaN(vx) ? 1 : -1;
            }
            c = x.stockCode.compareTo(y.stockCode);
        } else {
            c = Double.compare(vx, vy);
        }
        if (this.order == SortOrder.Descending) {
            c = -c;
        }
        return c != 0 ? c : x.stockCode.compareTo(y.stockCode);
    }

    /** The sort figure of an item; NaN when the column is not a figure or there is no quote. */
    private double valueOf(PortfolioItem item) {
        Object o;
        synchronized (this.owner.quoteCache) {
            o = this.owner.quoteCache.get(item.stockCode);
        }
        if (!(o instanceof Quote)) {
            return Double.NaN;
        }
        Quote q = (Quote) o;
        switch (this.field) {
            case Nominal:
                return q.nominal;
            case NetChg:
                return q.netChange;
            case PctChg:
                return q.pctChange;
            case Volume:
                return q.volume;
            default:
                return Double.NaN;
        }
    }
}
