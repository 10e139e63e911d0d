/*
 * Each of three static checks reports a trading product as offered only when NetworkChecker shows
 * its switch on and the account has access to it.
 */
package app.config;

import app.data.NetworkChecker;

/** Which trading products the home screen offers, from the server entitlements. */
public final class FeatureConfig {
    private FeatureConfig() {
    }

    public static boolean isEquityEnabled() {
        // The && skips the access check when the switch is off.
        return NetworkChecker.isTradeEnabled() && NetworkChecker.hasEquityAccess();
    }

    public static boolean isDerivativesEnabled() {
        return NetworkChecker.isFuturesEnabled() && NetworkChecker.hasDerivativesAccess();
    }

    public static boolean isStockOptionsEnabled() {
        return NetworkChecker.isOptionsEnabled() && NetworkChecker.hasOptionsAccess();
    }
}
