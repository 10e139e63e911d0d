// Stand-in for SciChart's zoom-pan modifier (a commercial library not on Maven Central): the
// modifier that scrolls the visible range with a drag.
package l6;

/** Drag-to-scroll modifier; the stand-in surfaces handle no touch, so it only marks the option. */
public final class ZoomPanModifier implements c_2 {
    public ZoomPanModifier() {}
}
