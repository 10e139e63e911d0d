/*
 * Runnable that carries one of two deferred UI updates, chosen by kind: kind 0 colours a view in
 * the given TextStyle, passing flag to PriceColorizer, and any other kind sets the market label of
 * a WatchlistFragment's symbol row and shows or hides it. target and value are cast to different
 * types per kind, so a caller must pair kind with matching objects or run throws a
 * ClassCastException.
 */
package app.ui.base;

import android.view.View;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

import watchlist.WatchlistHolder;
import app.watchlist.WatchlistFragment;

public final class DispatchTask
        implements Runnable
{
    public final int kind;
    public final Object target;
    public final Object value;
    public final boolean flag;

    @Override
    public final void run()
    {
        switch(kind)
        {
            case 0:
            {
                View tv = (View)target;
                TextStyle mode = (TextStyle)value;
                // TextStyle.None means no colouring, so nothing is done.
                if (tv != null && mode != TextStyle.None)
                    PriceColorizer.colorizeView(tv, mode, flag, false);
                return;
            }

            default:
            {
                WatchlistFragment fragment = (WatchlistFragment)target;
                String s = (String)value;
                // The status text of this kind is the market label of the symbol row.
                TextView tv = fragment.viewHolder13.marketText;
                if(tv != null)
                {
                    tv.setText(s);
                    // flag true shows the label; false sets it to GONE, so it takes no space.
                    int visibility = View.GONE;
                    if(flag) visibility = View.VISIBLE;
                    tv.setVisibility(visibility);
                }
                return;
            }
        }
    }

    public DispatchTask(int kind, Object target, Object value, boolean flag)
    {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.flag = flag;
    }
}
