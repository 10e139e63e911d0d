/*
 * Two hooks that take the OrderDetailsFragment: one for entered text and one for a chosen
 * OrderData entry.
 */
package app.order.instr;

import app.model.OrderData;

public interface PanelCallback
{
    boolean onTextEntered(OrderDetailsFragment panel, String text);

    boolean onEntrySelected(OrderDetailsFragment panel, OrderData entry);
}
