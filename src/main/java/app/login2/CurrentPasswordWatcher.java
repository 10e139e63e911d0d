package app.login2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of the change-password screen's current-password field: keeps the typed password
 * in the fragment (oldPassword) and refreshes the required-field hints on each change.
 */
public final class CurrentPasswordWatcher implements TextWatcher {
    public final ChangePasswordFragment owner;

    public CurrentPasswordWatcher(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.owner.oldPassword = s == null ? null : s.toString();
        this.owner.updateRequiredHints(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
