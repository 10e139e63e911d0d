package app.popover;

/** Told when a screen's popover has been dismissed. */
public interface PopoverListener {
    void onPopoverDismissed(Popover popover);
}
