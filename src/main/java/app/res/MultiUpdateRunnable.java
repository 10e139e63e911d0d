/*
 * Carries a target, a boolean and a mode, and run() casts the target per mode, so a mismatched
 * target throws ClassCastException. Mode 0 logs a SessionHost into the CCOG info stream in the
 * same way as the info-stream login and doubles cutoffMinute. Mode 1 closes the activity's popup
 * with flag as its result. The remaining modes update a list's scroll position, a filter and
 * overlay, an animated icon, a button, option rows or the quantity text.
 */
package app.res;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.media.f_2;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.Locale;

import app.data.NetworkManager;
import app.data2.ConnectionState;
import app.velnotor.VelnoTorFragment;
import app.mapping.CellViewCtrl;
import app.order.ui.OrderPanel;
import app.popup.PopupDialog;
import app.quote.list.OrderTicketFragment;
import app.quote.list.TicketFragment;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.stream.FreeInfoStream;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.login.LoginFragment;
import app.util.ByteUtils;

public final class MultiUpdateRunnable implements Runnable {

    private final int mode;
    private final boolean flag;
    private final Object target;

    public MultiUpdateRunnable(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AppBase h = (SessionHost) target;
                if (h.session.ccogInfoConnStatus == ConnectionState.Connecting) {
                    NetworkManager network = h.network;
                    TradeSessionState session = network.session;
                    ConnectionState status = session.ccogInfoConnStatus;
                    ConnectionState send = ConnectionState.Send;
                    // Send blocks a repeat login, and End is retried only when flag is true, as in
                    // the info-stream login.
                    if (status != send && (flag || status != ConnectionState.End)) {
                        String loginId = session.infoLoginId;
                        String sessionKey = session.infoSessionKey;
                        Locale locale = Locale.US;
                        String prefix = String.format(locale, "MO%s_", network.config.getDeviceCode());
                        AppConfig appConfig = network.config;
                        String clientInfo = String.format(locale, "%s%s_%s_A%s",
                                prefix, appConfig.appCode, appConfig.appVersion, appConfig.osVersion);
                        // The stream is reset after the client info is built and before the
                        // internet check, so it is reset even when offline; without internet
                        // nothing further happens and the status is unchanged.
                        network.resetCcogInfoStream();
                        if (network.config.hasInternet) {
                            f_2.logDebug("NetworkMgr", "connecting CCOG InfoStream...");
                            boolean connected;
                            // A login is tried only when f_2.isNullOrEmpty is false for both the login id and
                            // session key; otherwise it counts as a failure.
                            if (!f_2.isNullOrEmpty(loginId) && !f_2.isNullOrEmpty(sessionKey)) {
                                FreeInfoStream stream = network.ccogInfoStream;
                                stream.timeout = network.config.connectTimeout;
                                String loginParam = network.session.infoLoginParam;
                                // Login type 2 is used here every time, with the session key and a
                                // null IP version.
                                connected = stream.login(2, loginId, sessionKey, clientInfo, null);
                            } else {
                                connected = false;
                            }
                            if (connected) {
                                network.session.setCcogInfoConnStatus(send);
                            } else {
                                f_2.logWarning("NetworkMgr", String.format(locale, "Fail to connect CCOGInfoStream..."));
                                // A failed or skipped login logs a warning and closes the CCOG
                                // stream; the status is not set on this path.
                                network.closeCcogInfoStream();
                            }
                        }
                    }
                    // Back off the next retry, capped at 60.
                    TradeSessionState hostSession = h.session;
                    // Example: cutoffMinute 16 becomes 32, then 60 instead of 64.
                    hostSession.cutoffMinute = Math.min(hostSession.cutoffMinute * 2, 60);
                } else {
                    f_2.logError("AppDelegate", "CCOG Info Stream [Connecting] DEAD???=");
                }
                return;
            }
            case 1: {
                RootActivity h = (RootActivity) target;
                PopupDialog dialog = h.contentView;
                if (dialog != null) {
                    // The result is stored before dismiss runs; clearing contentView afterwards makes a
                    // second run do nothing.
                    dialog.confirmed = flag;
                    dialog.dismiss();
                    h.contentView = null;
                }
                return;
            }
            case 2: {
                CellViewCtrl h = (CellViewCtrl) target;
                // flag true shows snapPanel; false makes it INVISIBLE.
                if (h.snapPanel != null) h.snapPanel.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            case 3: {
                TableBaseView h = (TableBaseView) target;
                // flag true animates the scroll to the first row; false jumps there only when the
                // list has rows.
                if (flag) {
                    ((CustListView) h.tableHolder.listView).smoothScrollToPosition(0);
                } else if (((CustListView) h.tableHolder.listView).getCount() > 0) {
                    ((CustListView) h.tableHolder.listView).setSelection(0);
                }
                return;
            }
            case 4: {
                VelnoTorFragment h = (VelnoTorFragment) target;
                // The table filter follows hasFilter() before the overlay visibility is set from
                // flag.
                h.tableView.setFilter(h.hasFilter());
                h.setOverlayVisible(flag);
                return;
            }
            case 5: {
                app.albetia.LoginRootFragment h = (app.albetia.LoginRootFragment) target;
                if (h.switchIcon != null) {
                    h.switchIcon.setActivated(flag);
                    // The icon's drawable must be a StateListDrawable; after setActivated picks
                    // the state, its current drawable is started only if it is an
                    // AnimationDrawable.
                    StateListDrawable sd = (StateListDrawable) h.switchIcon.getDrawable();
                    Drawable cd = sd.getCurrent();
                    if (cd instanceof AnimationDrawable) {
                        ((AnimationDrawable) cd).start();
                    }
                }
                return;
            }
            case 6: {
                OrderPanel h = (OrderPanel) target;
                if (h.cells.confirmButton != null) h.cells.confirmButton.setEnabled(flag);
                return;
            }
            case 7: {
                OrderTicketFragment h = (OrderTicketFragment) target;
                // GONE removes both option views from the layout when flag is false.
                if (h.views.optionRow != null) h.views.optionRow.setVisibility(flag ? View.VISIBLE : View.GONE);
                if (h.views.optionLabel != null) h.views.optionLabel.setVisibility(flag ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                TicketFragment h = (TicketFragment) target;
                String str = "";
                String qtyText = "";
                // A qty that is Long.MIN_VALUE or not positive leaves both texts empty. Example:
                // qty 1200 with lotSize 500 gives a lot count of 2 by integer division, so the
                // label gets "(", the formatted 2 and ") ", and the field gets the formatted 1200.
                if (h.qty != Long.MIN_VALUE && h.qty > 0) {
                    if (h.lotSize != Long.MIN_VALUE && h.lotSize > 0 && h.qty != Long.MIN_VALUE && h.qty > 0) {
                        qtyText = String.format(Locale.US, "(%s) ", app.text.ValueFormatter.format(app.text.FormatType.FormatQty, h.qty / h.lotSize));
                    }
                    str = app.text.ValueFormatter.format(app.text.FormatType.FormatQty, h.qty);
                }
                // In input mode 4 with flag true, the field instead shows the fragment's own
                // qtyText, parsed by ByteUtils.parseLong with 0L as its first argument; a result
                // of 0 or less empties the field, while the lot label still comes from qty.
                if (flag && h.inputMode == 4) {
                    long qty = ByteUtils.parseLong(0L, h.qtyText, false);
                    str = qty > 0 ? app.text.ValueFormatter.format(app.text.FormatType.FormatQty, qty) : "";
                }
                if (h.views.quantityField != null) h.views.quantityField.setText(str);
                if (h.views.lotCountLabel != null) h.views.lotCountLabel.setText(qtyText);
            }
        }
    }
}
