package app.quote.list;

import app.data2.QuoteField;

/**
 * One line of a ticket confirmation list: its label, the field whose value it shows, and where
 * the value comes from (1 the order, 2 the account, 3 the quote, 4 a note line).
 */
public final class RowItem {
    public final String label;
    public final QuoteField field;
    public final int source;

    public RowItem(String label, QuoteField field, int source) {
        this.label = label == null ? "" : label;
        this.field = field == null ? QuoteField.None : field;
        this.source = source;
    }
}
