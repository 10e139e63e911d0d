/*
 * Routes a click on an AmendOrderFragment2 control to one of two static handlers, passing the
 * clicked view; the action fixed at construction picks which.
 */
package app.trade.amend;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
   public final int action;
   public final AmendOrderFragment2 target;

   public ActionClickListener(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      AmendOrderFragment2 target;
      // Zero steps the price; any other value, negative too, goes to the pad handler.
      if (action != 0) {
         target = this.target;
         AmendOrderFragment2.onPadButtonClick(target, view);
      } else {
         target = this.target;
         AmendOrderFragment2.onPriceStep(target, view);
      }

   }
}
