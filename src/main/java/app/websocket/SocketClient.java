package app.websocket;

import app.ui4.TaskRunnable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A message socket to the G2FF/G2SOF server: each message is a 4-byte big-endian length and that
 * many bytes of UTF-8 text (a JSON array). A reader thread hands texts to the listener; the
 * writer thread (TaskRunnable's write loop) drains engine.outQueue into outStream.
 */
public class SocketClient {
    /** Hears of the socket's messages, end and errors. */
    public interface Listener {
        void onOpen(SocketClient client);

        void onMessage(SocketClient client, String text);

        void onClose(SocketClient client, Exception error);
    }

    /** The outgoing side: queued, array-backed frames starting at index 0. */
    public static final class Engine {
        public final LinkedBlockingQueue<ByteBuffer> outQueue = new LinkedBlockingQueue<>();
        public volatile boolean terminated;
        private final SocketClient owner;

        Engine(SocketClient owner) {
            this.owner = owner;
        }

        public void terminate() {
            if (terminated)
                return;
            terminated = true;
            owner.close();
        }
    }

    public final String host;
    public final int port;
    public final Listener listener;
    public final Engine engine = new Engine(this);
    public volatile Socket socket;
    public OutputStream outStream;
    public Thread writeThread;
    public Thread readThread;
    public int connectTimeout = 15000;

    public SocketClient(String host, int port, Listener listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    /** Connects on a new thread, then starts the writer and reads until the socket ends. */
    public final void connect() {
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(host, port), connectTimeout);
                    socket = s;
                    outStream = s.getOutputStream();
                    writeThread = new Thread(new TaskRunnable(SocketClient.this, null, 0));
                    writeThread.setDaemon(true);
                    writeThread.start();
                    if (listener != null)
                        listener.onOpen(SocketClient.this);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (!engine.terminated) {
                        int len = in.readInt();
                        if (len <= 0)
                            throw new IOException("INVALID_LEN");
                        byte[] data = new byte[len];
                        in.readFully(data);
                        if (listener != null)
                            listener.onMessage(SocketClient.this, new String(data, StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    if (!engine.terminated)
                        error = e;
                }
                engine.terminate();
                close();
                if (listener != null)
                    listener.onClose(SocketClient.this, error);
            }
        }, "SocketReadThread");
        readThread.setDaemon(true);
        readThread.start();
    }

    /** Queues one text message for the writer. */
    public final boolean send(String text) {
        if (engine.terminated)
            return false;
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(4 + data.length);
        b.putInt(data.length).put(data);
        b.flip();
        engine.outQueue.add(b);
        return true;
    }

    public final void reportError(Exception e) {
        e.printStackTrace();
    }

    public final void close() {
        engine.terminated = true;
        Thread w = writeThread;
        if (w != null)
            w.interrupt();
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            reportError(e);
        }
    }
}
