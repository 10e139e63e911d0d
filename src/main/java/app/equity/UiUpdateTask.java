/*
 * Carries a deferred UI update that a caller builds with a target, two arguments and a kind, to be
 * run later as a Runnable. run casts the target and both arguments to the types that match kind.
 * Kind 0 sets a fragment's left and right section labels, kind 1 fills the password inputs, and
 * kind 2 shows an order's status. Any other kind sets an order-queue cell's volume text. The
 * arguments must match the kind, or the casts in run throw ClassCastException.
 */
package app.equity;

import android.support.v4.media.session.h_2;
import android.widget.TextView;

import app.data2.OrderStatus;
import app.login.WorkspaceFragment;
import app.login2.ChangePasswordViews;
import app.login2.LoginFragment;
import app.model.OrderData;
import app.portfolio3.OrderLabelViews;
import app.portfolio3.OrderRowHolder;
import app.quote.QuoteSnapshot;
import app.res.ColorIds;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.DataListener;
import order.queue.CellViews;
import order.queue.OrderQueueCell;

public final class UiUpdateTask implements Runnable
{
    @Override
    public final void run()
    {
        Object firstArg = this.firstArg;
        Object secondArg = this.secondArg;
        DataListener obj = this.target;
        int kind = this.kind;
        // Unknown kinds fall into the default branch, so its casts also apply to any value other
        // than 0, 1 and 2.
        switch (kind)
        {
        case 0:
            {
                String leftTxt = (String)firstArg;
                String rightTxt = (String)secondArg;
                EquityHkFragment f = (EquityHkFragment)obj;

                // Style the labels with a drop-down arrow when popups are used
                boolean showDrawableIndicator = WorkspaceFragment.sUsePopup;
                
                final EquityViews views = f.views;
                // When popups are in use, both labels get the section text colour and a down-arrow
                // image. The text below is set in either case.
                if (showDrawableIndicator)
                {
                    // apply state to views
                    final int labelTxt = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION);
                    int hspace = UiUtil.toPixels(35);
                    int arwWidth = UiUtil.toPixels(35);
                    int arwId = UiUtil.getImageId(ColorIds.IMG_ARROW_DOWN_N);

                    if (views.leftLabel != null)
                    {
                        views.leftLabel.setTextColor(labelTxt);
                        h_2.setCompoundImages(views.leftLabel, hspace, arwWidth, 0, arwId);
                    }
                    if (views.rightLabel != null)
                    {
                        views.rightLabel.setTextColor(labelTxt);
                        h_2.setCompoundImages(views.rightLabel, hspace, arwWidth, 0, arwId);
                    }
                }

                if (views.leftLabel != null)
                    views.leftLabel.setText(leftTxt);

                if (views.rightLabel != null)
                    views.rightLabel.setText(rightTxt);
                break;
            }

        case 1:
            {
                String oldPwd = (String)firstArg;
                String newPwd = (String)secondArg;
                LoginFragment f = (LoginFragment)obj;
                ChangePasswordViews views = f.views;

                TextView oldInput = views.oldPasswordInput;
                if (oldInput != null)
                {
                    // A null password is written as "", so the input is cleared rather than given
                    // null.
                    if (oldPwd == null)
                        oldPwd = "";
                    oldInput.setText(oldPwd);
                }

                TextView newInput = views.newPasswordInput;
                if (newInput != null)
                {
                    if (newPwd == null)
                        newPwd = "";
                    newInput.setText(newPwd);
                }
                break;
            }

        // Target is an OrderRowHolder; the arguments are an OrderStatus and an OrderData. order
        // must not be null when the status label exists, because order.side is read.
        case 2:
            {
                OrderStatus status = (OrderStatus)firstArg;
                OrderData order = (OrderData)secondArg;
                OrderRowHolder f = (OrderRowHolder)obj;
                OrderLabelViews views = f.labels;
                if (views.status != null)
                {
                    String statusTxt = ValueFormatter.formatStatus(status, false);
                    views.status.setText(statusTxt);
                    PriceColorizer.colorizeOrderStatus(status, views.status, order.side, false);
                }
                break;
            }

        // firstArg is the volume text and secondArg a QuoteSnapshot. lastQuote must not be null
        // when the volume view exists, because lastQuote.value is read.
        default:
            {
                String volText = (String)firstArg;
                QuoteSnapshot lastQuote = (QuoteSnapshot)secondArg;
                OrderQueueCell f = (OrderQueueCell)obj;

                CellViews views = f.cellViews;
                if (views.volumeView != null)
                {
                    views.volumeView.setText(volText);
                    TextStyle style  = TextStyle.ValSub;

                    double value = lastQuote.value;
                    // Colours the volume by the snapshot's value. The cell's flashEnabled flag is
                    // passed through as well.
                    PriceColorizer.colorizeView(views.volumeView, style, value, f.flashEnabled);
                }
                break;
            }
        }
    }

    /**
     * Stores its arguments unchanged. Nothing is checked until run, when they are cast according
     * to kind.
     */
    public UiUpdateTask(DataListener obj, Object firstArg, Object secondArg, int kind)
    {
        this.kind = kind;
        this.target = obj;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public final int kind;
    public final DataListener target;
    public final Object firstArg;
    public final Object secondArg;
}
