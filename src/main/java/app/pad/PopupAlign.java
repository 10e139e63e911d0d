package app.pad;

import app.popover.PopoverCallback;
import popover.PopoverAnchor;
import popover.PopoverOptions;

/**
 * Where a popover opens against its anchor, as this screen names it: how a pad popup is aligned to
 * its field. Each constant is the PopoverAnchor of the same name (toAnchor).
 */
public enum PopupAlign implements PopoverCallback, PopoverOptions {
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
