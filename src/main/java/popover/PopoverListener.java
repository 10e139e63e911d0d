package popover;

/** Told when a popover dialog has been dismissed. */
public interface PopoverListener {
    void onPopoverDismissed(PopoverDialog dismissed);
}
