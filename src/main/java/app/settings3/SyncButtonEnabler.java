/*
 * Runnable that enables the SystemInfoFragment sync order book button only when no countdown
 * seconds remain and no connection is in progress, and disables it otherwise; a missing button is
 * left alone.
 */
package app.settings3;

import android.view.View;

public final class SyncButtonEnabler implements Runnable {

    public final SystemInfoFragment fragment;
    public final int remainingSeconds;
    public final boolean connecting;

    public SyncButtonEnabler(SystemInfoFragment systemInfoFragment, int i, boolean z) {
        this.fragment = systemInfoFragment;
        this.remainingSeconds = i;
        this.connecting = z;
    }

    @Override
    public final void run() {
        View button = this.fragment.syncOrderBookButton;
        if (button != null) {
            button.setEnabled(this.remainingSeconds <= 0 && !this.connecting);
        }
    }
}
