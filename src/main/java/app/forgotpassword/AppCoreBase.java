package app.forgotpassword;

import popover.PopoverAnchor;
import popover.PopoverDialog;

/**
 * Shows the change-password screen's OTP step (its otpDialog) in a popover of the given size, on
 * the UI thread; nothing happens while the OTP screen is already showing.
 */
public final class AppCoreBase implements Runnable {
    public final ChangePasswordFragment owner;
    public final int width;
    public final int height;

    public AppCoreBase(ChangePasswordFragment owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        OtpFragment otp = this.owner.otpDialog;
        if (otp == null || otp.isAdded() || this.owner.getActivity() == null) {
            return;
        }
        PopoverDialog popover = new PopoverDialog();
        popover.showPopover(this.width, this.height, null, otp, PopoverAnchor.None, true);
        popover.e2(this.owner.getChildFragmentManager(), "otpVC");
    }
}
