package app.res;

import android.content.Context;
import android.content.SharedPreferences;

import app.settings2.AppConfig;

/**
 * Fingerprint login per account: equity, derivatives and stock options each have their own switch
 * (SharedPreferences "Biometric"), and AppConfig.biometricEnabled is on while any of them is.
 */
public final class BiometricHelper {
    public static final String PREFS = "Biometric";
    public boolean equity = false;
    public boolean derivatives = false;
    public boolean stockOptions = false;
    private boolean loaded = false;

    private SharedPreferences prefs() {
        Context c = AppContext.applicationContext;
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void load() {
        if (this.loaded) {
            return;
        }
        SharedPreferences p = prefs();
        if (p != null) {
            boolean any = AppConfig.getInstance().biometricEnabled;
            this.equity = p.getBoolean("equity", any);
            this.derivatives = p.getBoolean("derivatives", any);
            this.stockOptions = p.getBoolean("stockOptions", any);
            this.loaded = true;
        }
    }

    private void store() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean("equity", this.equity).putBoolean("derivatives", this.derivatives)
                    .putBoolean("stockOptions", this.stockOptions).apply();
        }
        AppConfig.getInstance().setBiometricEnabled(this.equity || this.derivatives || this.stockOptions);
    }

    /** Fingerprint login of the derivatives account on or off. */
    public void setBiometricEnabled(boolean enabled) {
        load();
        this.derivatives = enabled;
        store();
    }

    /** Fingerprint login of the stock-options account on or off. */
    public void setFingerprintEnabled(boolean enabled) {
        load();
        this.stockOptions = enabled;
        store();
    }

    /** Drops the equity account's fingerprint login (its stored secrets are cleared by the caller). */
    public void clearSecrets() {
        load();
        this.equity = false;
        store();
    }
}
