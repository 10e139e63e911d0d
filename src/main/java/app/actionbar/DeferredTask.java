package app.actionbar;

import java.util.ArrayList;

import app.quote.Quote2;
import app.model.OrderData;
import panel.Panel;
import app.order.view.TransactionAdapter;

/**
 * Work run later, chosen by kind. Kind 1 shows an order on a panel. Any other kind replaces both
 * adapter lists.
 */
public final class DeferredTask implements Runnable
{
    public final int    kind;
    public final Object owner;
    public final Object items;
    public final Object extra;

    public DeferredTask (final Object source, Cloneable list1, Cloneable list2, final int type)
    {
        final int ntype = type;
        kind  = ntype;
        owner = source;
        items = list1;
        extra = list2;
    }

    @Override
    @SuppressWarnings ("unchecked")
    public final void run ()
    {
        switch (kind)
        {
            case 1:
            {
                final Panel  panel = (Panel) owner;
                OrderData   newData = (OrderData) items;
                Quote2      oldData = (Quote2)    extra;
                panel.orderView.showOrder (newData, oldData, panel.mode);
                break;
            }
            default:
            {
                final TransactionAdapter adapter = (TransactionAdapter) owner;
                ArrayList list1 = (ArrayList) items;
                ArrayList list2 = (ArrayList) extra;
                //--
                adapter.leftItems.clear ();
                adapter.rightItems.clear ();
                if (list1 != null && list1.size () > 0)
                    adapter.leftItems.addAll (list1);
                if (list2 != null && list2.size () > 0)
                    adapter.rightItems.addAll (list2);
                adapter.refresh ();
                break;
            }
        }
    }
}
