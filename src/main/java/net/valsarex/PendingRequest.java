/*
 * Holds one outstanding request: id, ack code, attempt count, item state and creation time.
 * Equality compares only the id. The no-arg constructor uses Long.MIN_VALUE as a no-id marker,
 * which ReceiveQueueThread checks before removing an entry.
 */
package net.valsarex;

import android.support.v4.media.g_2;

import fix.message.ItemType;

import java.util.Date;

public final class PendingRequest {
    /**
     * Copied into the parsed message's seqNum when a response resolves to code 1.
     */
    public int ackCode = Integer.MIN_VALUE;
    public int attempts = 1;
    public ItemType state = ItemType.None;
    public final Date createdAt = g_2.newEmptyDate();
    public final long id;

    public PendingRequest() {
        this.id = Long.MIN_VALUE;
    }

    public PendingRequest(long id, int ack, int attempts, ItemType state) {
        this.id = id;
        this.ackCode = ack;
        this.attempts = attempts;
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PendingRequest))
            return false;
        PendingRequest other = (PendingRequest) obj;
        return other.id == this.id;
    }
}
