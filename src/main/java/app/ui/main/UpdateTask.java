/*
 * Runnable whose kind, fixed by the chosen constructor, selects the job: kind 0 removes the top
 * fragment of MainActivity and reveals the one below, kind 1 writes text into the symbol search
 * value label. run casts the untyped target and arg back to the types that constructor took.
 * Cleanup and refresh of the fragments involved are posted as further Runnables.
 */
package app.ui.main;

import android.support.v4.media.session.h_2;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.login.WorkspaceFragment;
import app.res.AnimRes;
import app.res.ColorIds;
import app.symbolsearch.RowViews;
import app.symbolsearch.SymbolSearchFragment;
import app.text.UiUtil;
import app.ui6.ViewUpdateTask;

import java.util.List;

public final class UpdateTask implements Runnable {

  public final int kind;
  public final Object target;
  public final Object arg;
  public final boolean animate;

  public UpdateTask(SymbolSearchFragment target, boolean animate, String arg) {
    this.kind = 1;
    this.target = target;
    this.animate = animate;
    this.arg = arg;
  }

  public UpdateTask(MainActivity target, Fragment arg, boolean animate) {
    this.kind = 0;
    this.target = target;
    this.arg = arg;
    this.animate = animate;
  }

  @Override
  public void run() {

    // kind is only ever 0 or 1, set by the constructors; the default branch serves kind1.
    switch (this.kind) {
      case 0:
        kind0(this.animate, (Fragment) this.arg, (MainActivity) this.target);
        break;
      default:
        kind1(this.animate, (String) this.arg, (SymbolSearchFragment) this.target);
    }

  }

  // Removes the top fragment (if it is the given one) and reveals the one below it
  private static void kind0(boolean animate, Fragment fragment, MainActivity mainActivity) {

      FragmentManager fm1 = mainActivity.getSupportFragmentManager();
      List fragmentList = fm1.getFragments();
      int size = fragmentList.size();

      // At least two fragments are needed: one to remove and one below it to reveal.
      if(size > 1) {

        boolean match1;
        Fragment topFragment = null;
        int index = fragmentList.size();
        if(index == 0) {
          match1 = true;
        }
        else {
          match1 = false;
        }
        if(!match1) {
          topFragment = (Fragment) fragmentList.get(index - 1);
        }
        // Example: three fragments give the top at index 2 and previousFragment at index 1.
        int secondTop = size - 2;
        Fragment previousFragment = (Fragment) fragmentList.get(secondTop);

        // A null fragment means remove whatever is on top; otherwise nothing happens unless the
        // given fragment is the top one.
        if(fragment == null || (match1 = (fragment == topFragment))) {

          // Take care of the current screen
          UiUtil.runOnUiThread(new FragmentRemoveTask(
              mainActivity, topFragment, false
          ));

          mainActivity.popPending();
          boolean commitFlag = false;
          mainActivity.onBackPressed();
          BackStackRecord transaction = new BackStackRecord(fm1);
          // Animations are set before remove so they attach to that operation: slide in from the
          // left, out to the right.
          if(animate) {
            transaction.setCustomAnimations(
                AnimRes.slide_in_left,
                AnimRes.slide_out_right
            );
          }

          transaction.remove(topFragment);

          transaction.commitInternal(commitFlag);
          if(animate) {
            // Only animated pops post a ViewUpdateTask for the revealed fragment.
            UiUtil.runOnUiThread(new ViewUpdateTask(previousFragment, true, 1));
          }
        }
      }


  }

  // Shows the text in the value label, colored by the flag and the popup mode
  private static void kind1(boolean highlighted, String text, SymbolSearchFragment symbolSearchFragment) {
    // Example: highlighted with popup mode off gives FGCOLOR_TEXT_BLACK and a white header; popup
    // mode replaces both text colors and skips the background.
    int color = highlighted ? ColorIds.FGCOLOR_TEXT_BLACK : ColorIds.FGCOLOR_TEXT_GRAY;
    if(WorkspaceFragment.sUsePopup) {
      color = highlighted ? ColorIds.FGCOLOR_TEXT_VAL : ColorIds.FGCOLOR_TEXT_VAL_SUB;
    }

    RowViews rowViews = symbolSearchFragment.viewHolder5;
    TextView valueLabel = rowViews.valueLabel;
    if(valueLabel != null) {
      valueLabel.setText(text);
      rowViews.valueLabel.setTextColor(UiUtil.getColor(color));
      // The TC box's own ground (the title picture lies beneath it): the edit ground under the grey
      // hint, white under a typed code.
      if(!WorkspaceFragment.sUsePopup) {
        h_2.setStateBackgroundColor(rowViews.headerRow, UiUtil.getColor(highlighted ? ColorIds.BGCOLOR_VIEW_DEF_WHITE : ColorIds.BGCOLOR_EDIT_DEF), 4);
      }
    }
  }

}
