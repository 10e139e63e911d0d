/*
 * Holds a SettingsFragment so a dialog button press can reach that fragment's menu listener, which
 * is read when the press happens rather than when the listener is built.
 */
package app.settings3;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.login.MenuItem2;
import app.login.MenuListener;

/**
 * Dialog button handler. Only the positive button (DialogInterface.BUTTON_POSITIVE) sends
 * Logout to the menu listener.
 */
public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment owner;

    public LogoutClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ArrayList arrayList = SettingsFragment.fullItems;
        SettingsFragment settingsFragment = this.owner;
        if (which != DialogInterface.BUTTON_POSITIVE) {
            settingsFragment.getClass();
        } else {
            // The listener is looked up on every press. If none is attached, a positive press does
            // nothing and the fragment is left untouched.
            MenuListener menuListener = settingsFragment.menuListener;
            if (menuListener != null) {
                menuListener.onMenuSelected(MenuItem2.Logout);
            }
        }
    }
}
