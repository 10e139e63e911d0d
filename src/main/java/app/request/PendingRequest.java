package app.request;

import app.data.ResponseListener;

import java.util.Date;

import stream.FrameReader;

/**
 * One HTTP download the app keeps (e.g. the broker list): where from, what it was asked with,
 * whether it is running, and who hears the reply. Its client sends the GET on its own thread and,
 * when the body has ended, tells the listener onResponse(request, body, ok).
 */
public class PendingRequest {
    public String url;
    public Date cacheDate;
    public String firstParam;
    public String secondParam;
    public volatile boolean inProgress;
    public long requestId = Long.MIN_VALUE;
    public ResponseListener listener;
    public final FrameReader client;
    /** The last reply body, or null. */
    public volatile byte[] body;

    public PendingRequest(ResponseListener listener, int timeoutSeconds) {
        this.listener = listener;
        this.client = new FrameReader(timeoutSeconds, false) {
            @Override
            public void onStreamEnd(byte[] data) {
                super.onStreamEnd(data);
                done(data, data != null && lastStatus >= 200 && lastStatus < 300);
            }
        };
    }

    private void done(byte[] data, boolean ok) {
        body = ok ? data : null;
        inProgress = false;
        ResponseListener l = listener;
        if (l != null)
            l.onResponse(this, body, ok);
    }
}
