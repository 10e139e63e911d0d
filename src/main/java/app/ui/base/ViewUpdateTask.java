/*
 * Runnable that writes a text into a view and colours it with PriceColorizer by a value, in one of
 * two ways chosen by kind, with flag handed to colorizeView as its last argument. Kind 0, the one
 * ListCellHolder.showValue posts, checks each step: no view means nothing happens, a null text is
 * shown as empty, and colouring needs a TextStyle other than None and a non-null value. Any other
 * kind casts view to TextView and value to Number, then sets and colours without any check.
 */
package app.ui.base;

import android.view.View;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

import pricing.PriceFlags;

public final class ViewUpdateTask
        implements Runnable
{
    public final int kind;
    public final View view;
    public final String text;
    public final TextStyle mode;
    public final Object value;
    public final boolean flag;

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                if(view != null)
                {
                    if(view instanceof TextView)
                        ((TextView) view).setText(text == null ? "" : text);
                    if(mode != TextStyle.None &&  value != null)
                        PriceColorizer.colorizeView(view, mode, value, flag);
                }
                return;
            }

            default:
            {
                TextView tv = (TextView)view;
                Number val = (Number)value;
                boolean enabled = PriceFlags.enabled;
                tv.setText(text);
                PriceColorizer.colorizeView(tv, mode, val, flag);
                return;
            }
        }
    }

    public ViewUpdateTask(View view, String s0, TextStyle mode, Object value, boolean flag, int kind)
    {
        this.kind = kind;
        this.view = view;
        text = s0;
        this.mode = mode;
        this.value = value;
        this.flag = flag;
    }
}
