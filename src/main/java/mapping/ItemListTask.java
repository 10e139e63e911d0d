package mapping;

import java.util.ArrayList;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

/**
 * Runnable that puts the order-type names into the equity ticket's type selector, keeping the
 * selector's current choice (kind 9 is the only kind).
 */
public final class ItemListTask implements Runnable {
    public final UCTicketEquityInputView view;
    public final ArrayList<String> items;
    public final int kind;

    public ItemListTask(UCTicketEquityInputView view, ArrayList<String> items, int kind) {
        this.view = view;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object selector = view.views.selectView;
        if (selector instanceof UCTextSelectView) {
            ((UCTextSelectView) selector).setSelections(items);
        }
    }
}
