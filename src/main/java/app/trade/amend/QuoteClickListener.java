/*
 * Action 0 sends the click and its view to AmendOrderFragment2's quick fill handler; any other
 * action clears the fragment, and then the clicked view is not passed on.
 */
package app.trade.amend;

import android.view.View;

public final class QuoteClickListener implements View.OnClickListener {
   public final int action;
   public final AmendOrderFragment2 target;

   public QuoteClickListener(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      AmendOrderFragment2 target;
      if (action != 0) {
         target = this.target;
         AmendOrderFragment2.onClear(target);
      } else {
         target = this.target;
         AmendOrderFragment2.onQuickFill(target, view);
      }

   }
}
