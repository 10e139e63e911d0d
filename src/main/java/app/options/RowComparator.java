package app.options;

import java.util.Comparator;

import app.model2.QuoteRow;

/**
 * Orders an option bucket's rows by symbol, ascending; rows without a symbol go last.
 */
public final class RowComparator implements Comparator<QuoteRow> {
    @Override
    public int compare(QuoteRow r1, QuoteRow r2) {
        String s1 = r1.symbol;
        String s2 = r2.symbol;
        if (s1 == null || s1.isEmpty()) {
            return (s2 == null || s2.isEmpty()) ? 0 : 1;
        }
        if (s2 == null || s2.isEmpty()) {
            return -1;
        }
        return s1.compareTo(s2);
    }
}
