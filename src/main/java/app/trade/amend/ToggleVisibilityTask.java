/*
 * Sets the alert icon and collapse button of an AmendOrderFragment from two flags so that at most
 * one shows: the icon when visible and enabled are both set, the button when visible is set
 * without enabled, and neither when visible is false. Either view is skipped when null.
 */
package app.trade.amend;

import android.view.View;
import android.widget.ImageView;

/**
 * Hidden views are View.INVISIBLE, so they keep their space.
 */
public final class ToggleVisibilityTask implements Runnable {
   public final AmendOrderFragment screen;
   public final boolean visible;
   public final boolean enabled;

   public ToggleVisibilityTask(AmendOrderFragment screen, boolean visible, boolean enabled) {
      this.screen = screen;
      this.visible = visible;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      ScreenViews views = this.screen.views;
      ImageView alertIcon = views.alertIcon;
      boolean visible = this.visible;
      boolean enabled = this.enabled;
      int visibility;
      if (alertIcon != null) {
         if (visible && enabled) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.INVISIBLE;
         }

         alertIcon.setVisibility(visibility);
      }

      // Example: visible true and enabled false hides the icon and shows this button.
      View collapseButton = views.collapseButton;
      if (collapseButton != null) {
         if (visible && !enabled) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.INVISIBLE;
         }

         collapseButton.setVisibility(visibility);
      }
   }
}
