package app.profile;

import app.data2.ScreenId;
import app.settings2.TradeSessionState;
import app.text.UiUtil;

// Opens the stock options password screen or clears stored credentials.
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
                // tokens. It then updates the flag, flushes and goes back, in that order.
                owner.appContext.biometricHelper.clearSecrets();
                final TradeSessionState lastFetchMs = owner.connectionState;
                lastFetchMs.fingerprintA = null;
                lastFetchMs.tradeTokenA = null;
                lastFetchMs.tradeTokenB = null;
                lastFetchMs.updateBiometricFlag(lastFetchMs.needsBiometric);
                owner.appContext.settingsStore.flush();
                owner.navigateBack();
                break;
        }
    }
}
