package app.res;

import android.os.Bundle;

import java.util.Date;
import java.util.Timer;

import app.settings2.TradeSessionState;

/**
 * Base of the app's activities that show trading screens: it keeps the session's exchange clocks
 * running (ElapsedTimeTask every second while resumed) and a foreground flag.
 */
public abstract class HostActivity extends androidx.fragment.app.FragmentActivity {
    public final TradeSessionState session = TradeSessionState.getInstance();
    /** Time of the previous clock tick; reset while paused so the pause is not counted. */
    public Date lastTick = android.support.v4.media.g_2.newEmptyDate();
    /** True while the activity is in the foreground. */
    public boolean active = false;
    public Timer tickTimer = null;

    /** Sets the foreground flag (ToggleRunnable posts this). */
    public static void setActive(HostActivity parent, boolean active) {
        if (parent != null) {
            parent.active = active;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.currentActivity = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppContext.currentActivity = this;
        setActive(this, true);
        if (this.tickTimer == null) {
            android.support.v4.media.g_2.makeEmpty(this.lastTick);
            this.tickTimer = new Timer("ExchangeClock");
            this.tickTimer.schedule(new ElapsedTimeTask(this), 1000, 1000);
        }
    }

    @Override
    public void onPause() {
        setActive(this, false);
        if (this.tickTimer != null) {
            this.tickTimer.cancel();
            this.tickTimer = null;
        }
        super.onPause();
    }
}
