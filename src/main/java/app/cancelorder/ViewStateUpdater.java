/*
 * Applies three on/off flags to three groups of views, chosen by kind. Kind 0 enables or disables
 * the amend fragment's three price inputs and their buttons, kind 1 does the same for an
 * UCTicketEquityInputView's input/button pairs, and any other kind sets the activated state of a
 * ChartFragment's rows D, E and F. The owner must be the class that matches the kind or the cast
 * throws ClassCastException.
 */
package app.cancelorder;

import android.widget.ImageView;

import ticket.ViewRefs;
import app.ui3.ChartFragment;
import app.ui3.ViewHolder;
import app.ui6.DataListener;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

public final class ViewStateUpdater implements Runnable {
   public final int kind;
   public final DataListener owner;
   /**
    * The constructor takes the flags in the order first, second, third, not in the order these
    * fields are declared.
    */
   public final boolean thirdEnabled;
   public final boolean firstEnabled;
   public final boolean secondEnabled;

   public ViewStateUpdater(DataListener owner, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.firstEnabled = firstEnabled;
      this.secondEnabled = secondEnabled;
      this.thirdEnabled = thirdEnabled;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         AmendOrderViews amendViews = ((AmendOrderFragment)this.owner).views;
         // Every view is null-checked on its own, so a missing view skips only its own update; an
         // input and its button always get the same flag.
         if(amendViews.price1Input != null) {
            amendViews.price1Input.setEnabled(this.firstEnabled);
         }

         if(amendViews.price1Button != null) {
            amendViews.price1Button.setEnabled(this.firstEnabled);
         }

         if(amendViews.price2Input != null) {
            amendViews.price2Input.setEnabled(this.secondEnabled);
         }

         if(amendViews.price2Button != null) {
            amendViews.price2Button.setEnabled(this.secondEnabled);
         }

         if(amendViews.price3Input != null) {
            amendViews.price3Input.setEnabled(this.thirdEnabled);
         }

         if(amendViews.price3Button != null) {
            amendViews.price3Button.setEnabled(this.thirdEnabled);
         }
         break;
      case 1:
         // Same pairing as kind 0: first, second and third flags go to the matching input and
         // button.
         ViewRefs refs = ((UCTicketEquityInputView)this.owner).views;
         if(refs.firstInput != null) {
            refs.firstInput.setEnabled(this.firstEnabled);
         }

         if(refs.firstButton != null) {
            refs.firstButton.setEnabled(this.firstEnabled);
         }

         if(refs.secondInput != null) {
            refs.secondInput.setEnabled(this.secondEnabled);
         }

         if(refs.secondButton != null) {
            refs.secondButton.setEnabled(this.secondEnabled);
         }

         if(refs.thirdInput != null) {
            refs.thirdInput.setEnabled(this.thirdEnabled);
         }

         if(refs.thirdButton != null) {
            refs.thirdButton.setEnabled(this.thirdEnabled);
         }
         break;
      default:
         // These rows use setActivated, not setEnabled, so the flags change their activated state
         // without affecting whether they can be clicked.
         ViewHolder holder = ((ChartFragment)this.owner).views;
         if(holder.rowD != null) {
            holder.rowD.setActivated(this.firstEnabled);
         }

         if(holder.rowE != null) {
            holder.rowE.setActivated(this.secondEnabled);
         }

         if(holder.rowF != null) {
            holder.rowF.setActivated(this.thirdEnabled);
         }
      }

   }
}
