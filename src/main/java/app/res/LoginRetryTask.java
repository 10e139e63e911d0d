/*
 * Either retries the FreeInfo login or opens the stock options login screen, depending on the
 * action code. The retry runs only while the session reports FreeInfo as Connecting: it builds a
 * login name from the app config, creates the FreeInfoStream on first use and reuses it later,
 * points it at the current server, then logs in, storing a token on success or reporting a failure
 * otherwise. The closeHour update sits outside that check, so it runs on every action-0 pass,
 * whether or not a retry happened.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import app.data2.ConnectionState;
import app.data2.ScreenId;
import navigation.ScreenNavigator;
import app.data.NetworkManager;
import app.config.ServerConfig;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.stream.FreeInfoStream;

/**
 * Runs one of two {@link AppCoreDelegate} actions. Action 0 retries the
 * FreeInfo stream login and doubles the retry delay, capped at 60; any
 * other action navigates to the stock options login screen.
 */
public final class LoginRetryTask implements Runnable {
    public final int action;
    public final AppCoreDelegate delegate;

    public LoginRetryTask(AppCoreDelegate delegate, int action) {
        this.action = action;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Action 0 requires the delegate's responseListener to be a NetworkManager;
                // anything else throws ClassCastException here.
                NetworkManager networkMgr = (NetworkManager) delegate.responseListener;
                TradeSessionState ss = networkMgr.sessionState;
                // Retry FreeInfo
                if (ss.freeInfoConnStatus == ConnectionState.Connecting) {
                    ss.setFreeInfoConnStatus(ConnectionState.Send);
                    AppConfig st = networkMgr.config;
                    String appId = st.appId;
                    String prefix = String.format("MO%s_", st.getUserId());
                    AppConfig st2 = networkMgr.config;
                    // Example: user id U1, loginMode 0, channel A and install id 7 give
                    // MOU1_TCAPP_A_I7; with loginMode 1 the config's appCode replaces TCAPP.
                    String login = String.format("%s%s_%s_I%s", prefix,
                        st2.loginMode != 1 ? "TCAPP" : st2.appCode,
                        st2.channel, st2.installId);
                    // Starting at 11 means that when FreeInfo is disabled, the login is skipped
                    // and the failure report below still runs with code 11.
                    int freeInfoCode = 11;
                    android.support.v4.media.f_2.logDebug("NetworkMgr", "connecting FreeInfoStream...");
                    if (networkMgr.config.freeInfoEnabled) {
                        if (networkMgr.freeInfoStream == null) {
                            ServerConfig server = networkMgr.serverConfig;
                            networkMgr.freeInfoStream =
                                new FreeInfoStream(server.freeInfoPort, networkMgr.sessionState.maxRows,
                                    server.freeInfoHost);
                            networkMgr.freeInfoStream.owner = networkMgr;
                        }
                        FreeInfoStream finfo1 = networkMgr.freeInfoStream;
                        // Host and port are copied on every retry, so a reused stream follows the
                        // current serverConfig rather than the values it was built with.
                        finfo1.host = networkMgr.serverConfig.freeInfoHost;
                        finfo1.port = networkMgr.serverConfig.freeInfoPort;

                        finfo1.setTimeout(networkMgr.sessionState.freeInfoTimeout);
                        FreeInfoStream finfo = networkMgr.freeInfoStream;
                        finfo.active = true;
                        String freeInfoRoute = networkMgr.sessionState.freeInfoRoute;

                        // Maps the boolean login result to 1 on success and 11 on failure.
                        freeInfoCode = finfo.login(0x02,
                            appId, "TCAPP", login, null) ? 1 : 11;
                        if (freeInfoCode == 1) {
                            networkMgr.loginToken = networkMgr.createToken(null);
                        }
                    }
                    // With FreeInfo disabled, this passes whatever stream is stored, which is null
                    // if none was ever created.
                    if (freeInfoCode != 1) {
                        networkMgr.reportFailure(networkMgr.freeInfoStream,
                            freeInfoCode, "FreeInfo Login call Fail", null, null);
                    }
                }
                TradeSessionState retryState = delegate.sessionState;
                // Doubling with a cap: 5 becomes 10, 20, 40, then 60 and stays at 60; a value of 0
                // stays 0.
                retryState.closeHour = Math.min(retryState.closeHour * 2, 60);
                break;
            }

            default: {
                ScreenNavigator navigator = delegate.navigator;
                // With no navigator set, the default action does nothing.
                if (navigator != null) {
                    navigator.navigate(ScreenId.LoginStockOpts);
                }
                break;
            }
        }
    }
}
