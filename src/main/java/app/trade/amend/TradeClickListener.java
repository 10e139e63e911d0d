/*
 * Action 0 sends the click to AmendOrderFragment2's quantity step handler; any other action
 * submits the order with the clicked view.
 */
package app.trade.amend;

import android.view.View;

public final class TradeClickListener implements View.OnClickListener {
   public final int action;
   public final AmendOrderFragment2 target;

   public TradeClickListener(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      AmendOrderFragment2 target;
      if (action != 0) {
         // Action 1 and every other nonzero value make the same submit call, so only 0 behaves
         // differently.
         if (action != 1) {
            target = this.target;
            AmendOrderFragment2.submitOrder(target, view);
         } else {
            target = this.target;
            AmendOrderFragment2.submitOrder(target, view);
         }
      } else {
         target = this.target;
         AmendOrderFragment2.onQtyStep(target, view);
      }

   }
}
