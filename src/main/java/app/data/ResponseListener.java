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

    /** Whether failed init requests are retried (TaskRunnable 5). */
    boolean enabled = true;

    /**
     * Retries the info stream login after its init request failed. Only the network manager
     * keeps connections; other listeners have nothing to retry.
     */
    default void retryPrimaryRequest() {
    }

    /** Retries the trade login after its init request failed (network manager only). */
    default void retrySecondaryRequest() {
    }

    /** Sends a trade request for order on the trade stream (network manager only). */
    default void sendRequest(FixMessage message, app.order.OrderBase order) {
    }
}
