// Stand-in for a shrinker-named SciChart chart modifier (the pinch-zoom modifier the app adds to
// its chart surface); SciChart is a commercial library not on Maven Central.
package l6;

/** Pinch-zoom modifier; the stand-in surfaces handle no touch, so it only marks the option. */
public final class o_2 implements c_2 {
    public o_2() {}
}
