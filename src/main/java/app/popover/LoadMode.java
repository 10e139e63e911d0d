package app.popover;

/**
 * How a popover loads its content: None shows the fragment as it is, Reload makes it load its
 * data again when shown.
 */
public enum LoadMode {
    None, Reload
}
