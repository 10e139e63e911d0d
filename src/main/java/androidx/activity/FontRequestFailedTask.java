package androidx.activity;

import android.support.v4.media.f_2;

import app.actionbar.ViewUpdater;

/**
 * A font request that failed (code != 0), delivered on the handler's thread: the failure is
 * logged; the waiting text view keeps the typeface it has.
 */
public final class FontRequestFailedTask implements Runnable {

    public final Object owner;
    public final ViewUpdater updater;
    public final int code;

    public FontRequestFailedTask(Object owner, ViewUpdater updater, int code) {
        this.owner = owner;
        this.updater = updater;
        this.code = code;
    }

    @Override
    public void run() {
        f_2.logDebug("FontRequest", "typeface request failed: %d", code);
    }
}
