package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the stored login of each account across starts: the fingerprint keys, the saved
 * user/password pairs of the derivatives and stock-options logins and the trade token, in
 * SharedPreferences ("SessionStore"). save() writes in the background, flush() at once; load()
 * puts the stored values back into TradeSessionState.
 */
public final class SessionStore {
    public static final String PREFS = "SessionStore";
    private static final String[] KEYS = {"fingerprintA", "fingerprintB", "fingerprintC", "sessionAuthA",
            "sessionAuthB", "altAuthA", "altAuthB", "tradeTokenA", "tradeTokenB"};

    public final TradeSessionState session = TradeSessionState.getInstance();
    private Context context;

    public SessionStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        Context c = this.context;
        if (c == null || c.getApplicationContext() == null) {
            c = app.res.AppContext.applicationContext;
        }
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String[] values() {
        TradeSessionState s = this.session;
        return new String[] {s.fingerprintA, s.fingerprintB, s.fingerprintC, s.sessionAuthA, s.sessionAuthB,
                s.altAuthA, s.altAuthB, s.tradeTokenA, s.tradeTokenB};
    }

    private SharedPreferences.Editor edit() {
        SharedPreferences p = prefs();
        if (p == null) {
            return null;
        }
        SharedPreferences.Editor e = p.edit();
        String[] v = values();
        for (int i = 0; i < KEYS.length; i++) {
            if (v[i] == null) {
                e.remove(KEYS[i]);
            } else {
                e.putString(KEYS[i], v[i]);
            }
        }
        e.putBoolean("needsBiometric", this.session.needsBiometric);
        return e;
    }

    /** Writes the stored login in the background. */
    public void save() {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.apply();
        }
    }

    /** Writes the stored login now. */
    public void flush() {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.commit();
        }
    }

    /** Puts the stored values back into the session. */
    public void load() {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        TradeSessionState s = this.session;
        s.fingerprintA = p.getString("fingerprintA", s.fingerprintA);
        s.fingerprintB = p.getString("fingerprintB", s.fingerprintB);
        s.fingerprintC = p.getString("fingerprintC", s.fingerprintC);
        s.sessionAuthA = p.getString("sessionAuthA", s.sessionAuthA);
        s.sessionAuthB = p.getString("sessionAuthB", s.sessionAuthB);
        s.altAuthA = p.getString("altAuthA", s.altAuthA);
        s.altAuthB = p.getString("altAuthB", s.altAuthB);
        s.tradeTokenA = p.getString("tradeTokenA", s.tradeTokenA);
        s.tradeTokenB = p.getString("tradeTokenB", s.tradeTokenB);
        s.updateBiometricFlag(p.getBoolean("needsBiometric", s.needsBiometric));
    }
}
