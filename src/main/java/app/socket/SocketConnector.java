package app.socket;

import app.websocket.SocketClient;

/**
 * Opens the G2FF/G2SOF SocketClient for a client and forwards its events to the listener (the
 * G2ffClient).
 */
public final class SocketConnector {
    public SocketClient.Listener listener;
    public SocketClient client;

    public final void connect(String host, int port) {
        disconnect();
        client = new SocketClient(host, port, listener);
        client.connect();
    }

    public final boolean send(String text) {
        SocketClient c = client;
        return c != null && c.send(text);
    }

    public final void disconnect() {
        SocketClient c = client;
        client = null;
        if (c != null)
            c.close();
    }
}
