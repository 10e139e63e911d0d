/*
 * Immutable key of two required strings and an optional third, for hash maps. equals requires the
 * other key to pass isValid, compares first and second, and treats third as matching only when
 * both are null or both are equal. hashCode hashes a '^'-joined string of two or three parts,
 * depending on whether third is null.
 */
package app.cachekey;

import android.support.v4.media.f_2;

import java.util.Locale;

public final class OptionalTripleKey implements Cloneable {

    // Members
    public final String first;
    public final String second;
    public final String third;

    public OptionalTripleKey() {
        this.first  = "";
        this.second = "";
        this.third  = null;
    }

    public OptionalTripleKey(final String first, final String second) {
        this.first = f_2.isNullOrEmpty(first)   ? "" : first;
        this.second = f_2.isNullOrEmpty(second) ? "" : second;
        this.third = null;
    }

    public OptionalTripleKey(final String first, final String second, final String third) {
        this.first = f_2.isNullOrEmpty(first)   ? "" : first;
        this.second = f_2.isNullOrEmpty(second) ? "" : second;
        // third is kept as given, so a null third and a non-null third stay distinct.
        this.third = third;
    }

    // -------------------------------------------------------------------------------- MISC
    public final boolean isValid() {
        return !f_2.isNullOrEmpty(this.first) && !f_2.isNullOrEmpty(this.second);
    }

    // -------------------------------------------------------------------------------- OBJECT OVERRIDES
    @Override
    public final Object clone() {
        try {
            // Shallow copy that shares the immutable string fields.
            return super.clone();
        } catch (CloneNotSupportedException exc) {
            return this;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof OptionalTripleKey) {
            final OptionalTripleKey other = (OptionalTripleKey) o;
            // Example: ("a", "b") equals ("a", "b", null), and both hash "a^b"; ("a", "b", "x")
            // hashes "a^b^x" and equals neither of them.
            return other.isValid()
                   && other.first.equals(this.first)
                   && other.second.equals(this.second)
                   && ((other.third == null && this.third == null)
                        || (other.third != null && other.third.equals(this.third)));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (this.third == null)
                ? String.format(Locale.US, "%s^%s", this.first, this.second).hashCode()
                : String.format(Locale.US, "%s^%s^%s", this.first, this.second, this.third).hashCode();
    }
}
