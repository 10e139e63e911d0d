package app.callbacks;

import java.util.ArrayList;
import java.util.TimerTask;

import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.res.AppContext;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.ui.binding.StatusUpdater;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;

import app.forgotpassword.OtpFragment;

/**
 * The splash's one-second timer task (kind 0): shows how many of the start-up config downloads
 * have finished, and once all have (or MAX_WAIT_SECONDS have passed) and the permission request
 * is answered, hands over to checkUpdateAndProceed on the UI thread. Kind 1 is the OTP panel's
 * one-second tick (its request button countdown), kind 2 the trade log table's refresh tick (it
 * reloads the table on the UI thread when data changed since the last tick).
 */
public final class LogScreen extends TimerTask {
    /** Downloads still running after this many ticks are given up; the app starts without them. */
    public static final int MAX_WAIT_SECONDS = 20;

    public final SplashBaseActivity activity;
    public final Object target;
    public final int kind;
    public int ticks = 0;
    /** The trade-log table this task refreshes (kind 2), else null. */
    public UCTLogTableView logView;
    public boolean handedOver = false;

    public LogScreen(SplashBaseActivity activity, int kind) {
        this.activity = activity;
        this.target = activity;
        this.kind = kind;
    }

    public LogScreen(Object target, int kind) {
        this.activity = target instanceof SplashBaseActivity ? (SplashBaseActivity) target : null;
        this.logView = target instanceof UCTLogTableView ? (UCTLogTableView) target : null;
        this.target = target;
        this.kind = kind;
    }

    /** The OTP panel's tick. */
    public LogScreen(OtpFragment panel) {
        this(panel, 1);
    }

    /** Status of one start-up download. */
    public static ConnectionState statusOf(TradeSessionState s, QuoteField field) {
        switch (field) {
            case CfgInfoStatus:
            case CfgInfoSTSStatus:
                return s.cfgInfoStatus;
            case CfgInfoSpreadTableStatus:
                return s.cfgInfoSpreadStatus;
            case CfgInfoTRStatus:
                return s.cfgInfoTrStatus;
            case CfgNewsStatus:
                return s.cfgNewsStatus;
            case CfgRicMappingtStatus:
                return s.cfgRicMappingStatus;
            case CfgG2FFStatus:
                return s.cfgG2ffStatus;
            default:
                return ConnectionState.End;
        }
    }

    public static boolean isDone(ConnectionState state) {
        return state == ConnectionState.Connected || state == ConnectionState.End
                || state == ConnectionState.LoginFail;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1:
                ((OtpFragment) this.target).updateRequestButton();
                return;
            case 2:
                refreshTable((UCTLogTableView) this.target);
                return;
            default:
                runSplash();
                return;
        }
    }

    private static void refreshTable(final UCTLogTableView view) {
        if (view.paused || (view.updateCount == 0 && !view.dirty)) {
            return;
        }
        view.updateCount = 0;
        view.dirty = false;
        final Object table = view.tableHolder.c;
        if (table instanceof UITableView) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    ((UITableView) table).reloadData();
                }
            });
        }
    }

    private void runSplash() {
        SplashBaseActivity a = this.activity;
        if (a == null || a.isFinishing() || this.handedOver) {
            return;
        }
        this.ticks++;
        // The first tick starts the config download (a running or finished one is kept).
        if (this.ticks == 1 && AppContext.INSTANCE != null && AppContext.INSTANCE.network != null)
            AppContext.INSTANCE.network.startConfigDownload();
        TradeSessionState s = TradeSessionState.getInstance();
        ArrayList<QuoteField> fields;
        synchronized (a.cfgStatuses) {
            fields = new ArrayList<>(a.cfgStatuses);
        }
        int done = 0;
        for (QuoteField f : fields) {
            if (isDone(statusOf(s, f))) {
                done++;
            }
        }
        int total = fields.size();
        boolean timedOut = this.ticks >= MAX_WAIT_SECONDS;
        int percent = total == 0 || timedOut ? 100 : done * 100 / total;
        UiUtil.runOnUi(new StatusUpdater(a, "#FFFFFF", percent + "%", percent), a);
        if ((done == total || timedOut) && a.permissionsGranted && !a.overlayShown) {
            this.handedOver = true;
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    a.checkUpdateAndProceed();
                }
            });
        }
    }
}
