package popover;

import app.popover.PopoverCallback;

/**
 * Where a popover opens against its anchor, as this screen names it: how it is placed (None: at
 * its own position). Each constant is the PopoverAnchor of the same name (toAnchor).
 */
public enum PopoverMode implements PopoverCallback, PopoverOptions {
    None,
    Up,
    Down,
    Left,
    Right,
    Center,
    Any;

    public PopoverAnchor toAnchor() {
        return PopoverAnchor.valueOf(name());
    }
}
