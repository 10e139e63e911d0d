package chart.anchors;

/** The point of an axis that stays put while it is zoomed or scrolled. */
public enum AnchorPoint {
    Start, Center, End
}
