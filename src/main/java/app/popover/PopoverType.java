package app.popover;

import popover.PopoverAnchor;
import popover.PopoverOptions;

/**
 * Where a popover opens against its anchor, as this screen names it: its placement kind (None: at
 * its own position). Each constant is the PopoverAnchor of the same name (toAnchor).
 */
public enum PopoverType implements PopoverCallback, PopoverOptions {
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
