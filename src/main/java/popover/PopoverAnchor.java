package popover;

import app.popover.PopoverCallback;

/** Where a popover opens relative to its anchor view (None: at its own position). */
public enum PopoverAnchor implements PopoverCallback, PopoverOptions {
    None,
    Up,
    Down,
    Left,
    Right,
    Center,
    Any
}
