package app.data;

import app.request.PendingRequest;
import fix.message.FixMessage;

/**
 * Hears what a trade connection receives: each decoded reply (with its sequence number) and each
 * error code (a failed frame, an idle timeout, a closed stream).
 */
public interface ResponseListener {
    void onResponse(int seqNum, FixMessage message);

    void onError(int code, FixMessage message);

    /** An HTTP download has ended: its body (null when it failed) and whether it succeeded. */
    default void onResponse(PendingRequest request, byte[] body, boolean ok) {
    }
}
