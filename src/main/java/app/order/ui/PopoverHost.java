package app.order.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.forgotpassword.OtpFragment;
import app.login.WorkspaceFragment;
import app.popover.LoadMode;
import app.res.DeferredActionTask;
import app.text.UiUtil;
import popover.PopoverDialog;

/**
 * A screen that asks for the one-time password in a popover over itself (before a trade action
 * goes out): requestOtp opens the OTP screen, whose code field then takes the focus.
 */
public class PopoverHost extends WorkspaceFragment {

    public OtpFragment otpFragment = null;
    public PopoverDialog popoverDialog = null;

    /** Opens the OTP screen in the popover, width x height dp, on the UI thread. */
    public final void requestOtp(int width, int height) {
        if (this.otpFragment == null) {
            this.otpFragment = new OtpFragment();
        }
        UiUtil.runOnUiThread(new DeferredActionTask(this, width, height, 3), this.activity);
    }

    /** Shows content in this screen's popover (once; a popover already up is left as it is). */
    public void showPopover(int width, int height, View anchor, Fragment content, LoadMode mode, boolean animated) {
        if (this.popoverDialog == null) {
            this.popoverDialog = new PopoverDialog();
        }
        if (this.popoverDialog.isAdded()) {
            return;
        }
        this.popoverDialog.show(width, height, anchor, content, mode, animated);
        this.popoverDialog.e2(getChildFragmentManager(), "otpVC");
    }

    /** Closes the popover, e.g. once the code was accepted. */
    public final void dismissOtp() {
        if (this.popoverDialog != null && this.popoverDialog.isAdded()) {
            this.popoverDialog.a2();
        }
    }
}
