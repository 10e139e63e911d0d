package app.popover;

/**
 * Where a popover opens relative to its anchor, as the screens' popover methods take it; the
 * places themselves are the constants of popover.PopoverAnchor.
 */
public interface PopoverCallback {
}
