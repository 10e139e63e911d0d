/*
 * Runs one deferred popover or view update, chosen by action, using a target and two int values
 * captured at construction. Code 0 shows the activity's web page popover, creating it once. Code 1
 * shows the login fragment's OTP popover. Code 2 passes both values to a quote screen's mini log
 * view. Any other code shows the OTP fragment through a popover host and then posts a DeferredTask
 * to the main thread 500 ms later. In codes 0, 1 and the default, the two values are the arguments
 * to the popover's show call.
 */
package app.res;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import app.forgotpassword.OtpFragment;
import app.login.LoginFragment;
import app.order.ui.DeferredTask;
import app.order.ui.PopoverHost;
import app.popover.LoadMode;
import popover.PopoverDialog;
import app.quote.detail.QuoteHKFragment;
import app.widgets.WebPageView;

public final class DeferredActionTask implements Runnable {
    public final int action;
    public final Object target;
    public final int firstValue;
    public final int secondValue;

    /**
     * The argument order is target, the two values, then action, which differs from the field
     * order. Callers must keep to it.
     */
    public DeferredActionTask(Object target, int firstValue, int secondValue, int action) {
        this.action = action;
        this.target = target;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        // Passed to the two OTP popovers, in case 1 and the default.
        LoadMode loadMode = LoadMode.None;
        switch (action) {
            case 0: {
                RootActivity activity = (RootActivity) target;
                PopoverDialog existing = activity.commonPopover;
                // The activity popover is created at most once; a run while it is shown returns here.
                if (existing != null && existing.isAdded()) return;

                // A popover that exists but is not added is reused. Only a missing one is created,
                // with the activity as its host.
                if (existing == null) {
                    activity.commonPopover = new PopoverDialog();
                    PopoverDialog dialog = activity.commonPopover;
                    dialog.host = activity;
                }

                WebPageView webView = activity.dialogHelper;
                // The web page helper is shown in the popover at the requested size.
                PopoverDialog popover = activity.commonPopover;
                // The activity receives the popover's callbacks, and show then attaches it to the
                // activity's fragment manager under the tag popoverWeb.
                popover.listener = activity;
                popover.showView(firstValue, secondValue, webView);
                popover.show(activity.getSupportFragmentManager(), "popoverWeb");
                break;
            }
            case 1: {
                LoginFragment fragment = (LoginFragment) target;
                Fragment dialog = fragment.popoverDialog;
                // The OTP popover is shown only if it exists, is neither being removed nor already
                // added, and a child fragment manager is available. Otherwise the run does
                // nothing.
                if (dialog != null && !dialog.isRemoving() && !fragment.popoverDialog.isAdded() && fragment.childFragmentManager != null) {
                    fragment.popoverDialog.setCancelable(false);
                    PopoverDialog sheetPopover = fragment.popoverDialog;
                    OtpFragment dialogFragment = fragment.otpFragment;
                    sheetPopover.show(firstValue, secondValue, null, dialogFragment, loadMode, true);
                    PopoverDialog controller = fragment.popoverDialog;
                    // Attached through the login fragment's child fragment manager under the tag
                    // otpVC, after it has been made non-cancelable.
                    controller.e2(fragment.childFragmentManager, "otpVC");
                }
                break;
            }
            case 2: {
                QuoteHKFragment fragment = (QuoteHKFragment) target;
                UCTLogMiniView logView = fragment.views.tLogMiniView;
                if (logView != null) {
                    // Skipped when the quote screen has no mini log view.
                    logView.updateCounts(firstValue, secondValue);
                }
                break;
            }
            default: {
                PopoverHost host = (PopoverHost) target;
                OtpFragment otpFragment = host.otpFragment;
                host.showPopover(firstValue, secondValue, null, otpFragment, loadMode, true);

                // The Handler is bound to the main looper, so the follow-up DeferredTask, built
                // with code 0 and this runnable, runs on the UI thread whichever thread ran this
                // task.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new DeferredTask(0, this), 500L);
                break;
            }
        }
    }
}
