package app.profile;

import app.data2.ScreenId;
import app.settings2.TradeSessionState;
import app.text.UiUtil;

// Opens the stock options password screen, or logs out (clears stored credentials, closes the trade session).
public final class ChangePasswordRunnable implements Runnable {

    public final int mode;
    public final UserProfileScreen owner;

    public ChangePasswordRunnable(final UserProfileScreen owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.navigateTo(ScreenId.StockOptionsChangePassword, null);
                break;
            case 1:
                // Mode 1 delegates to RefreshRunnable mode 1. That clears the biometric fields,
                // not the fields this class clears.
                UiUtil.runOnMain(new RefreshRunnable(owner, 1));
                break;
            default:
                // Any mode other than 0 and 1 clears secrets, then fingerprintA and the trade
                // tokens, and logs the trade session out. It then updates the flag, flushes and
                // goes back, in that order.
                owner.appContext.biometricHelper.clearSecrets();
                final TradeSessionState lastFetchMs = owner.connectionState;
                lastFetchMs.fingerprintA = null;
                lastFetchMs.tradeTokenA = null;
                lastFetchMs.tradeTokenB = null;
                // The trade session logs out and its state goes back to Disconnected.
                final app.data.NetworkManager network = owner.appContext.network;
                if (network != null && network.tradeConnection != null) {
                    network.tradeConnection.close();
                }
                lastFetchMs.setTradeConnStatus(app.data2.ConnectionState.Disconnected);
                // No client is current any more: the screens bound to one let it go.
                lastFetchMs.setCurrentClientId("");
                lastFetchMs.updateBiometricFlag(lastFetchMs.needsBiometric);
                owner.appContext.settingsStore.flush();
                owner.navigateBack();
                break;
        }
    }
}
