package modifiers;

/** What a drag on a chart does: move the visible range, or zoom it. */
public enum ChartMode {
    Pan,
    Zoom
}
