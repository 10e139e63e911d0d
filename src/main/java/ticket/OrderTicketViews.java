package ticket;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class OrderTicketViews {
    public com.taltelin.mobilecore.workspace.core.table.TableBaseView orderTable;

    public OrderTicketViews() {
    }

    public OrderTicketViews(Object marker) {
    }
}
