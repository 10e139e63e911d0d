/*
 * Writes an order-status text into a ticket's status view and colours it from the status and the
 * order's bsType. Kind 0 casts the owner to AmendOrderFragment, and any other kind casts it to
 * CancelOrderFragment. The kind must match the owner's class or the cast throws
 * ClassCastException.
 */
package app.cancelorder;

import android.widget.TextView;

import app.data2.OrderStatus;
import app.login.WorkspaceFragment;
import app.model.OrderData;
import app.text.PriceColorizer;

public final class TextUpdateTask implements Runnable {
   public final int kind;
   public final OrderData data;
   public final OrderStatus style;
   public final String text;
   public final WorkspaceFragment owner;

   public TextUpdateTask(WorkspaceFragment owner, String text, OrderStatus style, OrderData data, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.text = text;
      this.style = style;
      this.data = data;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         AmendOrderViews amendViews = ((AmendOrderFragment)this.owner).views;
         TextView amendStatus = amendViews.statusView;
         // When the status view is null nothing changes, and data is only dereferenced when the
         // view exists.
         if(amendStatus != null) {
            amendStatus.setText(this.text);
            PriceColorizer.colorizeOrderStatus(this.style, amendViews.statusView, this.data.bsType, false);
         }
         break;
      default:
         CancelOrderViews cancelViews = ((CancelOrderFragment)this.owner).views;
         TextView cancelStatus = cancelViews.statusView;
         if(cancelStatus != null) {
            cancelStatus.setText(this.text);
            PriceColorizer.colorizeOrderStatus(this.style, cancelViews.statusView, this.data.bsType, false);
         }
      }

   }
}
