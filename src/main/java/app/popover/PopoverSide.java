package app.popover;

import popover.PopoverAnchor;
import popover.PopoverOptions;

/**
 * Where a popover opens against its anchor, as this screen names it: the side of the anchor it
 * opens on. Each constant is the PopoverAnchor of the same name (toAnchor).
 */
public enum PopoverSide implements PopoverCallback, PopoverOptions {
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
