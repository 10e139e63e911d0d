/*
 * Handles the confirm button of a dialog by resetting the stored broker choice and connection mode
 * on a ClearCacheFragment, then asking its broker manager to reload.
 */
package app.settings3;

import android.content.DialogInterface;

import app.actionbar.ClickHandler;
import app.data2.ActionType;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final ClickHandler owner;

    public LogoutConfirmListener(ClickHandler clickHandler) {
        this.owner = clickHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ClickHandler clickHandler = this.owner;
            // The handler's target must be a ClearCacheFragment, or this cast throws
            // ClassCastException. Other buttons never reach it.
            ClearCacheFragment clearCacheFragment = (ClearCacheFragment) clickHandler.target;
            int initialFlag = ClearCacheFragment.initialFlag;
            // Both preference fields are reset before reload() is called, and never after it.
            clearCacheFragment.preferences.setCurrBrokerId("");
            clearCacheFragment.preferences.connMode = ActionType.None;
            clearCacheFragment.brokerManager.reload();
        }
    }
}
