// Stand-in for SciChart's rollover modifier (a commercial library not on Maven Central): the
// modifier that shows a vertical cursor with the series values under the finger.
package l6;

/** Rollover (cursor) modifier; the stand-in surfaces handle no touch, so it only marks the option. */
public final class RolloverModifier implements c_2 {
    public RolloverModifier() {}
}
