package app.ui4;

import android.text.Editable;
import android.text.TextWatcher;

import app.settings3.SecuritySettingsFragment;

/**
 * Follows the text of a settings field, chosen by kind: 3 is the security settings' password
 * field, whose text is the configuration domain; each change is stored in the session settings
 * and the rows that depend on it ("Safe", "SafeDemo") are shown or hidden again.
 */
public final class PasswordTextWatcher implements TextWatcher {

    public final int kind;
    public final Object owner;

    public PasswordTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 3: {
                SecuritySettingsFragment fragment = (SecuritySettingsFragment) owner;
                String text = s != null ? s.toString().trim() : "";
                fragment.preferences.cfgDomain = text;
                fragment.updateVisibility();
                break;
            }
            default:
                break;
        }
    }
}
