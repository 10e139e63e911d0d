package app.milavan;

import app.data2.QuoteField;

/**
 * One row of a cash table block: the field whose value the row shows and its label. A block's
 * first item (QuoteField.None with an empty label) stands for the block's header.
 */
public class CashItem {
    /** Field whose value the row shows (None for a header or spacer). */
    public final QuoteField field;
    /** Label shown beside the value. */
    public final String text;

    public CashItem(QuoteField field, String text) {
        this.field = field == null ? QuoteField.None : field;
        this.text = text == null ? "" : text;
    }
}
