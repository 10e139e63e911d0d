package app.quote;

import java.util.ArrayList;

/**
 * A quote's trade log: rows by position (firstIndex..lastIndex of the quote, from 1). Readers walk a
 * window of positions and ask containsKey first, because a window may reach past the rows held.
 */
public class TradeLogList extends ArrayList<Object> {

    /** Whether a row is held at this position. */
    public boolean containsKey(int index) {
        return index >= 0 && index < size() && get(index) != null;
    }
}
