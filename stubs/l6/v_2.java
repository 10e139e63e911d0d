// Stand-in for a shrinker-named SciChart chart modifier (the zoom-extents modifier the app adds to
// its chart surface); SciChart is a commercial library not on Maven Central.
package l6;

/** Zoom-extents (double tap) modifier; the stand-in surfaces handle no touch, so it only marks the option. */
public final class v_2 implements c_2 {
    public v_2() {}
}
