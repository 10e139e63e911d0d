package app.summary;

import app.data2.QuoteField;

/**
 * One row of a grouped summary table: the field whose value the row shows and its caption. The
 * first entry of a group (QuoteField.None with an empty caption) stands for the group's header.
 */
public class FieldCaption {
    /** Field whose value the row shows (None for a header or spacer). */
    public final QuoteField field;
    /** Caption shown beside the value. */
    public final String text;

    public FieldCaption(QuoteField field, String text) {
        this.field = field == null ? QuoteField.None : field;
        this.text = text == null ? "" : text;
    }

}
