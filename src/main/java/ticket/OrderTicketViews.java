package ticket;

import android.view.View;

/** The order ticket's order table that its posted layout task sizes; the ticket's BrokerListFetcher is one, with the rest of its views. */
public class OrderTicketViews {
    public com.taltelin.mobilecore.workspace.core.table.TableBaseView orderTable;

    public OrderTicketViews() {
    }

    public OrderTicketViews(Object marker) {
    }
}
