package app.trade.amend;

import android.view.View;

import app.cancelorder.AmendOrderViews;

/**
 * Refresh step of the amend ticket: kind 0 hides the buying-power spinner (a balance arrived or
 * none was asked for); kind 1 shows the price unit on the price input; kind 2 enables the quantity
 * input and its steps as the order allows (isQtyEditable).
 */
public final class TicketRefreshTask implements Runnable {
   public final AmendOrderFragment2 fragment;
   public final int kind;

   public TicketRefreshTask(AmendOrderFragment2 fragment, int kind) {
      this.fragment = fragment;
      this.kind = kind;
   }

   @Override
   public final void run() {
      AmendOrderViews views = fragment.views;
      switch (kind) {
      case 0:
         if (views.loadingBpProgress != null) {
            views.loadingBpProgress.setVisibility(View.INVISIBLE);
         }
         return;
      case 1:
         if (views.priceEdit != null) {
            views.priceEdit.setCapText(fragment.priceUnit);
         }
         return;
      default:
         boolean editable = fragment.isQtyEditable;
         TicketUiTask.setEnabled(views.qtyEdit, editable);
         TicketUiTask.setEnabled(views.qtyUpButton, editable);
         TicketUiTask.setEnabled(views.qtyDownButton, editable);
      }
   }
}
