package app.cash;

import app.data2.QuoteField;

/**
 * One row of the cash/portfolio summary list: the caption text (source) and the field whose value
 * the row shows. An empty source with QuoteField.None marks an absent header.
 */
public final class CashRowInfo {
    public final String source;
    public final QuoteField field;

    public CashRowInfo(String source, QuoteField field) {
        this.source = source;
        this.field = field == null ? QuoteField.None : field;
    }
}
