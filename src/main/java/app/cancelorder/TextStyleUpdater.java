/*
 * Restyles a button, as a Runnable to be posted and run later. The same colour goes to the border
 * and the text, and the button's text is replaced. Both kinds apply the same three updates, and a
 * null button is skipped without error.
 */
package app.cancelorder;

import android.widget.Button;

import app.text.UiUtil;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

public final class TextStyleUpdater implements Runnable {
   /**
    * Selects the branch in run; the two branches do identical work on the button.
    */
   public final int kind;
   public final int color;
   public final Button button;
   public final String text;

   public TextStyleUpdater(Button button, int color, String text, int kind) {
      this.kind = kind;
      this.button = button;
      this.color = color;
      this.text = text;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         int tag = AmendOrderFragment.qtyButtonTAG;
         if(this.button != null) {
            // The same colour goes both to h_2.setBorder and to the text colour, so the two always match.
            android.support.v4.media.session.h_2.setBorder(this.button, UiUtil.resolve(3), this.color);
            this.button.setTextColor(this.color);
            this.button.setText(this.text);
            return;
         }
         break;
      default:
         int mode = UCTicketEquityInputView.MODE;
         if(this.button != null) {
            android.support.v4.media.session.h_2.setBorder(this.button, UiUtil.resolve(3), this.color);
            this.button.setTextColor(this.color);
            this.button.setText(this.text);
         }
      }

   }
}
