package chart.axis;

/**
 * How an axis title is written. AxisTextController picks the title renderer by ordinal: 0 one
 * line, 1 several lines, 2 turned a quarter turn (PageType), 3 one line on an X axis and several
 * on a Y axis; keep the order.
 */
public enum TitleOrientation {
    Horizontal, MultiLine, Vertical, Auto
}
