/*
 * Posted task for AmendOrderFragment2 chosen by action: 0 ends the loading look by clearing the
 * overlay colour and hiding the indicator, 1 sets the price field's cap text from priceUnit, and
 * any other value enables or disables the quantity field and both its step buttons. Every view is
 * null-checked, and fragment fields are read when run executes, not at construction.
 */
package app.trade.amend;

import app.cancelorder.AmendOrderViews;
import android.graphics.Color;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ErrorStateUpdater implements Runnable {
   public final int action;
   public final AmendOrderFragment2 target;

   public ErrorStateUpdater(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void run() {
      int action = this.action;
      AmendOrderFragment2 target;
      if (action != 0) {
         if (action != 1) {
            target = this.target;
            CustEditText qtyInput = target.views.qtyEdit;
            if (qtyInput != null) {
               // All three controls read the same isQtyEditable, so the field and its step buttons
               // agree after one run.
               qtyInput.setEnabled(target.isQtyEditable);
            }

            AmendOrderViews views = target.views;
            CustImageButton qtyUpButton = views.qtyUpButton;
            if (qtyUpButton != null) {
               qtyUpButton.setEnabled(target.isQtyEditable);
            }

            CustImageButton qtyDownButton = views.qtyDownButton;
            if (qtyDownButton != null) {
               qtyDownButton.setEnabled(target.isQtyEditable);
            }
         } else {
            target = this.target;
            CustEditText priceInput = target.views.priceEdit;
            if (priceInput != null) {
               // priceUnit is taken as it stands when the task runs.
               priceInput.setCapText(target.priceUnit);
            }
         }
      } else {
         target = this.target;
         View loadingOverlay = target.views.loadingOverlay;
         if (loadingOverlay != null) {
            // The overlay is cleared, and GONE gives the indicator no space.
            loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
         }

         View loadingIndicator = target.views.loadingIndicator;
         if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
         }
      }

   }
}
