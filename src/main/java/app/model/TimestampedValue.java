/*
 * Holds a string key and value with a Date; the timestamp field is final and never replaced, so
 * the constructor copies the given time into it with setTime() instead of keeping the caller's
 * Date.
 */
package app.model;

import android.support.v4.media.g_2;

import java.util.Date;

// A timestamped value.
public final class TimestampedValue {

    // Initially set to null.
    public String key = null;
    public String value = null;

    public final Date timestamp = g_2.newEmptyDate();

    // Default constructor.
    public TimestampedValue() {
        super();
    }

    public TimestampedValue(final String key, final String value, final Date timestamp) {
        super();

        this.key = key;
        this.value = value;

        if (!g_2.isNullOrEmpty(timestamp)) {
            this.timestamp.setTime(timestamp.getTime());
        }
    }
}
