/*
 * Carries a target object, a boolean and a mode, and run() casts the target to the type that mode
 * expects, so a mismatched target throws ClassCastException. Mode 0 logs a SessionHost into the
 * info stream and doubles openHour. Modes 1 to 4 and the default only toggle the visibility, text
 * or enabled state of views on a cell, a quote view, an amend form or ticket fragments, and they
 * skip any view that is null.
 */
package app.res;

import android.support.v4.media.f_2;
import android.view.View;

import java.util.Locale;

import app.data.ConnectListener;
import app.data.ErrorCode;
import app.data.NetworkManager;
import app.data2.ConnectionState;
import app.data2.Market;
import app.mapping.CellViewCtrl;
import app.quote.list.InputViews;
import app.quote.list.TicketFragment;
import app.dralatra.DralaTraView;
import app.dralatra.DralaTraViewHolder;
import app.rightsub2.RightSubTicketFragment;
import app.rightsub2.TicketRowHolder;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.stream.FreeInfoStream;
import app.trade.amend.AmendOrderFragment2;
import app.ui6.ClearButtonMode;

public final class MultiActionRunnable implements Runnable {

    private final int mode;
    private final boolean flag;
    private final Object target;

    public MultiActionRunnable(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AppBase h = (SessionHost) target;
                // Other statuses are only logged, and openHour is not doubled.
                if (h.session.infoConnStatus == ConnectionState.Connecting) {
                    NetworkManager network = h.network;
                    ConnectionState status = network.session.infoConnStatus;
                    ConnectionState send = ConnectionState.Send;
                    // A status of Send means a login is already out and is never repeated, while
                    // End is retried only when flag is true. Example: End with flag false skips
                    // the login, and End with flag true goes ahead.
                    if (status != send && (flag || status != ConnectionState.End)) {
                        network.resetInfoStream();
                        String loginId = network.session.infoLoginId;
                        Locale locale = Locale.US;
                        // Example: device code X, appCode a, appVersion 1.0 and osVersion 13 give
                        // the client info MOX_a_1.0_A13.
                        String prefix = String.format(locale, "MO%s_", network.config.getDeviceCode());
                        AppConfig appConfig = network.config;
                        String clientInfo = String.format(locale, "%s%s_%s_A%s",
                                prefix, appConfig.appCode, appConfig.appVersion, appConfig.osVersion);
                        // ipVersion is null unless ipVersionEnabled is set; then loginMode 4 gives
                        // "6" and any other mode gives "4".
                        String ipVersion = network.ipVersionEnabled ? network.config.loginMode == 4 ? "6" : "4" : null;
                        ErrorCode none = ErrorCode.None;
                        AppConfig config = network.config;
                        boolean primary = config.loginMode == 3;
                        ErrorCode result;
                        // Without internet the stream is not touched and the status stays as it
                        // was; only the error is reported.
                        if (!config.hasInternet) {
                            result = ErrorCode.ERR_NoInternet;
                        } else {
                            f_2.logDebug("NetworkMgr", "connecting InfoStream...");
                            FreeInfoStream stream = network.infoStream;
                            AppConfig streamConfig = network.config;
                            stream.timeout = streamConfig.connectTimeout;
                            boolean connected;
                            // The HK login is used only for an attempt with flag false, loginMode
                            // 3 and the HK market; it takes the HK id, the auth provider's token
                            // and the HK key.
                            if (!flag && primary && streamConfig.market == Market.HK) {
                                String hkLoginId = network.session.hkLoginId;
                                String authToken = network.authProvider.getAuthToken();
                                TradeSessionState session = network.session;
                                connected = stream.loginHk(hkLoginId, authToken, session.hkLoginKey, clientInfo,
                                        ipVersion, session.infoLoginParam);
                            } else {
                                // Example: flag true gives type 4 with infoSessionKey; flag false
                                // gives type 1 for loginMode 3, or type 2 otherwise, both with
                                // routeB.
                                int loginType = flag ? 4 : primary ? 1 : 2;
                                TradeSessionState session = network.session;
                                String key = flag ? session.infoSessionKey : session.routeB;
                                String loginParam = session.infoLoginParam;
                                connected = stream.login(loginType, loginId, key, clientInfo, ipVersion);
                            }
                            if (connected) {
                                network.session.setInfoConnStatus(send);
                                result = none;
                            } else {
                                network.session.setInfoConnStatus(ConnectionState.Disconnected);
                                result = ErrorCode.ERR_InfoLoginFail;
                                network.infoStream.disconnect();
                            }
                        }
                        // Any error, including no internet, goes to the delegate, which must
                        // implement ConnectListener, with empty second and third arguments; a null
                        // delegate drops it.
                        if (result != none) {
                            AppBase delegate = network.delegate;
                            if (delegate != null) {
                                ((ConnectListener) delegate).onConnectResult(result, "", "");
                            }
                        }
                    }
                    // Back off the next retry, capped at 60.
                    TradeSessionState hostSession = h.session;
                    // Example: openHour 8 becomes 16, and 32 becomes 60 rather than 64; 60 stays
                    // 60.
                    hostSession.openHour = Math.min(hostSession.openHour * 2, 60);
                } else {
                    f_2.logError("AppDelegate", "Info Stream [Connecting] DEAD???=");
                }
                return;
            }
            case 1: {
                CellViewCtrl h = (CellViewCtrl) target;
                // flag true shows the delay label; false makes it INVISIBLE, which keeps its
                // space.
                if (h.delayLabel != null) h.delayLabel.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            case 2: {
                DralaTraView h = (DralaTraView) target;
                DralaTraViewHolder vh = h.viewHolder10;
                // Here flag hides: true sets the six quote views to GONE, and false shows them.
                if (vh.headerView != null) vh.headerView.setVisibility(flag ? View.GONE : View.VISIBLE);
                if (vh.priceView != null) vh.priceView.setVisibility(flag ? View.GONE : View.VISIBLE);
                if (vh.changeView != null) vh.changeView.setVisibility(flag ? View.GONE : View.VISIBLE);
                if (vh.volumeView != null) vh.volumeView.setVisibility(flag ? View.GONE : View.VISIBLE);
                if (vh.amountView != null) vh.amountView.setVisibility(flag ? View.GONE : View.VISIBLE);
                if (vh.footerView != null) vh.footerView.setVisibility(flag ? View.GONE : View.VISIBLE);
                return;
            }
            case 3: {
                AmendOrderFragment2 h = (AmendOrderFragment2) target;
                if (h.views.pinField != null)
                    h.views.pinField.setText(flag ? h.pinText : h.appConfig.defaultPin);
                return;
            }
            case 4: {
                RightSubTicketFragment h = (RightSubTicketFragment) target;
                TicketRowHolder vh = h.views;
                if (vh.container != null)
                    vh.container.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                if (vh.label != null)
                    vh.label.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                if (vh.input != null)
                    vh.input.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                if (vh.cancelButton != null)
                    vh.cancelButton.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            default: {
                TicketFragment h = (TicketFragment) target;
                InputViews vh = h.views;
                if (vh.txtQty != null) {
                    vh.txtQty.setEnabled(flag);
                    // Disabled input also switches the clear button to show only while editing.
                    vh.txtQty.setClearButtonMode(flag ? ClearButtonMode.Always : ClearButtonMode.WhileEditing);
                }
                if (vh.increaseButton != null) vh.increaseButton.setEnabled(flag);
                if (vh.decreaseButton != null) vh.decreaseButton.setEnabled(flag);
            }
        }
    }
}
