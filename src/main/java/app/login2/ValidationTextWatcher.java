/*
 * Re-runs the fragment's hint update with error marks off on every text change, so editing the
 * field clears any red required hints; the before and after callbacks do nothing.
 */
package app.login2;

import android.text.Editable;
import android.text.TextWatcher;

public final class ValidationTextWatcher implements TextWatcher {
    public final ForgotPasswordFragment fragment;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        int defaultMode = ForgotPasswordFragment.DEFAULT_MODE;
        this.fragment.updateFieldHints(false);
    }

    public ValidationTextWatcher(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }
}
