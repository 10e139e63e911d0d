/*
 * Mode 0 only queues a mode-1 ClearRunnable with runOnMain; any other mode does the teardown where
 * it runs. It turns fingerprint off, nulls three stored fields on the owner's TradeSessionState,
 * calls network.resetG2sof and marks that status Disconnected, then refreshes the biometric flag,
 * flushes the settings store and leaves the screen.
 */
package app.profile;

import app.data2.ConnectionState;
import app.settings2.TradeSessionState;
import app.text.UiUtil;

// Disables and clears fingerprint or alt-auth credentials and logs the stock-options session out.
public final class ClearRunnable implements Runnable {

    public final int mode;
    public final UserProfileScreen owner;

    public ClearRunnable(final UserProfileScreen owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                UiUtil.runOnMain(new ClearRunnable(owner, 1));
                break;
            default:
                owner.appContext.biometricHelper.setFingerprintEnabled(false);
                final TradeSessionState lastFetchMs = owner.connectionState;
                lastFetchMs.fingerprintC = null;
                lastFetchMs.altAuthA = null;
                lastFetchMs.altAuthB = null;
                // The stock-options session logs out and its state goes back to Disconnected.
                owner.appContext.network.resetG2sof();
                lastFetchMs.setG2sofConnStatus(ConnectionState.Disconnected);
                // needsBiometric is read after the fields above are cleared, and flush is called
                // before navigateBack.
                lastFetchMs.updateBiometricFlag(lastFetchMs.needsBiometric);
                owner.appContext.settingsStore.flush();
                owner.navigateBack();
                break;
        }
    }
}
