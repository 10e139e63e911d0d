/*
 * Runnable whose kind, fixed at construction, picks one of two screens and casts target to it, so
 * a target of the other type throws ClassCastException when run executes. Kind 0 updates an
 * AmendOrderFragment's pull-to-refresh and overlay; any other kind sets the visibility of two
 * StockTransferFragment2 controls from the visible and enabled flags.
 */
package app.trade.amend;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.login.WorkspaceFragment;
import app.stocktransfer.StockTransferFragment2;
import app.ui4.ControlTintHelper;

public final class DelayedUiUpdate implements Runnable {
   public final int kind;
   public final WorkspaceFragment target;
   public final boolean visible;
   public final boolean enabled;

   public DelayedUiUpdate(WorkspaceFragment target, boolean visible, boolean enabled, int kind) {
      this.kind = kind;
      this.target = target;
      this.visible = visible;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      boolean visible = this.visible;
      boolean enabled = this.enabled;
      WorkspaceFragment target = this.target;
      switch (kind) {
         case 0: {
            AmendOrderFragment fragment = (AmendOrderFragment) target;
            ScreenViews views = fragment.views;
            SwipeRefreshLayout refreshLayout = views.refreshLayout;
            if (refreshLayout != null) {
               // Whether pull-to-refresh is allowed comes from the fragment's login state at run
               // time; visible only drives the spinner.
               refreshLayout.setEnabled(fragment.isLoggedIn());
               views.refreshLayout.setRefreshing(visible);
            }

            // The overlay follows enabled, not visible, and is set even when refreshLayout is
            // null.
            fragment.setOverlayVisible(enabled);
            return;
         }
         default: {
            ControlTintHelper controls = ((StockTransferFragment2) target).views;
            ImageView icon = (ImageView) controls.menuIconIds;
            int visibility;
            if (icon != null) {
               // The icon shows only for visible
               // without enabled.
               if (visible && !enabled) {
                  visibility = View.VISIBLE;
               } else {
                  visibility = View.INVISIBLE;
               }

               icon.setVisibility(visibility);
            }

            View button = (ImageButton) controls.editTextDrawableIds;
            if (button != null) {
               // The button shows only when neither flag is set. Example: visible true and enabled
               // false shows the icon and hides the button; both false hides the icon and shows
               // the button.
               if (visible || enabled) {
                  visibility = View.INVISIBLE;
               } else {
                  visibility = View.VISIBLE;
               }

               button.setVisibility(visibility);
            }

            return;
         }
      }
   }
}
