/*
 * Reads length-prefixed frames: a four-byte int from DataInputStream.readInt, then that many
 * bytes. Each complete frame goes onto the queue and the listener is notified. readFrame always
 * returns null, so frames reach consumers only through the queue. closed, receivedData and queue
 * are shared with onStreamEnd and resetState. resetState swaps in a new queue, so anyone holding
 * the old one stops seeing new frames.
 */
package net.valsarex;

import android.support.v4.media.f_2;

import stream.FrameReader;
import stream.StreamListener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.util.concurrent.LinkedBlockingQueue;

public final class StreamReader extends FrameReader {
    public boolean closed = false;
    public boolean receivedData = false;
    public LinkedBlockingQueue queue;

    public StreamReader(int timeout) {
        super(timeout, true);
        // Creates the queue that readFrame adds to.
        resetState();
    }

    @Override
    public void onStreamEnd(byte[] data) {
        f_2.logWarning("e", "STREAM_END");
        LinkedBlockingQueue q = this.queue;
        // Frames that were not consumed are thrown away at stream end.
        if (q != null && q.size() > 0)
            this.queue.clear();

        if (!this.closed) {
            StreamListener listener = this.listener;
            if (listener != null) {
                // Reports 601 if any frame arrived since the last reset, else 600. Setting closed
                // suppresses the event.
                listener.onEvent(Thread.currentThread().getId(), this.receivedData ? 601 : 600, "STREAM_END");
            }
        }
        this.closed = false;
        this.receivedData = false;
    }

    @Override
    public void resetState() {
        super.resetState();
        this.closed = false;
        this.receivedData = false;
        this.queue = new LinkedBlockingQueue();
    }

    @Override
    public byte[] readFrame(FilterInputStream in) {
        DataInputStream dis = new DataInputStream(in);
        boolean eof = false;

        while (true) {
            // eof is set when the stream ends mid-frame, so the next pass returns.
            if (this.closed || eof)
                return null;

            int len;
            try {
                // Any failure while reading the length, including end of stream, ends reading.
                len = dis.readInt();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (len > 0) {
                // grow the frame buffer only as bytes actually arrive
                byte[] chunk = new byte[Math.min(len, 8192)];
                ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
                int read = 0;
                int r = 0;

                while (read < len) {
                    int toRead = Math.min(len - read, chunk.length);
                    r = -1;
                    try {
                        r = in.read(chunk, 0, toRead);
                    } catch (EOFException eofe) {
                        // ignore, r stays -1
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (r == -1) {
                        eof = true;
                        break;
                    }
                    buf.write(chunk, 0, r);
                    read += r;
                }

                // A frame cut short by end of stream is dropped instead of queued.
                if (read == len) {
                    if (!this.receivedData) {
                        this.receivedData = true;
                    }
                    this.queue.add(buf.toByteArray());
                    StreamListener listener = this.listener;
                    if (listener != null) {
                        listener.onFrameReceived(Thread.currentThread().getId());
                    }
                }
                // loop back to outer while for next frame
            } else {
                // Zero and negative lengths are both rejected and reported as event 602.
                StreamListener listener = this.listener;
                if (listener != null) {
                    listener.onEvent(Thread.currentThread().getId(), 602, "INVALID_LEN");
                }
                return null;
            }
        }
    }
}
