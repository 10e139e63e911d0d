/*
 * Holds a target, one integer and a kind, and when run applies that integer to the target's views
 * in the way the kind selects. The updates are a range notice and refresh for the page adapter, an
 * image resource, a composite control value, a tint colour, or an input type for password fields.
 * Where a view can be absent it is checked before use, and kinds 5 and above all go to the
 * password case.
 */
package app.ui6;

import android.content.res.ColorStateList;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.forgotpassword.ChangePasswordFragment;
import app.quote2.DetailPanelViews;
import app.quote2.QuoteRowHolder;
import app.quote3.HeaderScreen;
import app.home.WatchlistEditCell;
import app.ui.binding.NumPadLayoutHolder;
import app.ui.click.WelcomeView;

// Posted UI update bound to one owner object and one integer value; the kind selects which update runs.
public final class UiUpdateTask implements Runnable
{
    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                final ItemAdapter adapter = (ItemAdapter)target;
                // Negative values skip the call with the item count; refresh() runs either way.
                if (value > -1)
                {
                    final int count = adapter.items.size();
                    // The range starts at value, and its second number is the whole list size
                    // rather than the rows after value; with 5 items and value 2, the call gets
                    // (2, 5).
                    adapter.changeObserver.onRangeChanged(value, count);
                }
                adapter.refresh();
                break;
            }
            case 1:
            {
                final WelcomeView welcomeView = (WelcomeView)target;
                // value is used as a drawable resource id here and in kind 3.
                final ImageView pageImage = (ImageView)welcomeView.holder.imageView;
                if (pageImage != null)
                    pageImage.setImageResource(value);
                break;
            }
            case 2:
            {
                final HeaderScreen headerScreen = (HeaderScreen)target;
                final RelativeLayout firstContainer = headerScreen.views.firstContainer;
                if (firstContainer != null)
                    headerScreen.views.compositeControl.apply(value, firstContainer);
                break;
            }
            case 3:
            {
                final WatchlistEditCell watchlistEditCell = (WatchlistEditCell)target;
                final ImageView iconView = (ImageView)watchlistEditCell.cellViews.rowView;
                if (iconView != null)
                    iconView.setImageResource(value);
                break;
            }
            case 4:
            {
                final QuoteRowHolder quoteRowHolder = (QuoteRowHolder)target;
                final DetailPanelViews detailPanelViews = quoteRowHolder.views;
                final View indicator = detailPanelViews.indicator;
                if (indicator != null)
                {
                    // The indicator shows only when the row has a sortKey, and its background tint
                    // is set to value as a colour either way.
                    indicator.setVisibility((quoteRowHolder.sortKey != null) ? View.VISIBLE : View.GONE);
                    detailPanelViews.indicator.setBackgroundTintList(ColorStateList.valueOf(value));
                }
                break;
            }
            default:
            {
                final ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment)target;
                final NumPadLayoutHolder loginViews = changePasswordFragment.views;
                final CustEditText emailText = (CustEditText)loginViews.leftView;
                // The left field always becomes a text password field, while the right and bottom
                // fields take value as their input type, so one value switches both at once.
                if (emailText != null)
                    emailText.setInputType((InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
                final CustEditText passwordText = (CustEditText)loginViews.rightView;
                if (passwordText != null)
                    passwordText.setInputType(value);
                final CustEditText confirmPasswordText = (CustEditText)loginViews.bottomView;
                if (confirmPasswordText != null)
                    confirmPasswordText.setInputType(value);
            }
        }
    }

    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Parameters come in the order value, kind, target, unlike the field order, so callers pass
     * the integer first.
     */
    public UiUpdateTask(final int value, final int kind, final Object target)
    {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
