/*
 * Key with the same fields, validity rule, equality and hashing as OptionalTripleKey. Because
 * equals checks the class with instanceof, keys of these two classes never equal each other.
 */
package app.cachekey;

import android.support.v4.media.f_2;

import java.util.Locale;

/**
 * Two required strings plus an optional third. The third is stored as given, without the f_2.isNullOrEmpty
 * substitution the first two get.
 */
public final class OptionalTripleKeyAlt implements Cloneable {

    // Members
    public final String first;
    public final String second;
    public final String third;

    public OptionalTripleKeyAlt() {
        this.first = "";
        this.second = "";
        this.third = null;
    }

    public OptionalTripleKeyAlt(final String first, final String second) {
        this.first = f_2.isNullOrEmpty(first) ? "" : first;
        this.second = f_2.isNullOrEmpty(second) ? "" : second;
        this.third = null;
    }

    public OptionalTripleKeyAlt(final String first, final String second, final String third) {
        this.first = f_2.isNullOrEmpty(first) ? "" : first;
        this.second = f_2.isNullOrEmpty(second) ? "" : second;
        this.third = third;
    }

    // -------------------------------------------------------------------------------- MISC
    public final boolean isValid() {
        // isValid ignores third; equals calls it on the other key, so a key for which
        // f_2.isNullOrEmpty holds on first or second matches nothing, not even itself.
        return !f_2.isNullOrEmpty(this.first) && !f_2.isNullOrEmpty(this.second);
    }

    // -------------------------------------------------------------------------------- OBJECT OVERRIDES
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException exc) {
            return this;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof OptionalTripleKeyAlt) {
            final OptionalTripleKeyAlt other = (OptionalTripleKeyAlt) o;
            // Example: two keys built as ("a", "b", "x") are equal; ("a", "b", "x") and ("a", "b")
            // differ because only one of them has a null third.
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
        // A null third adds no segment, so keys that are equal with a null third also hash the
        // same two-part string.
        return (this.third == null)
                ? String.format(Locale.US, "%s^%s", this.first, this.second).hashCode()
                : String.format(Locale.US, "%s^%s^%s", this.first, this.second, this.third).hashCode();
    }
}
