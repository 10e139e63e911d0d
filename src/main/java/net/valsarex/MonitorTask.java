/*
 * Runs one of four periodic checks, chosen by type, against a target object. Type 0 watches a
 * Connection for idle time and runs a periodic host lookup. Type 1 moves an AppContext's
 * trade-session config status to Connecting once a minute. Type 2 loads mini-chart ticks. Any
 * other type refreshes a visible WatchlistFragment at most once a minute. The target is cast
 * according to type, so a mismatched pair throws ClassCastException on the first run.
 */
package net.valsarex;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.data.ResponseListener;

import app.quote2.WatchlistFragment;

import app.text.UiUtil;

import app.res.AppContext;
import app.res.ViewUpdateTask2;

import app.settings2.TradeSessionState;

import app.data2.ConnectionState;
import app.data2.QuoteField;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimerTask;

public final class MonitorTask extends TimerTask {
    public int type;
    public final Object target;

    public MonitorTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        int kind = this.type;
        Object t = this.target;
        switch (kind) {
            case 0: {
                Connection conn = (Connection) t;
                int state = conn.state;
                // In states 5, 1 or 2, the task cancels itself, and the timer never runs it again.
                if (state == 5 || state == 1 || state == 2) {
                    cancel();
                    return;
                }
                Date last = conn.lastReceived;
                if (last == null)
                    return;

                long idleSec;
                try {
                    Date now = new Date();
                    // The idle time is whole seconds and is truncated, so a 90500 ms gap gives 90.
                    // Any failure counts as zero idle.
                    long diff = now.getTime() - ((Connection) t).lastReceived.getTime();
                    idleSec = diff / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    idleSec = 0L;
                }

                // The comparison is strict, and error 15 is sent on every tick for as long as the
                // connection stays idle, not just once.
                if (idleSec > conn.idleTimeoutSeconds) {
                    ResponseListener listener = conn.listener;
                    if (listener != null) {
                        listener.onError(15, null);
                    }
                }

                int cc = conn.checkCountdown;
                // Integer.MIN_VALUE turns the host check off.
                if (cc == Integer.MIN_VALUE)
                    return;

                int next = cc - 1;
                conn.checkCountdown = next;
                // After a reset to 60, runs leave 59 down to 0 and return; the next run reaches
                // -1, so the lookup below runs on every 61st tick.
                if (next >= 0)
                    return;

                conn.checkCountdown = 60;
                String urlStr = conn.hostUrl;
                if (f_2.isNullOrEmpty(urlStr))
                    return;

                // Each resolved address is collected as text, and lookup failures are only
                // printed.
                ArrayList<String> ips = new ArrayList<>();
                try {
                    URL u = new URL(urlStr);
                    InetAddress[] addrs = InetAddress.getAllByName(u.getHost());
                    for (int i = 0; i < addrs.length; i++) {
                        ips.add(addrs[i].getHostAddress());
                    }
                } catch (MalformedURLException | UnknownHostException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                AppContext ctx = (AppContext) t;
                // An empty lastCheck is only stamped on this run, so the first status change comes
                // at least 60 seconds later.
                if (!g_2.isNullOrEmpty(ctx.lastCheck)) {
                    // This is the same as g_2.secondsSince(lastCheck) > 60.0.
                    if (-1.0 * g_2.secondsSince(ctx.lastCheck) < -60.0) {
                        TradeSessionState tradeSession = ctx.tradeSession;
                        ConnectionState cs = tradeSession.cfgStockStatus;
                        // Only End or Connected are moved to Connecting. Restamping lastCheck
                        // spaces these transitions at least 60 seconds apart.
                        if (cs == ConnectionState.End || cs == ConnectionState.Connected) {
                            ctx.lastCheck = g_2.now();
                            TradeSessionState ts2 = ctx.tradeSession;
                            if (ts2.cfgStockStatus != ConnectionState.Connecting) {
                                ts2.cfgStockStatus = ConnectionState.Connecting;
                                // Listeners of CfgCheckIPStatus learn of the change only through
                                // this notification.
                                ts2.notifyField(QuoteField.CfgCheckIPStatus);
                            }
                        }
                    }
                } else {
                    ctx.lastCheck = g_2.now();
                }
                return;
            }
            case 2: {
                UCChartMiniView.loadTicks((UCChartMiniView) t);
                return;
            }
            default: {
                WatchlistFragment w = (WatchlistFragment) t;
                int i = WatchlistFragment.defaultRowStyle;
                // A hidden fragment, or one without a view, is left alone and keeps its old
                // timestamp.
                boolean available = w.isVisible() && w.getView() != null;
                if (available) {
                    Date lu = w.lastUpdated;
                    // An empty timestamp or one older than 60 seconds triggers the refresh. The
                    // timestamp is set before posting, so the following ticks skip it.
                    if (g_2.isNullOrEmpty(lu) || g_2.secondsSince(lu) > 60.0) {
                        w.lastUpdated = g_2.now();
                        UiUtil.post(new ViewUpdateTask2(15, w));
                    }
                }
                return;
            }
        }
    }

    // Task of type 0, monitoring the given connection
    public MonitorTask(Connection target) {
        this(0, target);
    }
}
