package stream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP client that runs each request on its own thread and hands the reply body to readFrame;
 * the thread's id names the request to the listener. The base readFrame reads the whole body and
 * onStreamEnd receives it; StreamReader reads length-prefixed frames instead.
 */
public class FrameReader {
    public int timeout;
    public final boolean keepOpen;
    public StreamListener listener;
    /** The last reply body (base readFrame), or null. */
    public byte[] lastBody;
    public int lastStatus;

    public FrameReader(int timeout, boolean keepOpen) {
        this.timeout = timeout;
        this.keepOpen = keepOpen;
    }

    public void resetState() {
        lastBody = null;
        lastStatus = 0;
    }

    /** Reads the whole body; subclasses read frames. */
    public byte[] readFrame(FilterInputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int r;
            while ((r = in.read(buf)) != -1)
                out.write(buf, 0, r);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }

    /** Called on the request thread once the body has ended, with readFrame's result. */
    public void onStreamEnd(byte[] data) {
        lastBody = data;
        if (listener != null)
            listener.onEvent(Thread.currentThread().getId(), data == null ? 600 : 200,
                    data == null ? "STREAM_END" : "OK");
    }

    /**
     * Sends a GET of url + query (method 0) on a new thread; returns the thread id that names the
     * request, or Long.MIN_VALUE when the url is empty.
     */
    public long send(int method, int flags, String url, String query) {
        if (url == null || url.length() == 0)
            return Long.MIN_VALUE;
        Thread t = newRequestThread(query == null ? url : url + query, null);
        t.start();
        return t.getId();
    }

    /** A not yet started thread that POSTs body (or GETs when body is null) and reads the reply. */
    public Thread newRequestThread(final String url, final byte[] body) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                request(url, body);
            }
        }, "FrameReader");
        t.setDaemon(true);
        return t;
    }

    /** Runs one request on the calling thread. */
    public final void request(String url, byte[] body) {
        HttpURLConnection conn = null;
        byte[] result = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout > 0 ? timeout * 1000 : 15000);
            conn.setReadTimeout(keepOpen ? 0 : timeout > 0 ? timeout * 1000 : 30000);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(body.length);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.flush();
            }
            lastStatus = conn.getResponseCode();
            InputStream in = lastStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                result = readFrame(new BufferedInputStream(in));
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        onStreamEnd(result);
    }
}
