/*
 * Immutable four-string key for hash maps. equals requires that f_2.isNullOrEmpty holds for
 * neither the other key's first nor its second, then compares all four parts, with third matched
 * only when both are null or both are equal. hashCode joins the parts with '^' and leaves out
 * third when it is null.
 */
package app.cachekey;

import android.support.v4.media.f_2;

import java.util.Locale;

/**
 * Four-string key whose third may be null. Only the no-arg constructor sets it to null directly;
 * the four-argument one applies the f_2.isNullOrEmpty substitution to all four fields.
 */
public final class QuadKey implements Cloneable {

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof QuadKey) {
            final QuadKey other = (QuadKey) o;
            // A key failing this check on its own parts matches nothing, not even itself, so it
            // cannot be looked up again in a map.
            final boolean isValid = !f_2.isNullOrEmpty(other.first) && !f_2.isNullOrEmpty(other.second);
            return isValid
                   && other.first.equals(this.first)
                   && other.second.equals(this.second)
                   && other.fourth.equals(this.fourth)
                   && ((other.third == null && this.third == null)
                                || (other.third != null && other.third.equals(this.third)));
        }
        return false;
    }

    public QuadKey() {
        this.first = "";
        this.second = "";
        this.third = null;
        this.fourth = "";
    }

    public QuadKey(final String first, final String second, final String third, final String fourth) {
        this.first = f_2.isNullOrEmpty(first) ? "" : first;
        this.second = f_2.isNullOrEmpty(second) ? "" : second;
        this.third = f_2.isNullOrEmpty(third) ? "" : third;
        this.fourth = f_2.isNullOrEmpty(fourth) ? "" : fourth;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException exc) {
            return this;
        }
    }

    @Override
    public final int hashCode() {
        // Example: new QuadKey("a", "b", "c", "d") hashes "a^b^c^d"; a key whose third is null
        // hashes first^second^fourth, so equal keys still hash alike.
        return (this.third == null)
                ? String.format(Locale.US, "%s^%s^%s", this.first, this.second, this.fourth).hashCode()
                : String.format(Locale.US, "%s^%s^%s^%s", this.first, this.second, this.third, this.fourth).hashCode();
    }
}
