/*
 * Sends a click to AmendOrderFragment2's quick fill handler when action is 0 and to its pad button
 * handler for any other action; both receive the clicked view.
 */
package app.trade.amend;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
   public final int action;
   public final AmendOrderFragment2 target;

   public PanelClickListener(AmendOrderFragment2 target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      AmendOrderFragment2 target;
      if (action != 0) {
         target = this.target;
         AmendOrderFragment2.onPadButtonClick(target, view);
      } else {
         target = this.target;
         AmendOrderFragment2.onQuickFill(target, view);
      }

   }
}
