package app.ui4;

import android.text.Editable;
import android.text.TextWatcher;

import app.login2.ChangePasswordFragment;

/**
 * Text watcher of the change-password screen's new-password field (kind 1): keeps the typed
 * password in the fragment and refreshes the required-field hints on each change.
 */
public final class TextWatcherDispatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public TextWatcherDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (kind == 1) {
            ChangePasswordFragment fragment = (ChangePasswordFragment) target;
            fragment.newPassword = s == null ? null : s.toString();
            fragment.updateRequiredHints(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
