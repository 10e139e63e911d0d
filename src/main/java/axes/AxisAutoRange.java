package axes;

/** When an axis fits its visible range to the data: once, on every change, or never. */
public enum AxisAutoRange {
    Once,
    Always,
    Never
}
