/*
 * Posted task for AmendOrderFragment2: action 0 puts up the loading look that ErrorStateUpdater
 * action 0 takes down, and any nonzero action enables or disables the price field and both its
 * step buttons from isPriceEditable. Views absent from the layout are skipped.
 */
package app.trade.amend;

import app.cancelorder.AmendOrderViews;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.res.ColorIds;
import app.text.UiUtil;

public final class LoadingStateUpdater implements Runnable {
   public final int action;
   public final AmendOrderFragment2 target;

   public LoadingStateUpdater(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void run() {
      int action = this.action;
      AmendOrderFragment2 target;
      // Any nonzero action, not only 1, takes this branch.
      if (action != 0) {
         target = this.target;
         CustEditText priceInput = target.views.priceEdit;
         if (priceInput != null) {
            // isPriceEditable is read when the task runs, so a change made after posting but
            // before running is what the three controls get.
            priceInput.setEnabled(target.isPriceEditable);
         }

         AmendOrderViews views = target.views;
         CustImageButton priceUpButton = views.priceUpButton;
         if (priceUpButton != null) {
            priceUpButton.setEnabled(target.isPriceEditable);
         }

         CustImageButton priceDownButton = views.priceDownButton;
         if (priceDownButton != null) {
            priceDownButton.setEnabled(target.isPriceEditable);
         }
      } else {
         target = this.target;
         View loadingOverlay = target.views.loadingOverlay;
         if (loadingOverlay != null) {
            // The overlay takes the loading colour and the indicator becomes View.VISIBLE.
            loadingOverlay.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_LOADING));
         }

         View loadingIndicator = target.views.loadingIndicator;
         if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
         }
      }

   }
}
