package app.ui4;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.albetia.LoginRootFragment;

/**
 * Watches the login id field: the clear-login-id button shows only while the field has text
 * (kind 2; other kinds do the same for the fragment's clear button).
 */
public final class LoginIdWatcher implements TextWatcher {
    public final int kind;
    public final LoginRootFragment fragment;

    public LoginIdWatcher(int kind, LoginRootFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int visibility = editable != null && editable.length() > 0 ? View.VISIBLE : View.GONE;
        View button = kind == 2 ? fragment.clearLoginIdButton : fragment.clearButton;
        if (button != null)
            button.setVisibility(visibility);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
