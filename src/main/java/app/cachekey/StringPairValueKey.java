/*
 * Immutable two-string key for hash maps: equals requires the other key to pass isValid and then
 * compares both parts, and hashCode hashes "first^second" formatted with Locale.US.
 */
package app.cachekey;

import android.support.v4.media.f_2;

import java.util.Locale;

// Hashable/comparable key -- two optional string values separated by a value separator ('^').
public final class StringPairValueKey implements Cloneable {

    // Members
    public final String first;
    public final String second;

    public StringPairValueKey() {
        this.first = "";
        this.second = "";
    }

    public StringPairValueKey(final String first, final String second) {
        // Each argument for which f_2.isNullOrEmpty holds is replaced by "".
        this.first = f_2.isNullOrEmpty(first) ? "" : first;
        this.second = f_2.isNullOrEmpty(second) ? "" : second;
    }

    // -------------------------------------------------------------------------------- MISC
    public final boolean isValid() {
        // Valid only when f_2.isNullOrEmpty holds for neither value. equals demands this of the other key.
        return !f_2.isNullOrEmpty(this.first) && !f_2.isNullOrEmpty(this.second);
    }

    // -------------------------------------------------------------------------------- OBJECT OVERRIDES
    @Override
    public final Object clone() {
        // Shallow copy that shares the immutable string fields.
        try {
            return super.clone();
        } catch (final CloneNotSupportedException exc) {
            return this;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof StringPairValueKey) {
            final StringPairValueKey other = (StringPairValueKey) o;
            // Example: two keys built as ("a", "b") are equal and both hash "a^b"; a key that
            // fails isValid equals nothing, not even itself, so it cannot be looked up in a hash
            // map.
            return other.isValid() && other.first.equals(this.first) && other.second.equals(this.second);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return String.format(Locale.US, "%s^%s", this.first, this.second).hashCode();
    }
}
