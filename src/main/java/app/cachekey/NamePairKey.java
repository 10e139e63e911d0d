/*
 * Immutable two-string key for hash maps: equals compares both parts, and hashCode hashes the
 * parts joined with '^'.
 */
package app.cachekey;

import android.support.v4.media.f_2;

import java.util.Locale;

// Hashable/comparable key -- two nonempty string values that are combined to form a (unique)
// separated composite string value for key hashing.
public final class NamePairKey implements Cloneable {

    // Members
    public final String first;
    public final String second;

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof NamePairKey) {
            final NamePairKey other = (NamePairKey) o;
            // Only the other key's parts are tested here; a key failing this test matches nothing,
            // not even itself, so it cannot be found again as a map key.
            final boolean isValid = !f_2.isNullOrEmpty(other.first)
                                    && !f_2.isNullOrEmpty(other.second);
            return (isValid && other.first.equals(this.first) && other.second.equals(this.second));
        }
        return false;
    }

    public NamePairKey() {
        this.first = "";
        this.second = "";
    }

    public NamePairKey(final String first, final String second) {
        this.first = f_2.isNullOrEmpty(first) ? "" : first;
        this.second = f_2.isNullOrEmpty(second) ? "" : second;
    }

    // -------------------------------------------------------------------------------- OBJECT OVERRIDES
    @Override
    public final Object clone() {
        try {
            // Shallow copy; the fields are final strings, so the copy and the original share them.
            return super.clone();
        } catch (final CloneNotSupportedException exc) {
            return this;
        }
    }

    @Override
    public final int hashCode() {
        // Because the parts are joined with '^', ("a^b", "c") and ("a", "b^c") share a hash, but
        // equals still tells them apart.
        return String.format(Locale.US, "%s^%s", this.first, this.second).hashCode();
    }
}
