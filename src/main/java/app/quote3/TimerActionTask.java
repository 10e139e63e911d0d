package app.quote3;

import java.util.TimerTask;

import android.support.v4.media.g_2;

import app.login2.OtpFragment;
import app.quote.Quote2;
import app.quote.view.TradeLogAdapter;
import app.text.UiUtil;
import app.ui4.RunnableDispatcher;
import app.ui6.DataListener;

/**
 * The action depends on kind, and target is cast to the type that kind expects: 0 to
 * HeaderScreen, 1 to OtpFragment, anything else to TradeLogAdapter. A mismatched pair throws
 * ClassCastException.
 */
public final class TimerActionTask extends TimerTask {
    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                HeaderScreen fetcher = (HeaderScreen) this.target;
                if (g_2.isNullOrEmpty(fetcher.lastUpdate) || g_2.secondsSince(fetcher.lastUpdate) > 60.0d) {
                    // The timestamp is reset before posting, so later ticks inside the 60.0 window
                    // post nothing.
                    fetcher.lastUpdate = g_2.now();
                    UiUtil.post(new RunnableDispatcher(8, this));
                    return;
                }
                return;
            case 1:
                OtpFragment fragment = (OtpFragment) this.target;
                int mode = OtpFragment.defaultMode;
                fragment.updateCountdown();
                return;
            default:
                TradeLogAdapter adapter = (TradeLogAdapter) this.target;
                // Apply pending changes once and recompute the visible range from the quote.
                if (adapter.offset > 0 && !adapter.paused) {
                    // The list reads the adapter on the UI thread: the timer's thread hands the work there.
                    if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
                        UiUtil.post(this);
                        return;
                    }
                    // Clearing offset first means a second tick without new changes skips the
                    // refresh.
                    adapter.offset = 0;
                    Quote2 quote = adapter.quote;
                    if (quote != null) {
                        int end = quote.lastIndex;
                        adapter.cursor = end;
                        // Example: firstIndex 11 and lastIndex 20 give 10 items. An endIndex of 0
                        // or below gives 0.
                        adapter.itemCount = end > 0 ? end - quote.firstIndex + 1 : 0;
                    }
                    adapter.refresh();
                }
                return;
        }
    }

    public final int kind;
    public final DataListener target;

    public TimerActionTask(DataListener obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
