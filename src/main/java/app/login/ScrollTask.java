/*
 * Runnable with two uses chosen by kind. Kind 0 opens the login fragment's forgot-password
 * fragment in its popover dialog. Any other kind smooth-scrolls the infobar's two scroll views to
 * the stored offsets. The target is cast to the class each kind needs, so a target of the wrong
 * class throws ClassCastException.
 */
package app.login;

import app.choice.InfobarFragment;
import app.forgotpassword.ForgotPasswordFragment;
import app.popover.DialogNavigator;
import app.popover.PopoverType;
import app.text.UiUtil;
import app.ui6.DialogListener;
import com.taltelin.mobilecore.customctrl.CustLockScrollView;

public final class ScrollTask implements Runnable {
    public final int kind;
    public final DialogListener fragment;
    public final int scrollY;
    public final int position;

    public ScrollTask(DialogListener fragment, int x, int y, int kind) {

        this.kind = kind;
        this.fragment = fragment;
        // The constructor's x is stored as scrollY and its y as position; the infobar branch uses
        // them as the left and right vertical offsets.
        this.scrollY = x;
        this.position = y;
    }

    @Override
    public void run() {

        switch (this.kind) {
            case 0: {
                LoginFragment loginFragment = (LoginFragment) this.fragment;
                DialogNavigator dialogFragment = loginFragment.popoverDialog;
                ForgotPasswordFragment changePwFlow = loginFragment.forgotPasswordFragment;

                // The fragment is only shown when both the dialog and the child fragment manager
                // exist; a null forgot-password fragment is still passed on.
                if (dialogFragment != null && loginFragment.childFragmentManager != null) {
                    dialogFragment.showFragment(this.scrollY,
                            this.position, null, changePwFlow, PopoverType.None,
                            true);
                    dialogFragment.showChild(loginFragment.childFragmentManager,
                            "forgotVC");
                }

                break;
            }
            default: {
                InfobarFragment infobarFragment = (InfobarFragment) this.fragment;

                // Both targets are cast to CustLockScrollView, and each is scrolled only if
                // present, horizontally to 0 and vertically to the offset converted by
                // UiUtil.toPixels.
                CustLockScrollView leftScroll =
                        (CustLockScrollView) infobarFragment.viewHolder8.b;
                if (leftScroll != null) {
                    leftScroll.smoothScrollTo(0, UiUtil.toPixels(this.scrollY));
                }

                CustLockScrollView rightScroll =
                        (CustLockScrollView) infobarFragment.viewHolder8.c;
                if (rightScroll != null) {
                    rightScroll.smoothScrollTo(0, UiUtil.toPixels(this.position));
                }
            }
        }
    }
}
