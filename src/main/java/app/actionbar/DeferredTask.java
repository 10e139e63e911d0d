/*
 * Runs one of three deferred UI updates, chosen by kind, on objects handed over at construction.
 * Kind 1 shows an order on a panel, and kind 15 moves the account page's check marks to the
 * current client. Every other kind replaces both item lists of a TransactionAdapter and refreshes
 * it. The owner, items and extra must have the types the chosen branch casts to.
 */
package app.actionbar;

import java.util.ArrayList;

import app.quote.Quote2;
import app.model.OrderData;
import panel.Panel;
import app.order.view.TransactionAdapter;
import app.settings3.AccountSelectSettingFragment;
import com.taltelin.mobilecore.customctrl.NotationView;

public final class DeferredTask implements Runnable
{
    public final int    kind;
    public final Object owner;
    public final Object items;
    public final Object extra;

    /**
     * List arguments are stored as plain objects; the default branch reads them back as
     * ArrayLists.
     */
    public DeferredTask (final Object source, Cloneable list1, Cloneable list2, final int type)
    {
        kind  = type;
        owner = source;
        items = list1;
        extra = list2;
    }

    /** Work on one screen only (kind 15: the account settings page's check marks). */
    public DeferredTask (final int type, final Object source)
    {
        kind  = type;
        owner = source;
        items = null;
        extra = null;
    }

    @Override
    @SuppressWarnings ("unchecked")
    public final void run ()
    {
        switch (kind)
        {
            case 1:
            {
                // The panel shows the new order data beside the older quote, in its current mode.
                final Panel  panel = (Panel) owner;
                OrderData   newData = (OrderData) items;
                Quote2      oldData = (Quote2)    extra;
                panel.orderView.showOrder (newData, oldData, panel.mode);
                break;
            }
            case 15:
            {
                // The current client id moved: only the check marks follow it, the rows stay.
                final AccountSelectSettingFragment page = (AccountSelectSettingFragment) owner;
                final String current = page.preferences.currentClientId;
                // Holding the groups lock keeps other code that locks the same list from changing
                // it during the pass.
                synchronized (page.groups)
                {
                    // Walks only as far as the shorter list, so surplus marks or ids are ignored.
                    // A mark is visible only for a non-empty id equal to the current client: with
                    // ids A and B and current B, the first is hidden and the second shown.
                    for (int i = 0; i < page.notationViews.size () && i < page.groups.size (); i++)
                    {
                        final NotationView mark = page.notationViews.get (i);
                        final String id = page.groups.get (i);
                        if (mark != null)
                            mark.setVisibility (id != null && id.length () > 0 && id.equals (current)
                                    ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
                    }
                }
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
