package app.core.ui;

import app.popover.PopoverCallback;

/**
 * Where a popover opens relative to its anchor view (the same places as popover.PopoverAnchor):
 * None at its own position, a given side, centred on the screen, or wherever it fits (Any).
 */
public enum Align implements PopoverCallback {
    None, Up, Down, Left, Right, Center, Any
}
