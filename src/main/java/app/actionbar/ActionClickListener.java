package app.actionbar;

import android.view.View;

import app.data2.ScreenType;
import app.data2.ViewMode;
import app.forgotpassword.ForgotPasswordFragment;
import app.forgotpassword.OtpFragment;
import app.login.LoginFragment;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.settings2.AppConfig;
import app.text.UiUtil;
import popover.PopoverAnchor;

/**
 * Click listener of the login and ticket screens, built as (kind, target). The ticket's watchlist
 * button and the login clear button act as the action bar's ClickHandler does for them.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5:
            case 19:
                // Derivatives ticket: watchlist toggle; broker login: clear the fields.
                new ClickHandler(this.kind, this.target).onClick(view);
                return;
            case 18: {
                // Login: "forgot password" opens the forgot-password page in the login popover.
                LoginFragment f = (LoginFragment) this.target;
                // The factory's forgot-password screen: the workspace's (kept) or, in the phone
                // shells, app.login2's, which the login closes when it is done.
                WorkspaceFragment page = f.forgotPasswordFragment;
                if (page == null && f.appContext != null) {
                    page = (WorkspaceFragment) f.appContext.screenFactory
                            .create(ScreenType.ForgotPassword, ViewMode.None, true);
                    // The phone logins hear their page; the workspace's login forms are no ViewEventListener.
                    if (page != null && f instanceof ViewEventListener)
                        page.navigator = (ViewEventListener) f;
                    if (page instanceof ForgotPasswordFragment)
                        f.forgotPasswordFragment = (ForgotPasswordFragment) page;
                }
                final WorkspaceFragment shown = page;
                AppConfig cfg = f.appConfig;
                // Tablets size the popover from the screen; other devices use 600x380.
                boolean scaled = cfg.deviceType == 3;
                int width = scaled ? (int) (cfg.screenWidth * 0.8d) : 600;
                int height = scaled ? (int) (cfg.screenHeight * 0.6d) : 380;
                UiUtil.runOnUiThread(() -> {
                    if (shown != null && f.popoverDialog != null
                            && !f.popoverDialog.isRemoving() && !f.popoverDialog.isAdded() && f.childFragmentManager != null) {
                        f.popoverDialog.showPopover(width, height, null, shown, PopoverAnchor.None, true);
                        f.popoverDialog.e2(f.childFragmentManager, "forgotPwdVC");
                    }
                }, f.activity);
                return;
            }
            case 21: {
                // Options chain: the underlying button shows or hides the underlying's row.
                options.OptionsFragment f = (options.OptionsFragment) this.target;
                View row = f.views.udrlyView;
                if (row != null) {
                    row.setVisibility(row.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 25: {
                // OTP page: the terms button opens the terms of use.
                OtpFragment f = (OtpFragment) this.target;
                if (f.dialogHelper != null && f.fragmentHost != null && !f.dialogHelper.isAdded()) {
                    f.dialogHelper.show(f.fragmentHost, "termsOfUse");
                }
                return;
            }
            default:
                return;
        }
    }
}
