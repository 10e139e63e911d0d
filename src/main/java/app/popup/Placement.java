package app.popup;

/** Where a popover may sit relative to its anchor: anywhere it fits, or on one given side. */
public enum Placement {
    Any, Up, Down, Left, Right
}
