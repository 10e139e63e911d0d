package app.trade.amend;

import android.view.View;

import app.cancelorder.AmendOrderViews;

/**
 * UI step of the amend ticket: kind 0 shows the buying-power spinner while the request runs; kind
 * 1 enables the price input and its steps as the order type allows (isPriceEditable).
 */
public final class TicketUiTask implements Runnable {
   public final AmendOrderFragment2 fragment;
   public final int kind;

   public TicketUiTask(AmendOrderFragment2 fragment, int kind) {
      this.fragment = fragment;
      this.kind = kind;
   }

   @Override
   public final void run() {
      AmendOrderViews views = fragment.views;
      if (kind == 0) {
         if (views.loadingBpProgress != null) {
            views.loadingBpProgress.setVisibility(View.VISIBLE);
         }
         return;
      }
      boolean editable = fragment.isPriceEditable;
      setEnabled(views.priceEdit, editable);
      setEnabled(views.priceUpButton, editable);
      setEnabled(views.priceDownButton, editable);
   }

   static void setEnabled(View view, boolean enabled) {
      if (view != null) {
         view.setEnabled(enabled);
      }
   }
}
