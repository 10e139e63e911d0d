/*
 * Runnable that sets a TextView's text and colours it by a Double value; the constructor fixes the
 * style to TextStyle.UpDownVal whatever the caller wants. A null text is shown as an empty string
 * and a null value skips colouring.
 */
package app.ui.base;

import android.view.View;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

public final class TextUpdateTask
        implements Runnable
{
    public final View view;
    public final String text;
    public final TextStyle mode;
    public final Object value;
    public final boolean animate;

    @Override
    public final void run()
    {
        if(view != null)
        {
            if (view instanceof TextView)
                ((TextView) view).setText(text == null ? "" : text);
            if(mode != TextStyle.None && value != null)
                PriceColorizer.colorizeView(view, mode, value, animate);
        }
    }

    public TextUpdateTask(TextView tv, String s, Double d, boolean ac)
    {
        mode = TextStyle.UpDownVal;
        view = tv;
        text = s;
        value = d;
        animate = ac;
    }

}
