package app.data;

/** Told how a connection attempt of a stream ended (result code, message, detail). */
public interface ConnectListener {
    void onConnectResult(int result, String message, String detail);

    /** The same, with the failure as an ErrorCode (its ordinal is the result code; 0 is None). */
    default void onConnectResult(ErrorCode result, String message, String detail) {
        onConnectResult(result == null ? 0 : result.ordinal(), message, detail);
    }
}
