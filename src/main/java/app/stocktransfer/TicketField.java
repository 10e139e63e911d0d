package app.stocktransfer;

import app.data2.QuoteField;

/** One line of the transfer ticket's confirm list: the field it shows and its label text. */
public class TicketField {

    public final QuoteField valueType;
    public final String text;

    public TicketField(QuoteField valueType, String text) {
        this.valueType = valueType != null ? valueType : QuoteField.None;
        this.text = text != null ? text : "";
    }
}
