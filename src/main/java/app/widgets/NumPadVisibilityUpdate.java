/*
 * Runnable that shows or hides three of a number pad's buttons using flags fixed at construction.
 * A hidden button gets GONE, so it frees its space.
 */
package app.widgets;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public final class NumPadVisibilityUpdate implements Runnable
{
    public void run() 
    {
        // Show or hide the pad's buttons
        final PadViewHolder holder = pad.holder;

        if (holder == null)
            return;

        View vView;
        // showFirst drives fourthButton, not firstButton. firstButton is left as it is.
        vView = holder.fourthButton;

        if (vView != null)
            vView.setVisibility(showFirst ? View.VISIBLE : View.GONE);

        vView = pad.holder.secondButton;

        if (vView != null)
            vView.setVisibility(showSecond ? View.VISIBLE : View.GONE);

        vView = pad.holder.thirdButton;

        if (vView != null)
            vView.setVisibility(showThird ? View.VISIBLE : View.GONE);
    }

    public NumPadVisibilityUpdate (NumPadView view, boolean visible0, boolean visible1, boolean visible2)
    {
        this.pad = view;

        this.showFirst = visible0;
        this.showSecond = visible1;
        this.showThird = visible2;
    }

    public final NumPadView pad;
    public final boolean showFirst;
    public final boolean showSecond;
    public final boolean showThird;
}
