/*
 * Mode 0 retries the trade stream connect while the session is Connecting and doubles openMinute;
 * any other status is only logged. Every other mode requests a reconnect.
 */
package app.res;

import android.support.v4.media.f_2;

import app.data2.ConnectionState;

public final class TradeStreamRetryTask implements Runnable {

    private final int mode;
    private final SessionHost owner;

    public TradeStreamRetryTask(SessionHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (owner.session.tradeConnStatus == ConnectionState.Connecting) {
                    owner.network.connectTradeStream();
                    // Example: openMinute 1 grows to 2, 4, 8, 16 and 32, then caps at 60.
                    owner.session.openMinute = Math.min(owner.session.openMinute * 2, 60);
                } else {
                    f_2.logError("AppDelegate", "Trade Stream [Connecting] DEAD???=");
                }
                return;
            default:
                SessionHost.requestReconnect(owner, true);
        }
    }
}
