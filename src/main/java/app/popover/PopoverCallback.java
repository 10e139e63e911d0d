package app.popover;

/** Where a popover opens relative to its anchor. */
public enum PopoverCallback {
    None,
    Up,
    Down,
    Left,
    Right,
    Center,
    Any
}
