package app.milavan;

import app.data2.QuoteField;
import app.summary.FieldCaption;

/**
 * One row of a cash table block: the field whose value the row shows and its label. A block's
 * first item (QuoteField.None with an empty label) stands for the block's header.
 */
public class CashItem extends FieldCaption {

    public CashItem(QuoteField field, String text) {
        super(field, text);
    }
}
