/*
 * Runnable that sets a view's text and then colours it in the given TextStyle;
 * ListCellHolder.showText posts it through UiUtil.post. A null text is shown as an empty string, a
 * view that is not a TextView is only coloured, and TextStyle.None skips colouring.
 */
package app.ui.base;

import android.view.View;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

public final class TextUpdate
        implements Runnable
{
    public final View view;
    public final String text;
    public final TextStyle mode;
    public final boolean animate;

    @Override
    public final void run()
    {
        if(view != null)
        {
            if (view instanceof TextView)
                ((TextView) view).setText(text == null ? "" : text);
            if(mode != TextStyle.None)
                PriceColorizer.colorizeView(view, mode, null, animate);
        }
    }

    public TextUpdate(TextView tv, String s, TextStyle ts, boolean ac)
    {
        view = tv;
        text = s;
        mode = ts;
        animate = ac;
    }
}
