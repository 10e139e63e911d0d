/*
 * A Runnable that carries a popover size and a mode, and when run shows a popover of that width
 * and height with no anchor. LoginFragment.showChangePwDialog posts it with mode 0 through
 * UiUtil.runOnUiThread. Mode 0 treats the target as a LoginFragment and shows its change-password
 * fragment in its PopoverDialog. Any other mode treats the target as an OrderTicketFragment,
 * collapses its input panel and shows its progress dialog in a popover.
 */
package app.login;

import app.ui6.DialogListener;
import app.quote.list.OrderTicketFragment;
import popover.PopoverAnchor;
import popover.PopoverDialog;

public final class ActionTask implements Runnable {
    public final int mode;
    public final DialogListener target;
    public final int width;
    public final int height;

    public ActionTask(DialogListener target, int width, int height, int mode) {
        this.mode = mode;
        this.target = target;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        PopoverAnchor anchor = PopoverAnchor.None;
        int mode = this.mode;
        DialogListener target = this.target;
        // Each branch casts target, so the mode must match the object passed in. A LoginFragment
        // with a mode other than 0 throws ClassCastException here.
        switch (mode) {
            case 0:
                // Shows the forced change-password popover once it is neither removed nor added yet
                LoginFragment loginFragment = (LoginFragment) target;
                PopoverDialog popoverDialog = loginFragment.popoverDialog;
                if (popoverDialog != null && !popoverDialog.isRemoving() && !loginFragment.popoverDialog.isAdded() && loginFragment.childFragmentManager != null) {
                    loginFragment.popoverDialog.showPopover(this.width, this.height, null, loginFragment.changePasswordFragment, anchor, true);
                    loginFragment.popoverDialog.e2(loginFragment.childFragmentManager, "forceChgPwdVC");
                }
                break;
            default:
                OrderTicketFragment orderTicketFragment = (OrderTicketFragment) target;
                int defaultFlags = OrderTicketFragment.DEFAULT_FLAGS;
                orderTicketFragment.inputPanel.setExpanded(false);
                orderTicketFragment.showInPopover(this.width, this.height, null, orderTicketFragment.progressDialog, anchor, true);
                break;
        }
    }
}
