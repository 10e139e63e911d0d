// Stand-in for the shrinker-named Observer of the AndroidX Lifecycle library (v = onChanged).
package androidx.lifecycle;

/** Receives each new value of a live data. */
public interface z_2 {
    void v(Object value);
}
