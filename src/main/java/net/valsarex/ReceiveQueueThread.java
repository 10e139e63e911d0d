package net.valsarex;

import android.support.v4.media.e_2;
import android.support.v4.media.f_2;
import android.support.v4.media.h_2;

import androidx.fragment.app.IntEnums;

import app.data.ResponseListener;

import fix.message.FixMessage;
import fix.message.ItemType;

import app.util.ByteUtils;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class ReceiveQueueThread extends Thread {
    public boolean stopped = false;
    public final BlockingQueue queue;
    public final long sessionId;
    public final Connection session;

    public ReceiveQueueThread(Connection session, long sessionId, LinkedBlockingQueue queue) {
        super("RecvQueueThread");
        this.session = session;
        this.sessionId = sessionId;
        this.queue = queue;
    }

    public final void handleMessage(byte[] message) {
        int code;
        long key = this.sessionId;

        // Resolve the pending request registered for this session id
        PendingRequest pending = this.session.findPending(key);
        // Without a pending entry, the frame is dropped before any decoding.
        if (pending == null)
            return;

        byte[] plainMsg;
        if (message.length <= 0) {
            plainMsg = null;
        } else {
            String line = ByteUtils.toText(message, 0, 0).replaceAll("\r\n", "");
            // Once CRLF is removed, a line of 12 characters or fewer has no payload after the
            // prefix.
            if (line == null || line.length() <= 12) {
                plainMsg = null;
            } else {
                // The first 12 characters are decoded separately from the encrypted payload
                String ivHex = line.substring(0, 12);
                String encHex = line.substring(12);
                byte[] iv = f_2.hexToBytes(ivHex);
                plainMsg = h_2.decrypt(f_2.hexToBytes(encHex), this.session.key, iv, this.session.iv);
                // An empty decrypt result is turned into null, so the later steps only need to
                // handle one "nothing" case.
                if (plainMsg == null || plainMsg.length <= 0) {
                    plainMsg = null;
                }
            }
        }
        String respStream = ByteUtils.toText(plainMsg, 0, 0);
        f_2.logDebug("c", "respStream: %s", e_2.forLog(respStream));

        FixMessage parsed = f_2.parseTradeMessage(plainMsg);
        code = Connection.resolveCode(parsed);
        if (parsed != null) {
            // Trace for code 1 in session state 3: the state becomes 4 and the code becomes 4, so
            // the check below sends onError(4, parsed) even though parsing succeeded.
            if (!IntEnums.equal(code, 1)) {
                parsed.possDup = false;
            } else {
                if (this.session.state == 3) {
                    this.session.state = 4;
                    code = 4;
                }
                parsed.seqNum = pending.ackCode;
            }
        } else if (message.length == 3 && ByteUtils.toText(message, 0, 0).equals("KO3")) {
            code = 8;
        }

        int mode = this.session.mode;

        // The state change and the seqNum and possDup edits above happen even when mode is not 4;
        // only dispatch is skipped.
        if (mode != 4)
            return;

        // Code 9 removes the pending request by its id, unless the id is the no-id marker, and
        // reports nothing.
        if (code == 9) {
            long pid = pending.id;
            if (pid != Long.MIN_VALUE) {
                Long key2 = Long.valueOf(pid);
                ConcurrentHashMap pendingRequests = this.session.pendingRequests;
                if (pendingRequests.containsKey(key2))
                    pendingRequests.remove(key2);
            }
            return;
        }

        // A frame can trigger both onError here and onResponse below, when its code is not 1 and
        // its header is not None.
        if (!IntEnums.equal(code, 1)) {
            Connection connection3 = this.session;
            ResponseListener listener = connection3.listener;
            if (listener != null) {
                listener.onError(code, parsed);
            }
        }

        if (parsed != null) {
            ItemType st = parsed.header;
            if (!st.equals(ItemType.None)) {
                // Only this step updates lastReceived, which MonitorTask's idle check reads.
                this.session.lastReceived = new Date();
                Connection connection4 = this.session;
                ResponseListener listener2 = connection4.listener;
                if (listener2 != null) {
                    int ack = parsed.seqNum;
                    listener2.onResponse(ack, parsed);
                }
            }
        }
    }

    @Override
    public void run() {
        BlockingQueue queue = this.queue;
        try {
            // poll until queue is drained or the thread is stopped
            while (!this.stopped && queue.size() > 0) {
                byte[] item = (byte[]) queue.poll();
                if (item != null)
                    handleMessage(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
