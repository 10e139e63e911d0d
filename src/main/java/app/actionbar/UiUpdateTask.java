/*
 * Applies one UI change, chosen by kind, to objects handed over at construction. The changes are
 * renaming views through ViewNames, filling a search row's labels, setting a text or background,
 * showing formatted quote text or filling a login header. Any other kind replaces an
 * OrderAdapter's two lists. The owner, items and extra must have the types the chosen branch casts
 * to.
 */
package app.actionbar;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import core.ViewNames;
import data.ColorAwareView;
import app.stocksearch2.ResultRowController;
import app.albetia.LoginBaseFragment;
import orders.OrderAdapter;
import app.quote.QuoteDetailFragment;
import app.quote3.ItemViews;

import java.util.ArrayList;
import java.util.Map;

public final class UiUpdateTask implements Runnable
{
    public final int    kind;
    public final Object owner;
    public final Object items;
    public final Object extra;

    public UiUpdateTask (final Object source, final Object first, final Object second, final int type)
    {
        kind  = type;
        owner = source;
        items = first;
        extra = second;
    }

    @Override
    @SuppressWarnings ("unchecked")
    public final void run ()
    {
        switch (kind)
        {
            case 1:
            {
                final ArrayList<View> list = (ArrayList<View>) items;

                final int size = list.size ();
                for (int i = 0; i < size; i++)
                {
                    final View view = list.get (i);
                    // Views without a current name are skipped.
                    final String oldName = ViewNames.getName (view);
                    if (oldName == null) continue;
                    //-- the new name is the key whose value is the view's current name
                    String newName = null;
                    final Map<String, String> map = (Map<String, String>) extra;
                    // Reverse lookup: the first key in the map's iteration order whose value
                    // equals the old name becomes the new name, so with a map from a to b, a view
                    // named b is renamed a. With no match, null is passed to setName.
                    for (Map.Entry<String, String> e : map.entrySet())
                        if (oldName.equals (e.getValue()))
                        { newName = e.getKey();
                          break;
                        }
                    //---------------------------------------------------
                    ViewNames.setName (view, newName);
                }
                break;
            }
            case 2:
            {
                // A search result row's own labels: the code, then the name.
                ItemViews holder = ((ResultRowController) owner).rowHolder;
                // The value label is set only when the title label exists; both arguments must be
                // Spannable.
                if (holder.titleLabel != null)
                {
                    holder.titleLabel.setText ((Spannable) items);
                    holder.valueLabel.setText ((Spannable) extra);
                }
                break;
            }
            case 3:
            {
                TextView view = (TextView) items;
                if (view != null)
                {
                    String text = (String) extra;
                    // A null text shows as an empty string.
                    view.setText (text==null ? "" : text);
                }
                break;
            }
            case 4:
            {
                View view = (View) items;
                if (view != null)
                {
                    Drawable drawable = (Drawable) extra;
                    // A null drawable is passed on, which clears the view's background.
                    view.setBackground (drawable);
                }
                break;
            }
            case 5:
            {
                TextView    view    = (TextView)    items;
                ColorAwareView cview = (ColorAwareView) extra;
                // The text is formatted in the owner's language setting; a missing value shows as
                // empty.
                if (view != null)
                    view.setText ((cview==null) ? "" : cview.formatter.format (((QuoteDetailFragment) owner).settings.language));
                break;
            }
            case 6:
            {
                LoginBaseFragment frag = (LoginBaseFragment) owner;
                // Each header label is set only when it is present.
                if (frag.headerViews.titleText != null) frag.headerViews.titleText.setText ((String) items);
                if (frag.headerViews.messageText != null) frag.headerViews.messageText.setText ((String) extra);
                break;
            }
            default:
            {
                OrderAdapter adapter = (OrderAdapter) owner;
                adapter.leftItems.clear();
                // Both lists must be non-null, since addAll throws on null; the adapter is
                // notified only after both sides are replaced.
                adapter.leftItems.addAll((ArrayList) items);
                adapter.rightItems.clear();
                adapter.rightItems.addAll((ArrayList) extra);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
