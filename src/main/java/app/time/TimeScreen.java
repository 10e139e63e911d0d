package app.time;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.login.WorkspaceFragment;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.ui6.BackgroundTask;

/**
 * Shows the info server's clock: while the screen is started, a timer posts the session's server
 * time to the UI thread once a second (BackgroundTask kind 9 writes it into timeLabel).
 */
public class TimeScreen extends WorkspaceFragment {
    public TextView timeLabel = null;
    public Timer clock = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        TextView label = new TextView(inflater.getContext());
        label.setGravity(Gravity.CENTER);
        this.timeLabel = label;
        return label;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.clock == null) {
            this.clock = new Timer("server-time", true);
            this.clock.schedule(new TimerTask() {
                @Override
                public void run() {
                    showTime();
                }
            }, 0L, 1000L);
        }
    }

    @Override
    public void onStop() {
        if (this.clock != null) {
            this.clock.cancel();
            this.clock = null;
        }
        super.onStop();
    }

    /** Posts the server time as the session knows it now. */
    public final void showTime() {
        if (this.timeLabel == null) {
            return;
        }
        Date now = new Date(TradeSessionState.getInstance().serverTime.getTime());
        UiUtil.post(new BackgroundTask(this, now, 9));
    }
}
