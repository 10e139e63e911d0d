package app.popup;

import app.popover.PopoverCallback;
import popover.PopoverAnchor;
import popover.PopoverOptions;

/**
 * Where a popover opens against its anchor, as this screen names it: the direction it opens in
 * from the anchor. Each constant is the PopoverAnchor of the same name (toAnchor).
 */
public enum PopupDirection implements PopoverCallback, PopoverOptions {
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
