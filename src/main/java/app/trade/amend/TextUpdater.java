/*
 * Writes a price and a status line to one of two screens on the main thread. The constructor
 * overload fixes kind: an AmendOrderFragment2 gives 0 and a TicketFragment gives 1, and run casts
 * target back to match. flag picks the price placeholder, the empty literal when set and the
 * LBL_PRICE label when clear, and visibility goes to the status view. Each part is skipped when
 * its view is null.
 */
package app.trade.amend;

import app.cancelorder.AmendOrderViews;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.login.WorkspaceFragment;

import app.quote.list.InputViews;
import app.quote.list.TicketFragment;

import app.res.StringIds;

import app.text.UiUtil;

public final class TextUpdater implements Runnable {
   public final int kind;
   public final WorkspaceFragment target;
   public final boolean flag;
   public final String text;
   public final String detail;
   public final int visibility;

   public TextUpdater(AmendOrderFragment2 target, boolean flag, String text, String detail, int visibility) {
      this.kind = 0;
      this.target = target;
      this.flag = flag;
      this.text = text;
      this.detail = detail;
      this.visibility = visibility;
   }

   /**
    * Takes text before flag, the reverse of the other constructor; since the two differ in type,
    * swapped arguments fail to compile rather than mix up.
    */
   public TextUpdater(TicketFragment target, String text, boolean flag, String detail, int visibility) {
      this.kind = 1;
      this.target = target;
      this.text = text;
      this.flag = flag;
      this.detail = detail;
      this.visibility = visibility;
   }

   @Override
   public final void run() {
      WorkspaceFragment target = this.target;
      int kind = this.kind;
      String text = this.text;
      String empty = "";
      int visibility = this.visibility;
      String detail = this.detail;
      boolean flag = this.flag;
      switch (kind) {
         case 0: {
            AmendOrderFragment2 fragment = (AmendOrderFragment2) target;
            CustEditText priceInput = fragment.views.priceEdit;
            AmendOrderViews views = fragment.views;
            if (priceInput != null) {
               // Here the placeholder is set before the text; the ticket branch sets the text
               // first and the placeholder second.
               priceInput.setPlaceHolder(!flag ? UiUtil.getString(StringIds.LBL_PRICE) : empty);
               views.priceEdit.setText(text);
            }

            TextView statusText = views.statusView;
            if (statusText != null) {
               // The status text and its visibility are set together, and neither is set when the
               // view is missing.
               statusText.setText(detail);
               views.statusView.setVisibility(visibility);
            }
            return;
         }
         default: {
            TicketFragment fragment = (TicketFragment) target;
            CustEditText priceInput = fragment.views.txtPrice;
            InputViews views = fragment.views;
            if (priceInput != null) {
               priceInput.setText(text);
               views.txtPrice.setPlaceHolder(!flag ? UiUtil.getString(StringIds.LBL_PRICE) : empty);
            }

            TextView statusText = views.statusText;
            if (statusText != null) {
               statusText.setText(detail);
               views.statusText.setVisibility(visibility);
            }
            return;
         }
      }
   }
}
