/*
 * Drives gateway logins for a SessionHost, chosen by mode. Mode 0 connects the G2FF client with
 * sessionAuthA/B, and mode 2 connects the g2sof client with altAuthA/B. Both run only while the
 * owner session reports Connecting, open a SocketConnector when the client is in state 1, and then
 * mark the status Send. Mode 0 also doubles closeMinute. Any other mode resets the four doubled
 * fields to 1 and then picks the next login step from config.loginMode and config.state.
 */
package app.res;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;

import androidx.fragment.app.IntEnums;

import app.data.NetworkManager;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.g2ff.G2ffClient;
import app.settings2.TradeSessionState;
import app.socket.SocketConnector;

public final class G2FFLoginTask implements Runnable {

    private final int mode;
    private final SessionHost owner;

    public G2FFLoginTask(SessionHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Only the Connecting status goes ahead; any other status is logged and leaves the
                // session untouched, including closeMinute.
                if (owner.session.g2ffConnStatus == ConnectionState.Connecting) {
                    NetworkManager network = owner.network;
                    ConnectionState status = network.session.g2ffConnStatus;
                    ConnectionState send = ConnectionState.Send;
                    // If the network session already shows Send, no second login is started, but
                    // closeMinute is still doubled below.
                    if (status != send) {
                        network.resetG2ff();
                        f_2.logDebug("NetworkMgr", "connecting G2FF...");
                        G2ffClient client = network.g2ffClient;
                        TradeSessionState session = network.session;
                        String userId = session.sessionAuthA;
                        String password = session.sessionAuthB;
                        // A connect is tried only from client state 1; in other states nothing is
                        // opened, yet the status is still set to Send afterwards.
                        if (client.state == 1) {
                            boolean started = true;
                            if (!f_2.isNullOrEmpty(userId) && !f_2.isNullOrEmpty(password)) {
                                client.userId = userId;
                                client.password = password;
                                f_2.logDebug(client.tag, "Connect Server: ", new Object[0]);
                                // The connector is created once, when absent, and registers the
                                // client as its listener, so later attempts reuse it.
                                if (client.connector == null) {
                                    client.connector = new SocketConnector();
                                    client.connector.listener = client;
                                }
                                SocketConnector connector = client.connector;
                                if (connector != null) {
                                    connector.connect(client.serverHost, client.serverPort);
                                    // State 2, with a zero retry count and g_2.now() as the start
                                    // time, marks an attempt in progress.
                                    client.state = 2;
                                    client.retryCount = 0;
                                    client.connectStartTime = g_2.now();
                                } else {
                                    started = false;
                                }
                            } else {
                                started = false;
                            }
                            // Missing credentials or a missing connector are reported through the
                            // client's manager as event 4 with no payload; a null manager drops
                            // the report.
                            if (!started) {
                                NetworkManager manager = client.manager;
                                if (manager != null) {
                                    manager.onClientEvent(client, 4, null);
                                }
                            }
                        }
                        network.session.setG2ffConnStatus(send);
                        f_2.logError("NetworkMgr", "Login G2FF Sent>>>");
                    }
                    // Back off the next retry, capped at 60.
                    owner.session.closeMinute = Math.min(owner.session.closeMinute * 2, 60);
                } else {
                    f_2.logError("AppDelegate", "G2FF [Connecting] DEAD???=");
                }
                return;
            }
            case 2: {
                // Mode 2 is the G2SOF (stock options) connect: mode 0 with altAuthA/B.
                NetworkManager network = owner.network;
                if (owner.session.g2sofConnStatus == ConnectionState.Connecting) {
                    network.resetG2sof();
                    G2ffClient client = network.g2sofClient;
                    TradeSessionState session = network.session;
                    if (client.state == 1) {
                        if (!f_2.isNullOrEmpty(session.altAuthA) && !f_2.isNullOrEmpty(session.altAuthB)) {
                            client.userId = session.altAuthA;
                            client.password = session.altAuthB;
                            if (client.connector == null) {
                                client.connector = new SocketConnector();
                                client.connector.listener = client;
                            }
                            client.connector.connect(client.serverHost, client.serverPort);
                            client.state = 2;
                            client.retryCount = 0;
                            client.connectStartTime = g_2.now();
                        } else {
                            // Here the failure event goes straight to the network manager instead
                            // of client.manager.
                            network.onClientEvent(client, 4, null);
                        }
                    }
                    session.setG2sofConnStatus(ConnectionState.Send);
                }
                return;
            }
            default: {
                // These are the fields the retry tasks double (openHour, cutoffMinute, openMinute,
                // closeMinute), so each backoff starts again from 1.
                owner.session.openHour = 1;
                owner.session.cutoffMinute = 1;
                owner.session.openMinute = 1;
                owner.session.closeMinute = 1;
                // Login mode ordinal 2 with config.state 2 calls startAlbeTia with the three
                // session routes. Ordinal 2 in any other state only notifies TradeReqStatus, and
                // every other ordinal calls updateLogin(false).
                if (IntEnums.ordinal(owner.config.loginMode) == 2) {
                    if (owner.config.state == 2) {
                        owner.network.startAlbeTia(owner.session.defaultRoute, owner.session.routeB, owner.session.routeC);
                    } else {
                        owner.notifyField(QuoteField.TradeReqStatus);
                    }
                } else {
                    owner.updateLogin(false);
                }
            }
        }
    }
}
