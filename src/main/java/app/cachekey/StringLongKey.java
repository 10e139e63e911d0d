/*
 * Immutable (name, version) key for hash maps: equals accepts only another key that passes isValid
 * and has the same name and version, and hashCode hashes the name and version joined by '^'.
 */
package app.cachekey;

import android.support.v4.media.f_2;

import java.util.Locale;

// Hashable key: (String name, long version).
public final class StringLongKey implements Cloneable {

    // Members
    public final String name;
    public final long   version;

    public StringLongKey() {
        this.name    = "";
        // Long.MIN_VALUE marks an unset version. isValid returns false for it, and also for a name
        // where f_2.isNullOrEmpty holds.
        this.version = Long.MIN_VALUE;
    }

    public StringLongKey(final String name, final long version) {
        this.name    = (f_2.isNullOrEmpty(name))
                        ? ""
                        : name;
        // Any long is stored, so passing Long.MIN_VALUE here also gives a key that isValid
        // rejects.
        this.version = version;
    }

    // -------------------------------------------------------------------------------- MISC
    public final boolean isValid() {
        return !f_2.isNullOrEmpty(this.name) && this.version != Long.MIN_VALUE;
    }

    // -------------------------------------------------------------------------------- OBJECT OVERRIDES
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException exc) {
            return this;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof StringLongKey) {
            final StringLongKey other = (StringLongKey) o;
            // A key that fails isValid matches nothing, not even itself.
            return other.isValid() && other.name.equals(this.name) && other.version == this.version;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: ("rate", 42) hashes the string "rate^42".
        return String.format(Locale.US, "%s^%d", this.name, this.version).hashCode();
    }
}
