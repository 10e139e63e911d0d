package app.core;

import app.data2.ConnectionState;
import app.settings2.TradeSessionState;

/**
 * Whether the derivatives (G2FF) or stock-options (G2SOF) login waits for a forced password
 * change. Clearing the flag while that login still stands in ForceChgPW ends the half-done login:
 * its state goes back to Disconnected, so the login screen can be used again.
 */
public final class PasswordManager {
    public boolean derivForceChange = false;
    public boolean stockForceChange = false;

    public void setDerivForceChange(boolean force) {
        this.derivForceChange = force;
        TradeSessionState session = TradeSessionState.getInstance();
        if (!force && session.derivLoginState == ConnectionState.ForceChgPW) {
            session.setG2ffConnStatus(ConnectionState.Disconnected);
        }
    }

    public void setStockForceChange(boolean force) {
        this.stockForceChange = force;
        TradeSessionState session = TradeSessionState.getInstance();
        if (!force && session.stockOptsLoginState == ConnectionState.ForceChgPW) {
            session.setG2sofConnStatus(ConnectionState.Disconnected);
        }
    }
}
