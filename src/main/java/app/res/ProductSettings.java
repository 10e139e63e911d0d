package app.res;

import app.data2.ConnectionState;
import app.settings2.TradeSessionState;

/**
 * Which products this build offers (the quote service "CCOG", trading, the futures sessions
 * "G2FF"...) and which accounts the user has; the settings and profile screens show
 * their rows by these. The product switches come from system properties app.product.NAME
 * ("false" turns one off); the equity answers come from the trade session, the derivatives and
 * stock-options ones from the products the servers allow (before their own logins).
 */
public final class ProductSettings {
    public boolean ccogProductEnabled = flag("ccog", true);
    public boolean tradeProductEnabled = flag("trade", true);
    public boolean clearCacheEnabled = flag("clearcache", true);
    public boolean ccogStatusEnabled = flag("ccogstatus", true);
    public boolean g2ffEnabled = flag("g2ff", true);
    public boolean stockOptsEnabled = flag("g2sof", true);
    public boolean quoteMeterEnabled = flag("quotemeter", true);
    /** Whether a problem report attaches every log file (the futures logs too). */
    public boolean includeAllLogs = flag("alllogs", false);
    /** Whether the e-service page falls back to the configured address when the session has none. */
    public boolean useFallbackUrl = flag("fallbackurl", true);

    private static boolean flag(String name, boolean fallback) {
        String v = System.getProperty("app.product." + name);
        return v == null ? fallback : !"false".equalsIgnoreCase(v.trim());
    }

    public boolean isCcogProductEnabled() {
        return ccogProductEnabled;
    }

    public boolean isTradeProductEnabled() {
        return tradeProductEnabled;
    }

    public boolean isClearCacheEnabled() {
        return clearCacheEnabled;
    }

    public boolean isCcogStatusEnabled() {
        return ccogProductEnabled && ccogStatusEnabled;
    }

    /** The user has equity (securities) accounts. */
    public boolean hasEquityAccount() {
        TradeSessionState session = TradeSessionState.getInstance();
        return tradeProductEnabled && (!session.clientGroups.isEmpty() || !session.tradeAccounts.isEmpty());
    }

    /** The equity trade session is signed in. */
    public boolean hasEquityLogin() {
        return tradeProductEnabled && TradeSessionState.getInstance().tradeConnStatus == ConnectionState.Connected;
    }

    public boolean hasDerivativesAccount() {
        return g2ffEnabled && app.config.FeatureConfig.isDerivativesEnabled();
    }

    public boolean hasStockOptionsAccount() {
        return stockOptsEnabled && app.config.FeatureConfig.isStockOptionsEnabled();
    }

    /** The quote meter row: the quote product is on and the session keeps a meter. */
    public boolean hasQuoteMeter() {
        return ccogProductEnabled && quoteMeterEnabled && TradeSessionState.getInstance().messageQueue != null;
    }
}
