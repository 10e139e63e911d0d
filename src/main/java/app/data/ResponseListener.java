package app.data;

import fix.message.FixMessage;

/**
 * Hears what a trade connection receives: each decoded reply (with its sequence number) and each
 * error code (a failed frame, an idle timeout, a closed stream).
 */
public interface ResponseListener {
    void onResponse(int seqNum, FixMessage message);

    void onError(int code, FixMessage message);
}
