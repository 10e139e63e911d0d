package app.order.ui;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.forgotpassword.OtpFragment;
import app.login.WorkspaceFragment;
import app.res.DeferredActionTask;

/**
 * A step run a little after another task; kind picks it. 0: after the OTP popover has opened, its
 * code field takes the focus (and the highlight) so the code can be typed at once.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object source;

    public DeferredTask(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                DeferredActionTask task = (DeferredActionTask) this.source;
                if (!(task.target instanceof PopoverHost)) {
                    return;
                }
                OtpFragment otp = ((PopoverHost) task.target).otpFragment;
                if (otp == null || otp.views.passwordInput == null) {
                    return;
                }
                CustEditText field = otp.views.passwordInput;
                otp.setHighlightedField(field);
                WorkspaceFragment.focusInput(field);
                break;
            }
            default:
                break;
        }
    }
}
