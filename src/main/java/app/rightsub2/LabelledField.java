package app.rightsub2;

import app.data2.QuoteField;

/** One line of the rights subscription ticket: its label and the field whose value it shows. */
public final class LabelledField {
    public final String label;
    public final QuoteField field;

    public LabelledField(String label, QuoteField field) {
        this.label = label == null ? "" : label;
        this.field = field == null ? QuoteField.None : field;
    }
}
