/*
 * Pairs a quote field type, starting at None, with an initially empty item list.
 */
package app.velnebex;

import java.util.ArrayList;

import app.data2.QuoteField;

public final class TicketState {
    public QuoteField type = QuoteField.None;
    public final ArrayList items;

    public TicketState() {
        this.items = new ArrayList();
    }
}
