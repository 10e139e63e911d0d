/*
 * Runs one small UI change chosen by an action code, and is handed to UiHelper.runOnUi by
 * NewsContentFragment. The action fixes both the branch and the type that target is cast to, and
 * value is that branch's argument: an image id, a view mode, a page count or a visibility. A
 * target of the wrong type for its action ends in a ClassCastException when run.
 */
package app.news;

import android.view.View;
import android.widget.ImageView;

import app.equity3.TabSelectionListener;
import app.forgotpassword.OtpFragment;
import app.velnotor.VelnoTorFragment;
import app.portfolio3.PortfolioEquityFragment;
import app.quote.view.SettingViewHolder;
import app.table.BaseRowView;
import app.trade.amend.AmendOrderFragment2;
import app.ui.pager.ViewPagerHolder;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;

//////////////////////////////////////////////////////////////////////////////

public final class UiUpdateTask implements Runnable
{
  public final int action;
  public final Object target;
  /**
   * Not final because action 2 sets it to 1, so running the same task again does not select a row
   * again.
   */
  public int value;

  //////////////////////////////////////////////////////////////////////////////

  public UiUpdateTask(int value, int action, Object target)
  {
    this.action = action;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void run()
  {
    switch (action)
    {
      case 0: // news content header image
      {
        ImageView view = ((NewsContentFragment) target).views.logoImage;
        if (view != null)
        {
          view.setImageResource(value);
        }
        break;
      }

      case 1: // portfolio equity content view mode
      {
        // The target is a TabSelectionListener whose owner is the portfolio fragment that receives
        // the mode.
        PortfolioEquityFragment target = (PortfolioEquityFragment) ((TabSelectionListener) this.target).owner;
        target.setViewMode(value);
        break;
      }

      case 2: // select the first row only once
      {
        BaseRowView target = (BaseRowView) this.target;
        if (value == 0)
        {
          value = 1;
          target.select(0);
        }
        break;
      }

      case 3: // index constituents page indicator
      {
        VelnoTorFragment target = (VelnoTorFragment) this.target;
        CustPageIndicator view = target.views.pageIndicator;
        if (view != null)
        {
          view.setItemCount(value);
        }

        // With fewer than two pages the pager is also reset to the first page.
        if (value < 2)
        {
          ViewPagerHolder pager = target.views.pager;
          if (pager != null)
          {
            pager.setCurrentItem(0);
          }
        }
        break;
      }

      case 4: // otp view mode
      {
        OtpFragment target = (OtpFragment) this.target;
        View view = (CustButton) target.views.dateFromValue;
        SettingViewHolder views = target.views;
        if (view != null)
        {
          // The date-from button is enabled only outside soft-token mode, with value 0 or less and
          // the fragment not busy; soft-token mode hides it and shows dateToCaption instead.
          view.setEnabled(!target.isSoftTokenMode() && value <= 0 && !target.busy);
          ((CustButton) views.dateFromValue).setVisibility(target.isSoftTokenMode() ? View.INVISIBLE : View.VISIBLE);
        }

        view = (CustButton) views.dateToCaption;
        if (view != null)
        {
          view.setVisibility(target.isSoftTokenMode() ? View.VISIBLE : View.INVISIBLE);
        }
        break;
      }

      // Any action other than 0 to 4 lands here, and value goes to setVisibility, so it must be
      // View.VISIBLE, INVISIBLE or GONE.
      default: // overlay visibility
      {
        AmendOrderFragment2 target = (AmendOrderFragment2) this.target;
        View view = target.views.overlay;
        if (view != null)
        {
          view.setVisibility(value);
        }
        break;
      }
    }
  }
}
