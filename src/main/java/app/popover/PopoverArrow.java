package app.popover;

import popover.PopoverAnchor;
import popover.PopoverOptions;

/**
 * Where a popover opens against its anchor, as this screen names it: the side its arrow points
 * from. Each constant is the PopoverAnchor of the same name (toAnchor).
 */
public enum PopoverArrow implements PopoverCallback, PopoverOptions {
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
