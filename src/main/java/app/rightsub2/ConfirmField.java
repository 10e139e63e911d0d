package app.rightsub2;

import app.data2.QuoteField;

/** One row of the rights subscription confirm list: the field, where its value comes from, its label. */
public class ConfirmField {

    public final QuoteField fieldType;
    /** 0 the entitlement, 1 the ticket, 2 the account balance. */
    public final int sourceType;
    public final String label;

    public ConfirmField(QuoteField fieldType, int sourceType, String label) {
        this.fieldType = fieldType != null ? fieldType : QuoteField.None;
        this.sourceType = sourceType;
        this.label = label != null ? label : "";
    }

    public ConfirmField(QuoteField fieldType, String label) {
        this(fieldType, 0, label);
    }
}
