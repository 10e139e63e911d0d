/*
 * Shows or hides two optional rows and adjusts the layout that depends on them. Kind 0 works on
 * the amend fragment: it toggles its two rows and re-anchors belowView under the last visible row.
 * Any other kind works on a TicketFragment: it toggles the balance and power rows and recomputes
 * the container height from a base plus the visible rows' heights. The new height is written only
 * when it differs from the fragment's cachedState. The owner must match the kind or the cast
 * throws ClassCastException.
 */
package app.cancelorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.login.WorkspaceFragment;
import app.quote.list.InputViews;
import app.quote.list.TicketFragment;
import app.text.UiUtil;

public final class VisibilityUpdater implements Runnable {
   public final int kind;
   public final boolean secondVisible;
   public final boolean firstVisible;
   public final WorkspaceFragment owner;

   public VisibilityUpdater(WorkspaceFragment owner, boolean firstVisible, boolean secondVisible, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.firstVisible = firstVisible;
      this.secondVisible = secondVisible;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         AmendOrderFragment fragment = (AmendOrderFragment)this.owner;
         // The anchor starts as anchorView, so with both rows hidden belowView sits directly below
         // anchorView.
         int anchorId = fragment.views.anchorView.getId();
         AmendOrderViews views = fragment.views;
         if(views.firstRow != null) {
            View firstRow = views.firstRow;
            int firstVisibility;
            if(this.firstVisible) {
               // A hidden row is GONE, so it takes no space.
               firstVisibility = View.VISIBLE;
            } else {
               firstVisibility = View.GONE;
            }

            firstRow.setVisibility(firstVisibility);
            // The second row is checked after the first, so when both are visible the second row
            // becomes the anchor.
            if(this.firstVisible) {
               anchorId = views.firstRow.getId();
            }
         }

         if(views.secondRow != null) {
            View secondRow = views.secondRow;
            int secondVisibility;
            if(this.secondVisible) {
               secondVisibility = View.VISIBLE;
            } else {
               secondVisibility = View.GONE;
            }

            secondRow.setVisibility(secondVisibility);
            if(this.secondVisible) {
               anchorId = views.secondRow.getId();
            }
         }

         // place the view below the last visible row
         if(views.belowView != null) {
            ((RelativeLayout.LayoutParams)views.belowView.getLayoutParams()).addRule(RelativeLayout.BELOW, anchorId);
         }
         break;
      default:
         TicketFragment ticketFragment = (TicketFragment)this.owner;
         InputViews inputViews = ticketFragment.views;
         int extraHeight;
         // A hidden row, or one whose layout params are null, adds 0 to the extra height.
         if(inputViews.balanceRow != null) {
            View balanceRow = inputViews.balanceRow;
            int balanceVisibility;
            if(this.firstVisible) {
               balanceVisibility = View.VISIBLE;
            } else {
               balanceVisibility = View.GONE;
            }

            balanceRow.setVisibility(balanceVisibility);
            ViewGroup.LayoutParams balanceParams = inputViews.balanceRow.getLayoutParams();
            int balanceHeight;
            if(this.firstVisible && balanceParams != null) {
               balanceHeight = balanceParams.height;
            } else {
               balanceHeight = 0;
            }

            extraHeight = balanceHeight + 0;
         } else {
            extraHeight = 0;
         }

         // If powerRow is null, the extra height stays at whatever the balance row gave.
         if(inputViews.powerRow != null) {
            View powerRow = inputViews.powerRow;
            int powerVisibility;
            if(this.secondVisible) {
               powerVisibility = View.VISIBLE;
            } else {
               powerVisibility = View.GONE;
            }

            powerRow.setVisibility(powerVisibility);
            ViewGroup.LayoutParams powerParams = inputViews.powerRow.getLayoutParams();
            int powerHeight;
            if(this.secondVisible && powerParams != null) {
               powerHeight = powerParams.height;
            } else {
               powerHeight = 0;
            }

            extraHeight += powerHeight;
         }

         int baseHeight;
         // sIsLoading picks which base value is used before 50 is subtracted and the result is
         // resolved.
         if(WorkspaceFragment.sIsLoading) {
            baseHeight = 650;
         } else {
            baseHeight = 560;
         }

         // Example: not loading, balance row visible with height 80, power row hidden gives
         // UiUtil.resolve(510) + 80. The row heights are added after resolve, as raw layout-param
         // values.
         int totalHeight = UiUtil.resolve(baseHeight - 50) + extraHeight;
         boolean changed;
         // cachedState is updated as soon as the total differs, so a second run with the same
         // total changes nothing.
         if(ticketFragment.cachedState != totalHeight) {
            ticketFragment.cachedState = totalHeight;
            changed = true;
         } else {
            changed = false;
         }

         if(changed) {
            View container = ticketFragment.viewHolder.container;
            ViewGroup.LayoutParams containerParams = null;
            // cachedState is updated even when the container or its params are null, so a later
            // run with the same total does not try again.
            if(container != null) {
               containerParams = container.getLayoutParams();
            }

            if(containerParams != null) {
               containerParams.height = totalHeight;
            }
         }
      }

   }
}
