package stream;

/**
 * Hears a stream reader: a whole frame has been queued on the request's thread, or the stream
 * ended or failed (code 600/601 end, 602 bad frame, 200 done) with a short text.
 */
public interface StreamListener {
    void onFrameReceived(long threadId);

    void onEvent(long threadId, int code, String text);
}
