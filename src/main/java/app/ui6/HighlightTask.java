/*
 * Runs one of two updates, chosen by the constructor used. Kind 0 sends a one-time scroll
 * notification for a horizontal scroll view, and kind 1 updates the highlights of the three edit
 * fields of an order form. The three boolean fields are public and mutable, and kind 0 also uses
 * them as its own run state.
 */
package app.ui6;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import app.trade.amend.AmendOrderFragment2;
import app.trade.amend.EditFormViews;

// Posted task bound to one owner object: a scroll notification for a scroll view,
// or the highlight state of the three edit fields of an order form.
public final class HighlightTask implements Runnable
{
    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                // The first run turns highlightFirst off and highlightSecond on, so running the
                // same instance again does nothing unless a caller resets the flags. The listener
                // receives the linked view with a delta of 0.
                if (highlightFirst && !highlightThird)
                {
                    highlightFirst = false;
                    highlightSecond = true;

                    final CustHorizontalScrollView scrollView = (CustHorizontalScrollView)target;
                    final ScrollListener scrollListener = scrollView.scrollListener;
                    if (scrollListener != null)
                        scrollListener.onScrolled(scrollView.linkedView, 0);
                }
                break;
            }
            default:
            {
                final AmendOrderFragment2 orderFragment2 = (AmendOrderFragment2)target;
                final EditFormViews editFormViews = orderFragment2.views;
                // Each field that is present takes its flag as its highlight and is deactivated
                // when the flag is false. For (true, false, false), the price field stays
                // highlighted while quantity and PIN are unhighlighted and deactivated.
                if (editFormViews.priceEdit != null)
                {
                    editFormViews.priceEdit.setHighlight(highlightFirst);
                    if (!highlightFirst)
                        editFormViews.priceEdit.deactivate();
                }
                if (editFormViews.qtyEdit != null)
                {
                    editFormViews.qtyEdit.setHighlight(highlightSecond);
                    if (!highlightSecond)
                        editFormViews.qtyEdit.deactivate();
                }
                if (editFormViews.pinEdit != null)
                {
                    editFormViews.pinEdit.setHighlight(highlightThird);
                    if (!highlightThird)
                        editFormViews.pinEdit.deactivate();
                }
            }
        }
    }

    public final Object target;
    public boolean highlightFirst;
    public boolean highlightSecond;
    public boolean highlightThird;
    public final int kind;

    /**
     * Starts armed for one notification: first set, second and third clear.
     */
    public HighlightTask(final CustHorizontalScrollView target)
    {
        this.kind = 0;
        this.target = target;
        this.highlightFirst = true;
        this.highlightSecond = false;
        this.highlightThird = false;
    }

    public HighlightTask(final AmendOrderFragment2 target, final boolean highlightFirst, final boolean highlightSecond, final boolean highlightThird)
    {
        this.kind = 1;
        this.target = target;
        this.highlightFirst = highlightFirst;
        this.highlightSecond = highlightSecond;
        this.highlightThird = highlightThird;
    }
}
