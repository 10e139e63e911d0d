/*
 * Dispatches a click to one of four AmendOrderFragment2 static handlers chosen by the action fixed
 * at construction: 0 clears, 1 fills the alternate quick price, 2 submits, and any other value
 * goes to the pad handler.
 */
package app.trade.amend;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
   public final int action;
   public final AmendOrderFragment2 target;

   public ButtonClickListener(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            // Clear is the one handler here that does not get the clicked view.
            AmendOrderFragment2.onClear(this.target);
            break;
         case 1:
            AmendOrderFragment2.onQuickPriceFillAlt(this.target, view);
            break;
         case 2:
            AmendOrderFragment2.submitOrder(this.target, view);
            break;
         default:
            AmendOrderFragment2.onPadButtonClick(this.target, view);
      }

   }
}
