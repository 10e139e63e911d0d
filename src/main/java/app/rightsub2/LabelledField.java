package app.rightsub2;

import app.data2.QuoteField;

/** One line of the rights subscription ticket: its label and the field whose value it shows (a row of the confirm list, read from the ticket). */
public final class LabelledField extends ConfirmField {
    public final QuoteField field;

    public LabelledField(String label, QuoteField field) {
        super(field, 1, label);
        this.field = fieldType;
    }
}
