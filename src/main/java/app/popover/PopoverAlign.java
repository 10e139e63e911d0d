package app.popover;

import popover.PopoverAnchor;
import popover.PopoverOptions;

/**
 * Where a popover opens against its anchor, as this screen names it: how it is aligned to the
 * anchor. Each constant is the PopoverAnchor of the same name (toAnchor).
 */
public enum PopoverAlign implements PopoverCallback, PopoverOptions {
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
