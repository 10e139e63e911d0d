/*
 * On each timer run, reads the current time. When the stored previous tick passes the
 * null-or-empty check, it shifts the session's exchange dates by the milliseconds elapsed since
 * then. The new time then becomes the last tick.
 */
package app.res;

import java.util.Date;
import java.util.TimerTask;

import android.support.v4.media.g_2;

public final class ElapsedTimeTask extends TimerTask {
    public final HostActivity parent;

    public ElapsedTimeTask(HostActivity parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Date now = g_2.now();
        HostActivity parent = this.parent;
        if (!g_2.isNullOrEmpty(parent.lastTick)) {
            long diff = now.getTime() - parent.lastTick.getTime();

            parent.session.shiftExchangeDates(diff);
        }

        parent.lastTick = now;
    }
}
