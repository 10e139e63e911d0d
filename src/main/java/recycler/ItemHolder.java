package recycler;

import android.view.View;

import java.util.ArrayList;

/**
 * What a table keeps about one item view: the view, the adapter position it shows, its view
 * type and state flags (bound, needs update, invalid, removed, ignored) and pending payloads.
 */
public abstract class ItemHolder {

    public static final int FLAG_BOUND = 1;
    public static final int FLAG_UPDATE = 2;
    public static final int FLAG_INVALID = 4;
    public static final int FLAG_REMOVED = 8;
    public static final int FLAG_IGNORE = 128;

    public final View itemView;
    public int position = -1;
    public int oldPosition = -1;
    public int preLayoutPosition = -1;
    public int itemViewType = 0;
    public int flags = 0;
    public final ArrayList<Object> payloads = new ArrayList<Object>();

    public ItemHolder(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }

    public final boolean isInvalid() {
        return (flags & FLAG_INVALID) != 0;
    }

    public final boolean isIgnored() {
        return (flags & FLAG_IGNORE) != 0;
    }

    public final boolean isRemoved() {
        return (flags & FLAG_REMOVED) != 0;
    }

    public final boolean isBound() {
        return (flags & FLAG_BOUND) != 0;
    }

    /** True when the holder must be bound again before it is shown. */
    public final boolean needsUpdate() {
        return (flags & (FLAG_UPDATE | FLAG_INVALID)) != 0 || (flags & FLAG_BOUND) == 0;
    }

    public final void addFlags(int f) {
        flags |= f;
    }

    public final void clearFlags(int f) {
        flags &= ~f;
    }

    public final void addPayload(Object payload) {
        if (payload != null) {
            payloads.add(payload);
        }
    }

    public final void clearPayload() {
        payloads.clear();
    }

    /** Moves the holder's position by offset (an insertion or removal before it). */
    public final void offsetPosition(int offset, boolean applyToPreLayout) {
        if (oldPosition == -1) {
            oldPosition = position;
        }
        if (preLayoutPosition == -1) {
            preLayoutPosition = position;
        }
        if (applyToPreLayout) {
            preLayoutPosition += offset;
        }
        position += offset;
    }

    public final void clearOldPosition() {
        oldPosition = -1;
        preLayoutPosition = -1;
    }

    /** Back to the unbound state, ready for another position. */
    public final void resetInternal() {
        flags = 0;
        position = -1;
        clearOldPosition();
        payloads.clear();
    }

    public final int getPosition() {
        return position;
    }

    public final int getItemViewType() {
        return itemViewType;
    }
}
