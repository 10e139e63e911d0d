package app.profile;

import app.data2.ConnectionState;
import app.settings2.TradeSessionState;

// Mode 0 reloads the table; other modes clear the stored credentials, log the derivatives session out and go back.
public final class RefreshRunnable implements Runnable {

    public final int mode;
    public final UserProfileScreen owner;

    public RefreshRunnable(final UserProfileScreen owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Null when the layout has no table.
                if (owner.views.table != null) {
                    owner.views.table.reloadData();
                }
                break;
            default:
                // Order matters: disable biometric, null the three fields, recompute the flag from
                // them, flush, then leave. The cleared state is saved before navigateBack runs.
                owner.appContext.biometricHelper.setBiometricEnabled(false);
                final TradeSessionState lastFetchMs = owner.connectionState;
                lastFetchMs.fingerprintB = null;
                lastFetchMs.sessionAuthA = null;
                lastFetchMs.sessionAuthB = null;
                // The derivatives session logs out and its state goes back to Disconnected.
                owner.appContext.network.resetG2ff();
                lastFetchMs.setG2ffConnStatus(ConnectionState.Disconnected);
                lastFetchMs.updateBiometricFlag(lastFetchMs.needsBiometric);
                owner.appContext.settingsStore.flush();
                owner.navigateBack();
                break;
        }
    }
}
