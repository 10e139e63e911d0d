package app.data2;

/** How much of the workspace a panel takes: unknown, all of it, half, or a quarter. */
public enum PanelSize {
    None,
    Full,
    Half,
    Quarter
}
