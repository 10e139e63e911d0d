package app.text;

import java.util.TimerTask;

import app.data2.QuoteField;

/**
 * Timer tick of a screen's own timer: kind picks the screen the target is. The tick runs on the
 * timer's thread, so view work is posted to the UI thread.
 */
public final class PeriodicTask extends TimerTask {
    /** Kind of the one-argument form: the system info page's sync countdown. */
    public static final int SYNC_COUNTDOWN = 0;

    public final int kind;
    public final Object target;

    public PeriodicTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public PeriodicTask(Object target) {
        this(SYNC_COUNTDOWN, target);
    }

    @Override
    public final void run() {
        Object t = this.target;
        switch (this.kind) {
            case 0: {
                // System info: the order book sync button counts down.
                app.settings3.SystemInfoFragment f = (app.settings3.SystemInfoFragment) t;
                UiUtil.post(f::updateSyncButton);
                return;
            }
            case 1: {
                // Portfolio auto refresh (once a minute).
                app.order.ui2.PortfolioFragment f = (app.order.ui2.PortfolioFragment) t;
                UiUtil.post(f::refreshPortfolioList);
                return;
            }
            case 2:
                if (t instanceof com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView) {
                    // Mini chart: ticks that came in since the last second are drawn.
                    com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView v =
                            (com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView) t;
                    UiUtil.post(() -> com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView.loadTicks(v));
                } else {
                    // Trade log page auto refresh: the table redraws with the trades received.
                    app.quote.QuoteTLogFragment f = (app.quote.QuoteTLogFragment) t;
                    Object table = f.views.tLogTable;
                    if (table instanceof com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView) {
                        UiUtil.post(((com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView) table)::refreshTable);
                    }
                }
                return;
            case 3: {
                // Bottom bar: the order buttons and connection signal follow the session state.
                app.login.BottomAreaFragment f = (app.login.BottomAreaFragment) t;
                UiUtil.post(() -> f.updateOrderButtons(QuoteField.InfoConnStatus, f.tradeState));
                return;
            }
            case 5: {
                // Calendar list: the refresh countdown.
                ((app.caldalio.CaldaLioFragment) t).updateCountdown();
                return;
            }
            default:
                return;
        }
    }
}
