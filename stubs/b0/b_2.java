// Stand-in for the shrinker-named Pair of AndroidX Core (androidx.core.util.Pair).
package b0;

/** Two values. */
public final class b_2 {
    public final Object a;
    public final Object b;

    public b_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
