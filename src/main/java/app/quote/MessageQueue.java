package app.quote;

import app.data2.QuoteField;
import app.ui6.DataSource;

import java.util.Collection;

/**
 * The quote meter: how many realtime quote snapshots the user has taken and may still take (free,
 * charged and extra allowances). useQuote counts one snapshot and tells the meter's screens.
 */
public class MessageQueue extends DataSource {
    public int quoteCount;
    public int accumulated;
    public int freeCount;
    public int freeSubCount;
    public int freeMax;
    public int freeLeft;
    public int chargeCount;
    public int chargeSubCount;
    public int chargeMax;
    public int chargeLeft;
    public int extraLeft;
    public boolean unlimited;
    public boolean delayDisabled;
    public boolean limitReached;
    /** The exceed-limit flag the meter screens read; set with limitReached. */
    public boolean limitFlag;
    public boolean freeActive;
    public boolean remind;

    public MessageQueue() {
        this(0);
    }

    /** A meter with the given free allowance. */
    public MessageQueue(int freeMax) {
        this.freeMax = freeMax;
        this.freeLeft = freeMax;
        this.freeActive = freeMax > 0;
    }

    /** Subscribes the listener to each of the fields. */
    public void subscribeAll(Object listener, Collection<?> fields) {
        subscribe(listener, fields);
    }

    public final boolean isRemind() {
        return remind;
    }

    /** Counts one snapshot against the free, then the charged, then the extra allowance, and tells the counts that moved. */
    public final synchronized void useQuote() {
        quoteCount++;
        accumulated++;
        notifyChanged(QuoteField.Accumulate);
        if (unlimited) {
            return;
        }
        if (freeLeft > 0) {
            freeLeft--;
            freeCount++;
            notifyChanged(QuoteField.FreeLeft);
        } else if (chargeLeft > 0) {
            chargeLeft--;
            chargeCount++;
            notifyChanged(QuoteField.ChargeUsed);
        } else if (extraLeft > 0) {
            extraLeft--;
            notifyChanged(QuoteField.FreeLeft);
        } else {
            boolean first = !limitReached;
            limitReached = true;
            limitFlag = true;
            if (first)
                notifyChanged(QuoteField.IsExceedLimit);
        }
    }
}
