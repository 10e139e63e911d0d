package data;

/** How a screen handed to a shell is shown: pushed as a page, or as a popup over the current one. */
public enum PresentMode {
    Push, Popup
}
