package app.res;

import android.widget.EditText;

/**
 * UI-thread step after a server reply: kind 13, the login password was changed (the change
 * password page clears its fields, stops its busy state and closes); kind 19, the workspace
 * quote's exchange changed (its layout is applied again for the new exchange).
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiUpdateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13: {
                app.login2.ChangePasswordFragment f = (app.login2.ChangePasswordFragment) this.target;
                for (EditText edit : new EditText[] {f.views.currentPasswordEdit, f.views.newPasswordEdit,
                        f.views.confirmPasswordEdit}) {
                    if (edit != null) {
                        edit.setText("");
                    }
                }
                f.setBusy(false);
                f.navigateBack();
                return;
            }
            case 19:
                ((app.dralatra.DralaTraView) this.target).updateLayoutMode();
                return;
            default:
                return;
        }
    }
}
