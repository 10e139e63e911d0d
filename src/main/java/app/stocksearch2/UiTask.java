/*
 * A Runnable whose kind selects one small UI action on a WorkspaceFragment. The target must be the
 * fragment type that kind expects, or the cast fails. The actions are: focusing the search box,
 * dismissing a dialog, clearing two password fields, showing a child fragment, or ending an order
 * ticket's submitting state.
 */
package app.stocksearch2;

import android.widget.FrameLayout;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.login.WorkspaceFragment;

import app.ui4.ControlTintHelper;

import app.res.AnimRes;

import app.forgotpassword.ForgotPasswordFragment;
import app.forgotpassword.PasswordFieldSet;

import app.watchlist.WatchlistFragment;

import app.stocktransfer.StockTransferFragment2;
import app.stocktransfer.StockTransferFragment3;

import app.quote.list.OrderTicketFragment;

import app.fragment.FragmentTransactions;

public final class UiTask implements Runnable {
   public final WorkspaceFragment target;
   public final int kind;

   public UiTask(WorkspaceFragment target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         SearchLayoutHolder holder = ((StockSearchFragment)this.target).views;
         CustEditText editText = holder.searchEdit;
         if(editText != null) {
            editText.focusInput();
            // Puts the cursor after any search text already typed. This is skipped when the text
            // is empty.
            if(((StockSearchFragment)this.target).searchText.length() > 0) {
               holder.searchEdit.getEditText().setSelection(((StockSearchFragment)this.target).searchText.length());
            }
         }
         break;
      case 1:
         WatchlistFragment fragment = (WatchlistFragment)this.target;
         // Dismisses only a dialog that is showing, so a second run does nothing.
         if(fragment.addDialog != null && fragment.addDialog.isShowing()) {
            fragment.addDialog.dismiss();
         }
         break;
      case 2:
         ForgotPasswordFragment fields = (ForgotPasswordFragment)this.target;
         PasswordFieldSet set = fields.views;
         if(set.oldPasswordField != null) {
            set.oldPasswordField.setText("");
         }

         if(set.newPasswordField != null) {
            set.newPasswordField.setText("");
         }
         break;
      case 3:
         StockTransferFragment2 hk = (StockTransferFragment2)this.target;
         if(hk.childFragment != null) {
            // The child is told whether a ticket is allowed before it is shown.
            hk.childFragment.setHasTicket(hk.hasPermission());
         }

         if(hk.views.checkableButtonIds != null) {
            FragmentManager manager = hk.getChildFragmentManager();
            // The child replaces the contents of the frame held in checkableButtonIds, slides in
            // from the right and goes on the back stack, so Back undoes it.
            // commitAllowingStateLoss lets this run even after state has been saved.
            BackStackRecord transaction = FragmentTransactions.begin(manager, manager);
            transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
            transaction.replace(((FrameLayout)hk.views.checkableButtonIds).getId(), hk.childFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
         }
         break;
      case 4:
         StockTransferFragment3 fragment3 = (StockTransferFragment3)this.target;
         if(fragment3.senderDialog != null && fragment3.senderDialog.isShowing()) {
            fragment3.senderDialog.dismiss();
         }
         break;
      default:
         OrderTicketFragment ticket = (OrderTicketFragment)this.target;
         int flags = OrderTicketFragment.DEFAULT_FLAGS;
         // Any other kind clears the ticket's submitting state.
         ticket.setSubmitting(false);
      }

   }
}
