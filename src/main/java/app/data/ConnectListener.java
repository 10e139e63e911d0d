package app.data;

/** Told how a connection attempt of a stream ended (result code, message, detail). */
public interface ConnectListener {
    void onConnectResult(int result, String message, String detail);
}
