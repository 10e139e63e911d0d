/*
 * TextWatcher whose behavior is chosen by mode at construction. Mode 0 treats owner as a
 * ForgotPasswordFragment and re-runs its hint update on each change. Any other mode treats owner
 * as a LoginBaseFragment and shows its inputLabel only while the text is non-empty. The owner must
 * match the mode, or the cast throws ClassCastException.
 */
package app.login2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.albetia.LoginBaseFragment;

import app.ui6.DialogListener;

public final class ModeTextWatcher implements TextWatcher {
    public final int mode;
    public final DialogListener owner;

    @Override
    public final void afterTextChanged(Editable editable) {
        // Mode 0 does its work in onTextChanged instead.
        switch (mode) {
            case 0:
                return;
            default:
                // The label shows only while the field
                // has text.
                int visibility = editable.length() > 0 ? View.VISIBLE : View.GONE;
                View inputLabel = ((LoginBaseFragment) owner).views.inputLabel;
                if (inputLabel != null) {
                    inputLabel.setVisibility(visibility);
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (mode) {
            case 0:
                ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) owner;
                int defaultMode = ForgotPasswordFragment.DEFAULT_MODE;
                // Error marks are off, so a red required hint clears as soon as the user edits.
                forgotPasswordFragment.updateFieldHints(false);
                return;
            default:
                return;
        }
    }

    public ModeTextWatcher(DialogListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
