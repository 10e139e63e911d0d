/*
 * Maps the action fixed at construction to an AmendOrderFragment2 handler, passing the clicked
 * view: 0 steps the price, 1 fills the alternate quick price, and any other value goes to the pad
 * handler.
 */
package app.trade.amend;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
   public final int action;
   public final AmendOrderFragment2 target;

   public ToolbarClickListener(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            AmendOrderFragment2.onPriceStep(this.target, view);
            break;
         case 1:
            AmendOrderFragment2.onQuickPriceFillAlt(this.target, view);
            break;
         default:
            AmendOrderFragment2.onPadButtonClick(this.target, view);
      }

   }
}
