/*
 * Sends a click on an AmendOrderFragment2 control to the quantity step handler when action is 0,
 * or to order submission for any other action, in both cases with the clicked view.
 */
package app.trade.amend;

import android.view.View;

public final class OrderClickListener implements View.OnClickListener {
   public final int action;
   public final AmendOrderFragment2 target;

   public OrderClickListener(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      AmendOrderFragment2 target;
      if (action != 0) {
         target = this.target;
         AmendOrderFragment2.submitOrder(target, view);
      } else {
         target = this.target;
         AmendOrderFragment2.onQtyStep(target, view);
      }

   }
}
