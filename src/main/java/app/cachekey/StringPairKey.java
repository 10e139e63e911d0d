/*
 * Immutable two-string key for hash maps, with no isValid method: equals runs the same check
 * inline on the other key and then compares both parts, and hashCode hashes the parts joined with
 * '^'.
 */
package app.cachekey;

import android.support.v4.media.f_2;

import java.util.Locale;

/**
 * Key of two strings. Wherever f_2.isNullOrEmpty holds for a constructor argument, that field is stored as "".
 */
public final class StringPairKey implements Cloneable {

    // Members
    public final String first;
    public final String second;

    public StringPairKey() {
        this.first = "";
        this.second = "";
    }

    public StringPairKey(final String first, final String second) {
        this.first = f_2.isNullOrEmpty(first) ? "" : first;
        this.second = f_2.isNullOrEmpty(second) ? "" : second;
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
        if (o instanceof StringPairKey) {
            final StringPairKey other = (StringPairKey) o;
            // A key that fails this check on its own parts matches nothing, not even itself, so it
            // cannot be found again as a map key.
            return !f_2.isNullOrEmpty(other.first) && !f_2.isNullOrEmpty(other.second)
                   && other.first.equals(this.first) && other.second.equals(this.second);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: ("a", "b") hashes "a^b".
        return String.format(Locale.US, "%s^%s", this.first, this.second).hashCode();
    }
}
