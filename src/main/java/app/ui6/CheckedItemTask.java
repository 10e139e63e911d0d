/*
 * Holds a target, a position, a flag and a kind for a deferred run. Kind 0 checks or unchecks one
 * row of a table view's list, and every other kind passes the same position and flag to a welcome
 * screen's pager when it exists.
 */
package app.ui6;

import android.support.v4.media.TableScreenViews;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import app.welcome.WelcomeFragment;

// Posted update of a list's checked item or a pager's current position, selected by kind.
public final class CheckedItemTask implements Runnable
{
    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                final TableScreenViews tableHelper = ((CustTableBaseView)target).listHolder;
                // The row changes only when the holder and its list exist and position lies from 0
                // to count minus 1; with 5 rows, position 4 is applied while 5 or -1 is ignored.
                if ((tableHelper != null) && (tableHelper.a != null) && (position > -1) && (position < ((CustListView)tableHelper.a).getCount()))
                    ((CustListView)tableHelper.a).setItemChecked(position, checked);
                break;
            }
            default:
            {
                final ViewPager2 pager = (ViewPager2) ((WelcomeFragment)target)._views.viewPager;
                if (pager != null)
                    pager.c(position, checked);
                break;
            }
        }
    }

    public final Object target;
    public final int position;
    public final boolean checked;
    public final int kind;

    public CheckedItemTask(final Object target, final int position, final boolean checked, final int kind)
    {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.checked = checked;
    }
}
